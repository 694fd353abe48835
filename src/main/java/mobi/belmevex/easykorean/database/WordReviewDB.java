/*
 * Static helpers that read and write two DBFlow tables: word review rows, found by exact word
 * text, and categories. A word's category membership is one string of quoted ids run together,
 * such as '3''12'. deleteCategory, getEntryWords, addEntryToCategory and removeEntryFromCategory
 * build that string, match it with LIKE or contains, and strip ids from it. The mean value "。。。"
 * is written by deleteAllMeanWordReview, and saveWordReview treats it like an empty meaning so a
 * later save can fill it. setFavorite stores its type argument in the level column, which
 * loadWordJLPT filters on and toggleFavorite resets to 0.
 */
package mobi.belmevex.easykorean.database;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.CategoryItem_Table;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem_Table;

public class WordReviewDB {
    static final String NAME = "wordsreview";
    public static final int VERSION = 1;

    /**
     * Inserts the item when no row has its word; otherwise merges it into the stored row. Meaning,
     * phonetic, favorite, note and level are merged only while the stored meaning is null, empty
     * or "。。。". Tag color and type are merged on every call. The row is written only when one of
     * these branches ran.
     */
    public static void saveWordReview(WordReviewItem wordReviewItem) {
        if (wordReviewItem == null) return;
        boolean isModify = false;
        WordReviewItem wordReview = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(wordReviewItem.getWord()))
                .querySingle();
        // New word: the incoming item is saved as given, so its tag color is stored directly
        // instead of being toggled.
        if (wordReview == null) {
            // saveWordReview Word into database
            FlowManager.getModelAdapter(WordReviewItem.class).save(wordReviewItem);
            return;
        }
        //update word mean
        if (wordReview.getMean() == null || wordReview.getMean().isEmpty()
                || wordReview.getMean().equals("。。。")) {
            // Any incoming meaning replaces the blank one, even a null or empty one, which leaves
            // the row eligible for this branch again on the next save.
            isModify = true;
            wordReview.setMean(wordReviewItem.getMean());
            if (wordReview.getPhonetic() == null || wordReview.getPhonetic().isEmpty())
                wordReview.setPhonetic(wordReviewItem.getPhonetic() != null ? wordReviewItem.getPhonetic() : "");

            // Favorite can only be switched on here; an incoming false never clears a stored true.
            if (wordReviewItem.isFavorite()) {
                wordReview.setFavorite(wordReviewItem.isFavorite());
            }

            // A stored note is kept; only an empty one is filled, and only from a non-empty
            // incoming note.
            if ((wordReview.getNote() == null || wordReview.getNote().isEmpty()) && (wordReviewItem.getNote() != null && !wordReviewItem.getNote().isEmpty())) {
                wordReview.setNote(wordReviewItem.getNote() != null ? wordReviewItem.getNote() : "");
            }

            //update word level
            if (wordReviewItem.getLevel() > 0 && wordReviewItem.getLevel() != wordReview.getLevel()) {
                wordReview.setLevel(wordReviewItem.getLevel());
            }
        }

        //update color tag
        if (wordReviewItem.getTagColor() != null && !wordReviewItem.getTagColor().isEmpty()) {
            isModify = true;
            // Sending the stored color again clears it: stored "5" and incoming "5" give null,
            // while incoming "7" replaces it.
            if (wordReview.getTagColor() != null && wordReview.getTagColor().equals(wordReviewItem.getTagColor())) {
                wordReview.setTagColor(null);
            } else {
                wordReview.setTagColor(wordReviewItem.getTagColor());
            }
        }

        //update type
        if (wordReviewItem.getType() != -1) {
            isModify = true;
            wordReview.setType(wordReviewItem.getType());
        }

        // With nothing merged, no write occurs.
        if (isModify)
            FlowManager.getModelAdapter(WordReviewItem.class).update(wordReview);
    }

    /**
     * Returns the row whose word equals the argument exactly, or null when none exists.
     */
    public static WordReviewItem loadWord(String word) {
        WordReviewItem wordReview = SQLite.select().from(WordReviewItem.class).where(WordReviewItem_Table.word.eq(word)).querySingle();
        if (wordReview != null) {
            String phonetic = wordReview.getPhonetic();
            if(phonetic != null && !phonetic.isEmpty()) {
                wordReview.setPhonetic(phonetic);
            }
        }
        return wordReview;
    }


    /**
     * The jlpt argument is matched against the level column, together with an exact type.
     */
    public static List<WordReviewItem> loadWordJLPT(int jlpt, int type) {
        return SQLite.select()
                .from(WordReviewItem.class)
                .where(WordReviewItem_Table.type.eq(type))
                .and(WordReviewItem_Table.level.eq(jlpt))
                .queryList();
    }

    /**
     * Sets every row's meaning to the placeholder in one UPDATE, so each later saveWordReview call
     * for a word refills meaning, phonetic, note and level.
     */
    public static void deleteAllMeanWordReview() {
        SQLite.update(WordReviewItem.class)
                .set(WordReviewItem_Table.mean.eq("。。。"))
                .execute();

    }

    /**
     * Returns false for a null or empty word. An existing row gets the flag and has its level
     * column set to type; otherwise a new item is built from the word, the type and the flag, and
     * saved. The result is the adapter's update or save outcome.
     */
    public static boolean setFavorite(String word, int type, boolean isFavorite) {
        if (word == null || word.isEmpty()) return false;
        WordReviewItem wordReviewItem = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(word)).querySingle();
        if (wordReviewItem != null) {
            wordReviewItem.setFavorite(isFavorite);
            wordReviewItem.setLevel(type);
            return FlowManager.getModelAdapter(WordReviewItem.class).update(wordReviewItem);
        } else {
            WordReviewItem newItem = new WordReviewItem(word, "", "。。。",
                    "", type, isFavorite, 0);
            return FlowManager.getModelAdapter(WordReviewItem.class).save(newItem);
        }
    }

    public static List<WordReviewItem> getFavorite() {
        return SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.isFavorite.eq(true)).queryList();
    }

    /**
     * False both when the row is not a favorite and when no row exists.
     */
    public static boolean isFavorite(String word) {
        WordReviewItem wordReviewItem = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(word)).querySingle();
        if (wordReviewItem != null)
            return wordReviewItem.isFavorite();
        else
            return false;
    }

    /**
     * The passed item is flipped and its level reset to 0 before the lookup. With no stored row it
     * is inserted through saveWordReview. With a stored row, that row's own flag is flipped
     * instead, so the returned value follows the stored state, not the passed item's.
     */
    public static boolean toggleFavorite(Context context, WordReviewItem wordReviewItem) {
        wordReviewItem.toogleFavorite();
        wordReviewItem.setLevel(0);
        WordReviewItem wordReview = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(wordReviewItem.getWord())).querySingle();
        if (wordReview == null) {
            saveWordReview(wordReviewItem);
            return wordReviewItem.isFavorite();
        }

        wordReview.toogleFavorite();
        if (wordReview.getLevel() != 0)
            wordReview.setLevel(0);
        FlowManager.getModelAdapter(WordReviewItem.class).update(wordReview);

        return wordReview.isFavorite();
    }

    /**
     * Counts by loading every favorite row into a list.
     */
    public static int getNumFavorite() {
        List<WordReviewItem> favorites = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.isFavorite.eq(true)).queryList();
        return favorites.size();
    }

    /**
     * querySingle needs only one favorite row to answer false.
     */
    public static boolean isEmptyFavorite() {
        return SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.isFavorite.eq(true))
                .querySingle() == null;
    }

    /**
     * Several rows may share a word here. The first non-zero remember value is returned; 0 comes
     * back when none is set, when the word is null or empty, or when no row exists.
     */
    public static int getRemember(String word) {
        if (word == null || word.isEmpty()) return 0;
        List<WordReviewItem> wordReviewItems = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(word)).queryList();
        if (wordReviewItems != null && !wordReviewItems.isEmpty()) {
            for (WordReviewItem wordReviewItem : wordReviewItems)
                if (wordReviewItem.getRemember() != 0) return wordReviewItem.getRemember();
        }
        return 0;
    }

    /**
     * Writes the value to every row with this word; when none exists, nothing is created.
     */
    public static void setRemember(String word, int remember) {
        if (word == null || word.isEmpty()) return;
        List<WordReviewItem> wordReviewItems = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(word)).queryList();
        if (wordReviewItems != null && !wordReviewItems.isEmpty())
            for (WordReviewItem wordReviewItem : wordReviewItems) {
                wordReviewItem.setRemember(remember);
                FlowManager.getModelAdapter(WordReviewItem.class).save(wordReviewItem);
            }
    }

    //categoryDB
    public static List<CategoryItem> fetchAllCategory() {
        // Newest first: ordered by date, descending.
        return SQLite.select().from(CategoryItem.class)
                .orderBy(CategoryItem_Table.date, false)
                .queryList();
    }

    /**
     * Refuses a name that any stored category already has, returning false instead of saving.
     */
    public static boolean addCategory(CategoryItem categoryItem) {
        if (categoryItem == null) return false;
        CategoryItem filteredCategoryItem = SQLite.select().from(CategoryItem.class)
                .where(CategoryItem_Table.name.eq(categoryItem.getName()))
                .querySingle();
        if (filteredCategoryItem == null) {
            return FlowManager.getModelAdapter(CategoryItem.class).save(categoryItem);
        }
        return false;
    }

    /**
     * Updates only when no category holds the given name. A call whose name is unchanged finds its
     * own row and returns false, so only a rename to an unused name is written.
     */
    public static boolean updateCategory(CategoryItem categoryItem) {
        if (categoryItem == null) return false;
        CategoryItem filteredCategoryItem = SQLite.select().from(CategoryItem.class)
                .where(CategoryItem_Table.name.eq(categoryItem.getName()))
                .querySingle();
        if (filteredCategoryItem == null) {
            return FlowManager.getModelAdapter(CategoryItem.class).update(categoryItem);
        }
        return false;
    }

    /**
     * Removes the quoted id from every word's category string before deleting the category. With
     * id 3, the pattern %'3'% matches '3''12' but not '13', and the replace leaves '12'.
     */
    public static boolean deleteCategory(CategoryItem categoryItem) {
        if (categoryItem == null) return false;
        int id = categoryItem.getId();
        List<WordReviewItem> wordReviewItems = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.category.like("%\'" + String.valueOf(id) + "\'%"))
                .queryList();
        for (WordReviewItem wordReviewItem : wordReviewItems) {
            String curCategory = wordReviewItem.getCategory();
            if (curCategory != null) {
                wordReviewItem.setCategory(curCategory.replace("\'" + id + "'", ""));
                FlowManager.getModelAdapter(WordReviewItem.class).update(wordReviewItem);
            }
        }
        return FlowManager.getModelAdapter(CategoryItem.class).delete(categoryItem);
    }

    /**
     * Collects every word whose category string holds the quoted id, wrapped as WordReview
     * objects; an unknown id gives an empty list.
     */
    public static ArrayList<WordReview> getEntryWords(int categoryId) {
        ArrayList<WordReview> entryStrings = new ArrayList<>();

        List<WordReviewItem> wordReviewItems = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.category.like("%\'" + String.valueOf(categoryId) + "\'%"))
                .queryList();
        for (WordReviewItem wordReviewItem : wordReviewItems)
            entryStrings.add(new WordReview(wordReviewItem));
        return entryStrings;
    }

    /**
     * Works on the stored row when one exists, otherwise on the passed item, which save then
     * inserts. Returns false when the id is already present; otherwise appends it, e.g. null
     * becomes '4' and '4' with id 9 becomes '4''9'.
     */
    public static boolean addEntryToCategory(int categoryId, WordReviewItem wordReviewItem) {
        WordReviewItem wordItem = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(wordReviewItem.getWord()))
                .querySingle();
        WordReviewItem wordReview = wordItem != null ? wordItem : wordReviewItem;
        String category = wordReview.getCategory();

        if (category != null) {
            if (category.contains("\'" + categoryId + "\'")) {
                return false;
            }
            category = category + "\'" + categoryId + "\'";
        } else
            category = "\'" + categoryId + "\'";

        wordReview.setCategory(category);

        return FlowManager.getModelAdapter(WordReviewItem.class).save(wordReview);
    }

    /**
     * Returns false without writing when the word's category string lacks the quoted id.
     */
    public static boolean removeEntryFromCategory(int categoryId, WordReviewItem wordReviewItem) {
        WordReviewItem wordItem = SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.word.eq(wordReviewItem.getWord()))
                .querySingle();
        WordReviewItem wordReview = wordItem != null ? wordItem : wordReviewItem;
        String category = wordReview.getCategory();
        if (category != null && category.contains("\'" + categoryId + "\'")) {
            // replaceAll takes a regex, but quotes and digits carry no special meaning, so every
            // occurrence of the quoted id is removed literally.
            String newCategory = category.replaceAll("\'" + categoryId + "\'", "");
            wordReview.setCategory(newCategory);
            return FlowManager.getModelAdapter(WordReviewItem.class).save(wordReview);
        } else {
            return false;
        }
    }

    /**
     * Maps each tagged word to its color as an int. The query drops null, empty and "-1" tags; any
     * other non-numeric tag makes Integer.parseInt throw NumberFormatException. A word that
     * appears on several rows keeps the last row's color.
     */
    public static HashMap<String, Integer> fetchTagColors() {
        HashMap<String, Integer> tagColors = new HashMap<>();
        List<WordReviewItem> wordReviewItems = SQLite.select()
                .from(WordReviewItem.class)
                .where(WordReviewItem_Table.tagColor.isNotNull())
                .and(WordReviewItem_Table.tagColor.notEq(""))
                .and(WordReviewItem_Table.tagColor.notEq("-1"))
                .queryList();
        for (WordReviewItem wordReviewItem : wordReviewItems)
            if (wordReviewItem.getWord() != null && !wordReviewItem.getWord().isEmpty() && wordReviewItem.getTagColor() != null && !wordReviewItem.getTagColor().isEmpty())
                tagColors.put(wordReviewItem.getWord(), Integer.parseInt(wordReviewItem.getTagColor()));
        return tagColors;
    }

    /**
     * Loads every row, nulls its meaning in memory, then writes all of them with a single saveAll;
     * a null meaning also passes saveWordReview's blank check.
     */
    public static void clearMeaning() {
        List<WordReviewItem> wordReviewItems = SQLite.select().from(WordReviewItem.class).queryList();
        for (WordReviewItem wordReviewItem : wordReviewItems) {
            wordReviewItem.setMean(null);
        }
        FlowManager.getModelAdapter(WordReviewItem.class).saveAll(wordReviewItems);
    }
}
