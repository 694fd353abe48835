/*
 * Tests ListNewsActivity, which picks its list from the "TYPE" extra. The favourites test saves
 * two news items through NewsOfflineDB and waits for both rows. It then clicks the first row and
 * expects NewsActivity to start, with the opened item marked seen. The empty test opens TYPE_TRANS
 * with nothing saved and expects the placeholder. open records each controller in a static list,
 * which tearDown drives through pause, stop and destroy and then clears.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;

/** The user's news lists that the profile's statistics open. */
@RunWith(RobolectricTestRunner.class)
public class ListNewsActivityTest {
    /**
     * Static, so it is shared by every test instance; tearDown must clear it after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        ViewModels.reset();
        Databases.ready();
    }

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());   // else a later night mode change rebuilds them
        // Without clearing, the next test would drive controllers that are already destroyed
        // through their teardown again.
        opened.clear();
    }

    private static ListNewsActivity open(String type) {
        // "TYPE" selects which of the user's lists the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListNewsActivity.class).putExtra("TYPE", type);
        ActivityController<ListNewsActivity> controller = Robolectric.buildActivity(ListNewsActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void favourite(String id, String title) {
        // Gson builds the News from JSON text, with id and title pasted in unescaped. The
        // arguments must therefore contain no quote or backslash, or the JSON breaks.
        NewsOfflineDB.saveFavoriteNews(new Gson().fromJson("{\"id\":\"" + id + "\",\"key\":\"2024-05-27\",\"value\":"
                + "{\"title\":\"" + title + "\",\"type\":\"easy\",\"source\":\"KBS\",\"link\":\"l\",\"date\":\"d\",\"body\":\"\",\"audio\":\"\"}}", News.class));
    }

    /** The titles of the list's rows (the last row is the footer). */
    private static List<String> titles(ListNewsActivity list) {
        // The loop stops one short of getItemCount, so the footer is skipped. A list holding only
        // the footer yields an empty result.
        List<String> titles = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            // Each row gets a fresh holder of its own view type, bound directly at position i.
            // This reads every row regardless of layout or scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.title_fv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theFavouriteNewsListShowsTheFavouritesAndOpensOne() {
        favourite("e3", "easy 3");
        favourite("e5", "easy 5");
        ListNewsActivity list = open(UserProfileActivity.TYPE_FAVORITE);
        assertEquals("Favourite news", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The rows load asynchronously, so the test polls until both favourites are bound.
        Wait.until("the favourites", () -> titles(list).size() == 2);
        // containsAll checks membership only; the order of the two rows is not asserted.
        assertTrue(titles(list).containsAll(List.of("easy 3", "easy 5")));

        RecyclerView rv = list.findViewById(R.id.rv);
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000×2000 layout attaches position 0 so
        // a holder exists to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // One second of looper time lets the delayed click handling run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals("mobi.belmevex.easykorean.activity.NewsActivity", article.getComponent().getClassName());
        // Opening an article from the list must have marked its NewsIdItem as seen.
        assertTrue(NewsOfflineDB.checkSeen(article.getStringExtra("NewsIdItem")));
    }

    @Test
    public void anEmptyListSaysSo() {
        // No data is saved for this type, so the list stays empty.
        ListNewsActivity list = open(UserProfileActivity.TYPE_TRANS);
        TextView placeHolder = list.findViewById(R.id.place_holder_tv);
        // isShown is true only once the placeholder and all its ancestors are visible.
        Wait.until("the empty list", () -> placeHolder.isShown());
        // This type shows the same empty_favorite_news text as the favourites list.
        assertEquals(list.getString(R.string.empty_favorite_news), placeHolder.getText().toString());
    }
}
