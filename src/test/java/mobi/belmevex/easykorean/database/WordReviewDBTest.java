/*
 * Tests the rules WordReviewDB follows when it merges, tags, favourites and groups words, each
 * test on a DBFlow database initialised before it and destroyed after it. The first test saves the
 * same word several times to show which stored fields a later save keeps or overwrites. The second
 * covers favourite flags, tag colours, remember levels and clearing meanings. The third adds
 * notebooks and shows that a word's category field stores each notebook id wrapped in single
 * quotes, with deletion removing that id.
 */
package mobi.belmevex.easykorean.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/** WordReviewDB's rules on the real `word_review` and `category` tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordReviewDBTest {

    @Before
    public void setUp() {
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void saveFillsOnlyAnUnfilledMeanAndTogglesTheTag() {
        // This row counts as having no meaning yet, so the next save may fill it in.
        WordReviewDB.saveWordReview(new WordReviewItem("사랑", 2, 3));   // mean "。。。"
        // Brings a meaning, phonetic, note and favourite flag; the checks below show which of
        // these replace stored values.
        WordReviewItem update = new WordReviewItem("사랑", "sarang", "love", "note", 0, true, 0);
        // The tag colour is a numeric string, which fetchTagColors later returns as an Integer.
        update.setTagColor("3");
        WordReviewDB.saveWordReview(update);

        WordReviewItem saved = WordReviewDB.loadWord("사랑");
        assertEquals("love", saved.getMean());
        assertEquals("sarang", saved.getPhonetic());
        assertTrue(saved.isFavorite());
        assertEquals(3, saved.getLevel());   // an incoming 0 keeps the stored level
        assertEquals(2, saved.getType());    // an incoming -1 keeps the stored type
        assertEquals("3", saved.getTagColor());

        WordReviewItem again = new WordReviewItem("사랑", "x", "other", "", 5, false, 0);
        again.setTagColor("3");
        // Saving the same tag "3" again switches it off, and the new meaning "other" does not
        // replace "love".
        WordReviewDB.saveWordReview(again);
        saved = WordReviewDB.loadWord("사랑");
        assertEquals("love", saved.getMean());   // a filled mean stays
        assertNull(saved.getTagColor());         // the same tag again clears it
        // An unknown word loads as null, not as an empty item.
        assertNull(WordReviewDB.loadWord("없다"));
    }

    @Test
    public void favoritesAndTagColors() {
        // True while no word is a favourite.
        assertTrue(WordReviewDB.isEmptyFavorite());
        assertTrue(WordReviewDB.setFavorite("물", 1, true));
        WordReviewItem fire = new WordReviewItem("불", "bul", "fire", "", 2, false, 0);
        // toggleFavorite flips the stored flag. The first call makes "불" a favourite and returns
        // true; the second, on a new item for the same word, removes it and returns false, leaving
        // "물" as the only favourite.
        assertTrue(WordReviewDB.toggleFavorite(null, fire));
        assertFalse(WordReviewDB.toggleFavorite(null, new WordReviewItem("불", 0, 0)));
        assertEquals(1, WordReviewDB.getNumFavorite());
        assertTrue(WordReviewDB.isFavorite("물"));
        // An empty word is refused with false.
        assertFalse(WordReviewDB.setFavorite("", 1, true));

        WordReviewItem tagged = new WordReviewItem("산", "san", "mountain", "", 1, false, 0);
        tagged.setTagColor("5");
        WordReviewDB.saveWordReview(tagged);
        WordReviewItem untagged = new WordReviewItem("강", "gang", "river", "", 1, false, 0);
        // A word saved with colour "-1" is left out of fetchTagColors, which maps only tagged
        // words to their colours.
        untagged.setTagColor("-1");
        WordReviewDB.saveWordReview(untagged);
        HashMap<String, Integer> tags = WordReviewDB.fetchTagColors();
        assertEquals(1, tags.size());
        assertEquals(Integer.valueOf(5), tags.get("산"));

        WordReviewDB.setRemember("산", 2);
        assertEquals(2, WordReviewDB.getRemember("산"));
        // After clearMeaning, "산" still loads but its meaning is null.
        WordReviewDB.clearMeaning();
        assertNull(WordReviewDB.loadWord("산").getMean());
    }

    @Test
    public void categoriesKeepTheirWordsByQuotedId() {
        // Dates 1000 and 2000 make "Travel" the newer notebook, which fetchAllCategory lists
        // first.
        CategoryItem first = new CategoryItem();
        first.setName("Food");
        first.setDate(1000);
        assertTrue(WordReviewDB.addCategory(first));
        CategoryItem same = new CategoryItem();
        same.setName("Food");
        // A notebook named like an existing one is refused, even without a date.
        assertFalse(WordReviewDB.addCategory(same));
        CategoryItem second = new CategoryItem();
        second.setName("Travel");
        second.setDate(2000);
        assertTrue(WordReviewDB.addCategory(second));

        List<CategoryItem> all = WordReviewDB.fetchAllCategory();
        assertEquals("Travel", all.get(0).getName());   // newest first
        // addCategory writes the generated id back onto the item passed in.
        int food = first.getId();
        assertTrue(food > 0);

        WordReviewItem rice = new WordReviewItem("밥", "bap", "rice", "", 1, false, 0);
        assertTrue(WordReviewDB.addEntryToCategory(food, rice));
        // Adding a word again to a notebook that holds it returns false; the same word can still
        // join a different notebook.
        assertFalse(WordReviewDB.addEntryToCategory(food, rice));
        assertTrue(WordReviewDB.addEntryToCategory(second.getId(), rice));
        assertEquals("밥", WordReviewDB.getEntryWords(food).get(0).getWord());

        assertTrue(WordReviewDB.deleteCategory(first));
        // Deleting "Food" removes its id from the word's category field and leaves Travel's id in
        // quotes, for example "'2'" if Travel's id is 2. The deleted id then returns no words.
        assertEquals("'" + second.getId() + "'", WordReviewDB.loadWord("밥").getCategory());
        assertEquals(1, WordReviewDB.fetchAllCategory().size());
        assertTrue(WordReviewDB.getEntryWords(food).isEmpty());
    }
}
