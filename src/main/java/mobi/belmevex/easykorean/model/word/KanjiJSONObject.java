package mobi.belmevex.easykorean.model.word;

/**
 * A hanja reply of the dictionary server; its examples come as {"w": word, "m": meaning, "p":
 * phonetic}.
 */
public class KanjiJSONObject {

    public static class Example {

        private String w;

        private String m;

        private String p;

        public String getW() {
            return w;
        }

        public String getM() {
            return m;
        }

        public String getP() {
            return p;
        }
    }
}
