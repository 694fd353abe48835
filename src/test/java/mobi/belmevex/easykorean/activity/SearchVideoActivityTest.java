/*
 * Checks SearchVideoActivity's search box against the videos served by StandIn.server(): one
 * query's results, the message for a search with no match, and paging when the list is scrolled to
 * its end. setUp builds and sets up a fresh activity for each test, runs queued main-thread work,
 * and takes the SearchView from the toolbar's action_search item. tearDown destroys that activity.
 * The tests move the main looper's clock forward with idleFor, so that delayed page requests run.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.VideoRows;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;

/** The video search on the stand-in server's test videos (all 23 have "viet" in their Vietnamese singer name). */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {
    private ActivityController<SearchVideoActivity> controller;
    private SearchVideoActivity activity;
    private SearchView search;

    @Before
    public void setUp() {
        StandIn.server();
        controller = Robolectric.buildActivity(SearchVideoActivity.class).setup();
        activity = controller.get();
        // Runs queued main-thread work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    private String placeHolder() {
        TextView text = activity.findViewById(R.id.place_holder_tv);
        // Gives an empty string while the placeholder is hidden, so text left in a hidden view
        // never matches.
        return text.isShown() ? text.getText().toString() : "";
    }

    @Test
    public void findsAVideoAndAnEmptySearchSaysSo() {
        assertEquals(activity.getString(R.string.search_video_ex), placeHolder());
        search.setQuery("kimchi", true);
        // the list asks for the next page 200 ms after the first (that page is empty): the clock runs on while waiting
        Wait.until("the result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return VideoRows.count(list()) == 1 && list().isShown();
        });
        assertEquals("news 2 kimchi", VideoRows.name(list(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the empty next page ends the paging
        Wait.until("the paging to end", () -> VideoRows.count(list()) == 1);

        // A query with no match must show loading_search_emmty in the visible placeholder.
        search.setQuery("nothing like this", true);
        Wait.until("the empty search message", () -> placeHolder().equals(activity.getString(R.string.loading_search_emmty)));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageWithoutLosingAResult() {
        search.setQuery("viet", true);
        Wait.until("the first page", () -> VideoRows.count(list()) == 20);
        // Scrolling far past the last row asks for the next page; 300 ms of looper time lets the
        // delayed request go out.
        list().scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Wait.until("the next page", () -> VideoRows.count(list()) > 21);   // 20 and the loading row until then
        List<String> names = VideoRows.names(list());
        // 23 names, all distinct: the 3 results of the second page follow the first 20, with none
        // dropped or repeated.
        assertEquals(23, names.size());
        assertEquals(23, new HashSet<>(names).size());
        assertTrue(names.contains("Spring song"));   // the 21st
    }
}
