/*
 * Holds a dictionary reply as a list of entries, each with a found flag, its strings and its list
 * of meanings. Values come through the constructors, except data, which starts as an empty list.
 * Only Mean exposes a getter.
 */
package mobi.belmevex.easykorean.model.word;

import java.util.ArrayList;

/**
 * A dictionary reply: its entries (Datum), each with its meanings (Mean).
 */
public class WordJSONObject {

    /**
     * Starts as an empty list, not null, when nothing replaces it.
     */
    private ArrayList<Datum> data = new ArrayList<>();

    public static class Datum {

        private boolean found;

        private String hanja;

        private String word;

        private String phonetic;

        private String kind;

        private ArrayList<Mean> means;

        public Datum(boolean found, String hanja, String word, String phonetic, String kind, ArrayList<Mean> means) {
            this.found = found;
            this.hanja = hanja;
            this.word = word;
            this.phonetic = phonetic;
            this.kind = kind;
            this.means = means;
        }
    }

    public static class Mean {

        private String mean;

        /**
         * A meaning keeps its own kind beside the kind of its entry.
         */
        private String kind;

        public Mean(String mean, String kind) {
            this.mean = mean;
            this.kind = kind;
        }

        public String getMean() {
            return mean;
        }
    }
}
