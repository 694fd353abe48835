/*
 * Covers the lookup helpers used while reading an article. DownloadOfflineDBHelper downloads an
 * offline dictionary file from the server that StandIn.server() starts, and GetWordHelper searches
 * it. TagColorAdapter and TagColorHelper set and render colour tags, WordTagsHelper builds a
 * word's tag line, and FavoriteWordSheetDF saves the word as a favourite. Each test starts the
 * server and a new DBFlow database; only the sheet test builds an activity, which tearDown
 * destroys before the database. Asynchronous results are awaited with Wait.until, which polls
 * until a callback has stored its value.
 */
package mobi.belmevex.easykorean.database.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.TagColorAdapter;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.database.dictionary.utils.GetWordHelper;
import mobi.belmevex.easykorean.fragment.FavoriteWordSheetDF;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;
import mobi.belmevex.easykorean.model.word.CategoryItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.WordTagsHelper;
import mobi.belmevex.easykorean.util.app.GlobalHelperKT;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.news.DownloadOfflineDBHelper;
import mobi.belmevex.easykorean.util.news.TagColorHelper;
import mobi.belmevex.easykorean.util.word.ToggleWordFavoriteHelper;

/**
 * The article's quick-lookup panel, through the classes NewsActivity calls: the offline dictionary
 * file downloaded from the stand-in server, the word's tags, its colour tags and its favourite sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLookupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null unless the sheet test builds an activity.
     */
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() {
        StandIn.server();
        FlowManager.init(FlowConfig.builder(context).build());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();   // else AppCompatDelegate keeps it for later tests
        FlowManager.destroy();
    }

    /**
     * The helper reports success through a callback, so the result starts as null in an
     * AtomicReference and Wait.until polls until the callback sets true or false.
     */
    private Boolean download(String dictCode) {
        AtomicReference<Boolean> done = new AtomicReference<>();
        new DownloadOfflineDBHelper(context, dictCode).download(null, done::set);
        Wait.until("download of " + dictCode, () -> done.get() != null);
        return done.get();
    }

    @Test
    public void aSelectedWordGetsItsMeaningFromTheDownloadedDictionaryFile() {
        // A successful download also records "en" as the offline dictionary in the preferences.
        assertTrue(download("en"));
        assertTrue(DownloadOfflineDBHelper.isDownloaded(context, "en"));
        assertEquals("en", new PreferenceHelper(context, "eup.mobi.korean_news").getOfflineDict());

        // Opens the downloaded database under the file name GlobalHelperKT derives from the
        // dictionary code.
        GetWordHelper helper = DictionarySQLiteDatabase.newInstance(context, GlobalHelperKT.getDbName("en")).getGetWordHelper();
        // The result is a list of result lists; the first holds the exact headword "사랑" followed
        // by the related "사랑하다".
        List<List<Word>> tabs = helper.searchWordObservable("사랑", 1, "en").blockingFirst();
        Word first = tabs.get(0).get(0);
        assertEquals("사랑", first.getWord());
        assertEquals("love, affection", first.getShortMean());
        assertEquals("사랑하다", tabs.get(0).get(1).getWord());
        // Searching the Chinese-character spelling finds the Hangul headword "경제".
        assertEquals("경제", helper.searchWordObservable("經濟", 1, "en").blockingFirst().get(0).get(0).getWord());
        // No match gives an empty outer list, not an empty inner one.
        assertTrue(helper.searchWordObservable("없는말", 1, "en").blockingFirst().isEmpty());
    }

    @Test
    public void aDictionaryTheServerDoesNotHaveIsNotKept() {
        // The callback reports false when the server has no "fr" file, and neither the database
        // nor its partial ".part" file is left on the device.
        assertFalse(download("fr"));
        assertFalse(DownloadOfflineDBHelper.isDownloaded(context, "fr"));
        assertFalse(context.getDatabasePath("kofr.db.part").exists());
    }

    @Test
    public void aTagColourColoursTheWordInTheArticleAndASecondTapClearsIt() {
        AtomicInteger changed = new AtomicInteger();
        // The listener counts each saved change, so the test can wait for the save and for the
        // clear.
        TagColorAdapter adapter = new TagColorAdapter(context, changed::incrementAndGet);
        // The selection is padded with spaces, but the tag is stored under "사랑", so it is trimmed
        // before saving.
        adapter.setSelectedText(" 사랑 ");
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        // Measuring and laying out makes the RecyclerView create its row holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200);

        // Tapping the colour at position 3 stores colour 3 for the selected word.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        Wait.until("tag saved", () -> changed.get() == 1);
        assertEquals(Integer.valueOf(3), WordReviewDB.fetchTagColors().get("사랑"));
        // With "사랑" tagged 3, convertTag wraps each of its syllables in green tags and leaves "해요"
        // plain.
        assertEquals("<p><green>사</green><green>랑</green>해요</p>", TagColorHelper.Companion.convertTag("<p>사랑해요</p>"));

        // A second tap on the same colour removes the word's tag.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        Wait.until("tag cleared", () -> changed.get() == 2);
        assertNull(WordReviewDB.fetchTagColors().get("사랑"));
    }

    @Test
    public void aTagColourOnAWordWithAPlusSignColoursItToo() {
        // With colour "0", each character of "C++", including both plus signs, is wrapped in red,
        // so the word is matched as plain text.
        WordReviewItem item = new WordReviewItem("C++", -1, 0);
        item.setTagColor("0");
        WordReviewDB.saveWordReview(item);
        assertEquals("<p><red>C</red><red>+</red><red>+</red> 수업</p>", TagColorHelper.Companion.convertTag("<p>C++ 수업</p>"));
    }

    @Test
    public void aWordIsTaggedWithItsTopikLevelAndTheNotebooksHoldingIt() {
        CategoryItem travel = new CategoryItem();
        travel.setName("Travel");
        WordReviewDB.addCategory(travel);
        // "Travel" is the only notebook, so the first entry of fetchAllCategory gives its id.
        WordReviewDB.addEntryToCategory(WordReviewDB.fetchAllCategory().get(0).getId(), new WordReviewItem("학교", -1, 0));
        // The tag line lists the level text and then each notebook holding the word, joined by " ·
        // ". "경제", with a level but no notebook, gives only the level; "사랑", with neither, gives
        // null.
        assertEquals("TOPIK 1 · Travel", WordTagsHelper.Companion.getWordTags(context, "학교"));
        assertEquals("TOPIK 2", WordTagsHelper.Companion.getWordTags(context, "경제"));
        assertNull(WordTagsHelper.Companion.getWordTags(context, "사랑"));
    }

    @Test
    public void theFavouriteSheetPutsTheWordInTheFavourites() {
        // The content made by createContent("love") becomes the item's meaning, which the last
        // check reads from the favourites.
        Word word = new Word(1, "사랑", null);
        word.setContentStr(Word.createContent("love"));
        WordReviewItem item = new WordReviewItem(word);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        AtomicReference<Boolean> favorite = new AtomicReference<>();
        // The sheet's action runs ToggleWordFavoriteHelper on the thread pool; its callback fills
        // favorite, which the test waits on.
        FavoriteWordSheetDF sheet = FavoriteWordSheetDF.newInstance(item.isFavorite(), new Gson().toJson(item),
                () -> new ToggleWordFavoriteHelper(activity, favorite::set).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item), null);
        sheet.show(activity.getSupportFragmentManager(), "favorites_sheet");
        // show commits asynchronously, so the test waits until the sheet has a view before
        // tapping.
        Wait.until("sheet", () -> sheet.getView() != null);

        sheet.requireView().findViewById(R.id.favorite_tv).performClick();
        Wait.until("favourite toggled", () -> favorite.get() != null);
        assertTrue(favorite.get());
        assertEquals("love", WordReviewDB.getFavorite().get(0).getMean());
        // After the tap the sheet dismisses itself and is no longer found by its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("favorites_sheet"));
    }
}
