/*
 * Holds one word for review, filled from one of three sources: a bare word and level, a
 * WordReviewItem whose seven fields are all copied, or a HistoryWord that supplies only its text.
 * After construction only favorite can change.
 */
package mobi.belmevex.easykorean.model.news;

import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/**
 * A word of the review lists and flashcards (also sent as JSON, e.g. to FlashcardWorker). level is
 * the TOPIK level, 0 when unknown.
 */
public class WordReview {

    private String word;

    private String phonetic;

    private String mean;

    private String note;

    private boolean favorite;

    private int level;

    private int remember;

    public WordReview(String word, int level) {
        this.word = word;
        this.level = level;
    }

    public WordReview(WordReviewItem item) {
        this.word = item.getWord();
        this.phonetic = item.getPhonetic();
        this.mean = item.getMean();
        this.note = item.getNote();
        this.favorite = item.isFavorite();
        this.level = item.getLevel();
        this.remember = item.getRemember();
    }

    public WordReview(HistoryWord historyWord) {
        // A history word gives only its text, so level becomes 0, the strings stay null, favorite
        // is false and remember is 0.
        this(historyWord.getWord(), 0);
    }

    public String getWord() {
        return word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getMean() {
        return mean;
    }

    public String getNote() {
        return note;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getLevel() {
        return level;
    }

    public int getRemember() {
        return remember;
    }
}
