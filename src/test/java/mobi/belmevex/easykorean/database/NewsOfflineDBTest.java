/*
 * Exercises NewsOfflineDB and EasyNewsDB on a DBFlow database that is opened before each test and
 * destroyed after it. Seen articles are written directly through the SeenNewsItem model adapter,
 * then counted in total and by day, and listed in pages starting with the last one read. Favourite
 * news items are built from JSON strings whose value.type decides the list they are filed under.
 * History look-ups are saved through EasyNewsDB and counted.
 */
package mobi.belmevex.easykorean.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.Arrays;
import java.util.Date;

import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;

/** The news read, the favourite news and the looked-up words kept on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsOfflineDBTest {

    /**
     * Milliseconds in a day; the L keeps the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Saving an id that is already stored updates that row, which the second read of "a" relies
     * on.
     */
    private static void seen(String id, long at) {
        FlowManager.getModelAdapter(SeenNewsItem.class).save(new SeenNewsItem(id, new Date(at)));
    }

    @Test
    public void readNewsCountByDayAndListLastReadFirst() {
        // The first read of "a" falls on the previous day; after its re-read at today + 30 all
        // three rows are dated today, so today counts 3 and the previous day 0.
        long today = 100 * DAY;
        seen("a", today - DAY + 5);
        seen("b", today + 10);
        seen("c", today + 20);
        seen("a", today + 30);   // read again: one row, new date

        // Three ids from four saves, because "a" stays a single row.
        assertEquals(3, NewsOfflineDB.getNumNewsReaded());
        assertEquals(3, NewsOfflineDB.getNumNewsReadedDay(today));
        assertEquals(0, NewsOfflineDB.getNumNewsReadedDay(today - DAY));
        assertTrue(NewsOfflineDB.checkSeen("b"));
        assertFalse(NewsOfflineDB.checkSeen("z"));
        // Newest read first: a (30), c (20), b (10). The arguments are an offset and a count,
        // since (1, 1) returns only the second id, "c".
        assertEquals(Arrays.asList("a", "c", "b"), NewsOfflineDB.getSeenNewsIds(0, 10));
        assertEquals(Arrays.asList("c"), NewsOfflineDB.getSeenNewsIds(1, 1));
    }

    @Test
    public void favouriteNewsByType() {
        // The JSON id is the key checkFavorite and deleteFavoriteNews use; value.type is what
        // getFavoriteNews filters on.
        NewsOfflineDB.saveFavoriteNews(News.Companion.create(
                "{\"id\":\"n1\",\"key\":\"k\",\"value\":{\"title\":\"Rain\",\"type\":\"easy\"}}"));
        NewsOfflineDB.saveFavoriteNews(News.Companion.create(
                "{\"id\":\"n2\",\"key\":\"k\",\"value\":{\"title\":\"Market\",\"type\":\"difficult\"}}"));

        assertTrue(NewsOfflineDB.checkFavorite("n1"));
        assertEquals(2, NewsOfflineDB.getNumFavoriteNews());
        // Only "n1" has type "easy", so the first easy favourite has the title "Rain".
        assertEquals("Rain", NewsOfflineDB.getFavoriteNews("easy", 0, 10).get(0).getValue().getTitle());
        // Returns true when a favourite was removed; the easy list is empty afterwards.
        assertTrue(NewsOfflineDB.deleteFavoriteNews("n1"));
        assertFalse(NewsOfflineDB.checkFavorite("n1"));
        assertTrue(NewsOfflineDB.getFavoriteNews("easy", 0, 10).isEmpty());
    }

    @Test
    public void historyKeepsOneRowAWord() {
        // Four look-ups, with "밥" twice and one empty word; a count of 2 shows that the repeat
        // shares a row and the empty word is not stored.
        for (String[] lookUp : new String[][]{{"밥", "2024-01-01 10:00:00"}, {"물", "2024-01-02 10:00:00"},
                {"밥", "2024-01-03 10:00:00"}, {"", "2024-01-04 10:00:00"}}) {
            HistoryWord word = new HistoryWord();
            word.setWord(lookUp[0]);
            word.setDate(lookUp[1]);
            EasyNewsDB.saveHistoryWord(word);
        }
        assertEquals(2, EasyNewsDB.getNumHistoryWords());
        // The second look-up of "밥" has the latest date and comes first, so history is listed
        // newest first.
        assertEquals("밥", EasyNewsDB.getHistoryWords().get(0).getWord());
    }
}
