package mobi.belmevex.easykorean.model.grammar;

/**
 * Grammar points of an article, as adapter/GrammarAnalyticsAdapter.java lists them.
 */
public class GrammarJsonObject {

    /**
     * One grammar point: title "grammar=>meaning", level "n1".."n5", and its category.
     */
    public static class Grammar {
        private String title;
        private String level;
        private String category;

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public String getCategory() {
            return category;
        }
    }
}
