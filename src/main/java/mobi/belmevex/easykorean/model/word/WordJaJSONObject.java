/*
 * Holds a dictionary lookup reply made of a status, a found flag and a list of Means entries, and
 * converts those entries into WordJSONObject.Datum objects. getDatum is the only conversion path:
 * it reads each entry's word, phonetic and newline-separated meanings and builds one Datum per
 * usable entry.
 */
package mobi.belmevex.easykorean.model.word;

import android.text.Html;

import java.util.ArrayList;

public class WordJaJSONObject {

    private int status;

    private boolean found;

    /**
     * Starts as an empty list, so getDatum on a new object returns an empty list.
     */
    ArrayList<Means> data = new ArrayList<>();

    public ArrayList<Means> getData() {
        return data;
    }

    public void setData(ArrayList<Means> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public boolean getFound() {
        return found;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    /**
     * Entries whose means is null or empty are skipped, so the result can be shorter than data.
     */
    public ArrayList<WordJSONObject.Datum> getDatum() {
        ArrayList<WordJSONObject.Datum> datum = new ArrayList<>();
        for (Means item: data) {
            if (item.means != null && !item.means.isEmpty()) {
                // Each line becomes its own Mean with markup stripped; for example "a\n<i>b</i>"
                // yields two Mean values, "a" and "b".
                String[] lines = item.means.split("\n");
                ArrayList<WordJSONObject.Mean> means = new ArrayList<>();
                for (String mean: lines) {
                    means.add(new WordJSONObject.Mean(Html.fromHtml(mean).toString(), ""));
                }

                datum.add(new WordJSONObject.Datum(true, "", item.word, item.phonetic, "", means));
            }
        }
        return datum;
    }

    /**
     * Inner class whose private fields getDatum reads directly; means may hold several meanings
     * separated by newlines.
     */
    public class Means {

        private String means;

        private String phonetic;

        private String word;

        public String getMeans() {
            return means;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public String getWord() {
            return word;
        }

        public void setMeans(String means) {
            this.means = means;
        }

        public void setPhonetic(String phonetic) {
            this.phonetic = phonetic;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
