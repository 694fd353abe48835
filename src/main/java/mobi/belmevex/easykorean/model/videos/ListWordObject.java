package mobi.belmevex.easykorean.model.videos;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The vocabulary of a song, as the lyrics server answers: {"data": [{"sentenceValue", "listword":
 * [{"word", "phonetic", "mean"}, ...]}, ...]}, one entry a lyric line.
 */
public class ListWordObject {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String sentenceValue;
        private Listword[] listword;

        public String getSentenceValue() {
            return sentenceValue;
        }

        /**
         * Never null: a line without words gives none.
         */
        public Listword[] getListword() {
            return listword == null ? new Listword[0] : listword;
        }
    }

    /**
     * A word of a line, shown under its line's header.
     */
    public static class Listword implements MultiItemEntity {
        public static final int TYPE = 1;

        private String word;
        private String phonetic;
        private String mean;

        public String getWord() {
            return word;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public String getMean() {
            return mean;
        }

        @Override
        public int getItemType() {
            return TYPE;
        }
    }
}
