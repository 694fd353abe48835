/*
 * A DBFlow model row for a word kept for review, holding word, phonetic, meaning, note, favorite
 * flag, level, remember count, type, category and tag colour. The fields are package-private, so
 * WordReviewItem_Table in the same package reads and writes them directly when binding and loading
 * rows. The constructors build an item from raw values, from an offline dictionary Word or from a
 * WordReview; the three that take neither a type nor no arguments set type to -1.
 */
package mobi.belmevex.easykorean.model.word;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;

import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;

public class WordReviewItem extends BaseModel {

    /**
     * Serves as the primary key of the word_review table, so two items with the same word share
     * one row key.
     */
    String word;

    String phonetic;

    String mean;

    String note;

    boolean isFavorite;

    int level;

    int remember;

    int type;

    String category;

    String tagColor;

    public WordReviewItem(String word, int type, int level) {
        this.word = word;
        this.type = type;
        this.level = level;
        // mean gets a fixed non-empty string here instead of staying null; phonetic, note,
        // category and tagColor stay null.
        this.mean = "。。。";
    }

    public WordReviewItem(String word, String phonetic, String mean, String note, int level, boolean isFavorite, int remember) {
        this.word = word;
        this.phonetic = phonetic;
        this.mean = mean;
        this.note = note;
        this.isFavorite = isFavorite;
        this.level = level;
        this.remember = remember;
        this.type = -1;
    }

    public WordReviewItem(Word word) {
        this.word = word.getWord();
        this.phonetic = word.getRomaja();
        this.mean = "";
        this.type = -1;
        // isFavorite on Word returns a Boolean that may be null; in that case the field keeps its
        // default false.
        if (word.isFavorite() != null)
            this.isFavorite = word.isFavorite();
        for (Word.Content content: word.getContents()) {
            for (Word.Mean m: content.getMeans()) {
                // Joins every meaning of every content with ", ": meanings "go" and "walk" give
                // "go, walk"; the empty check keeps a separator off the front.
                this.mean += this.mean.isEmpty() ? m.getMean() : ", " + m.getMean();
            }
        }
    }

    /**
     * remember is not copied and stays 0, and category and tagColor stay null.
     */
    public WordReviewItem(WordReview wordReview) {
        this.word = wordReview.getWord();
        this.phonetic = wordReview.getPhonetic();
        this.mean = wordReview.getMean();
        this.note = wordReview.getNote();
        this.isFavorite = wordReview.getFavorite();
        this.level = wordReview.getLevel();
        this.type = -1;
    }

    public WordReviewItem() {

    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same joining as the Word constructor, over a list of WordJSONObject.Mean; an empty list
     * gives an empty string.
     */
    private String getShortMean(ArrayList<WordJSONObject.Mean> means) {
        String mean = "";
        for (WordJSONObject.Mean item : means) {
            mean += mean.isEmpty() ? item.getMean() : ", " + item.getMean();
        }
        return mean;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRemember() {
        return remember;
    }

    public void setRemember(int remember) {
        this.remember = remember;
    }

    public void toogleFavorite() {
        isFavorite = !isFavorite;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
