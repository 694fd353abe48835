/*
 * Exercises the video page that MainActivity shows under its more tab. setUp readies StandIn and
 * the view models, builds MainActivity and opens the more tab. It then polls until the new, news
 * and hot lists and the featured pager all have content. Each test clicks or reconfigures views
 * and reads the lists back through pager, count and name, and the latter two go through VideoRows.
 * tearDown destroys the activity after every test.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.MainActivity;
import mobi.belmevex.easykorean.activity.videos.MoreVideoActivity;
import mobi.belmevex.easykorean.adapter.videos.VideoRows;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;

/**
 * The video page (page 0 of the main screen's more tab) on the stand-in server's test videos: 15 culture ("culture 1"
 * newest), 2 news, 3 featured, 3 music.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        ViewModels.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Databases.ready();
        ((ViewGroup) activity.findViewById(R.id.nav_tab_bar)).getChildAt(MainActivity.PAGE_MORE).performClick();   // the more tab
        // The three lists and the pager are all polled for, instead of being checked once, so no
        // test starts before every one has content.
        Wait.until("the lists", () -> count(R.id.rv_new_video) > 0 && count(R.id.rv_news_video) > 0
                && count(R.id.rv_video_hot) > 0 && pager().getAdapter() != null);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void listsTheServersVideosAndPagesTheNewListInPlace() {
        // The first page of new videos holds 10 of the 15 culture videos plus one tile, so 11
        // rows.
        assertEquals(10 + 1, count(R.id.rv_new_video));   // and the "see all" tile
        assertEquals("culture 1", name(R.id.rv_new_video, 0));
        assertEquals(2 + 1, count(R.id.rv_news_video));
        // With culture 1 newest, positions 0 to 5 are culture 1 to culture 6.
        assertEquals("culture 6", name(R.id.rv_video_hot, 5));   // the 6 newest Korean videos
        assertEquals(3, pager().getAdapter().getCount());       // the featured carousel
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_all_video).getVisibility());

        activity.findViewById(R.id.btn_new_video).performClick();   // "see more" of the new videos
        // Advances the main looper by 200 ms so work that the click posts can run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // All 15 culture videos plus the tile; the last video, culture 15, sits at position 14.
        Wait.until("the next page", () -> count(R.id.rv_new_video) == 15 + 1);
        assertEquals("culture 15", name(R.id.rv_new_video, 14));

        RecyclerView news = activity.findViewById(R.id.rv_news_video);
        // Positions 0 and 1 are the two news videos, so position 2 is the tile.
        news.findViewHolderForAdapterPosition(2).itemView.performClick();   // the "see all" tile
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreVideoActivity.class.getName(), all.getComponent().getClassName());
        // The list URL is passed with its two %d placeholders, for limit and skip, still unfilled.
        assertEquals("https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_News",
                all.getStringExtra("URL_OF_LIST"));
        assertEquals(activity.getString(R.string.title_news_video), all.getStringExtra("TITLE_OF_LIST"));
    }

    @Test
    public void favouritesSegmentWithoutFavouritesSaysSo() {
        activity.findViewById(R.id.btn_video_favorite).performClick();
        Wait.until("the favourites", () -> activity.findViewById(R.id.layout_empty_video).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_new_video).getVisibility());
    }

    @Test
    public void pullToRefreshWithoutNetworkStopsTheSpinner() throws ReflectiveOperationException {
        // With no active network info, the ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_video);
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection reads it
        // in order to call it the way a pull would; getDeclaredField throws if the library renames
        // that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);   // a pull shows the spinner, then calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The place holder is found under the swipe layout's parent, not inside the swipe layout
        // itself.
        TextView placeHolder = ((View) swipe.getParent()).findViewById(R.id.place_holder_tv);
        assertEquals(activity.getString(R.string.text_no_network), placeHolder.getText().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backFromAnotherTabTheNewPageIsFilledAndTheOldCarouselStops() {
        ViewPager old = pager();
        int page = old.getCurrentItem();
        ViewGroup tabs = activity.findViewById(R.id.nav_tab_bar);
        // Four seconds pass on another tab; if the old carousel were still advancing, its current
        // item would have moved.
        tabs.getChildAt(0).performClick();   // the easy news: the video page's view goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(page, old.getCurrentItem());

        tabs.getChildAt(MainActivity.PAGE_MORE).performClick();
        // A different pager instance shows that the page was rebuilt with a new view.
        Wait.until("the lists again", () -> pager() != old && pager().getAdapter() != null
                && count(R.id.rv_news_video) == 2 + 1 && count(R.id.rv_video_hot) > 0);
        assertEquals(3, pager().getAdapter().getCount());
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.view_pager_video_indicator);
    }

    /**
     * Row counts include any see-all tile, as the 10 + 1 and 2 + 1 above show.
     */
    private int count(int list) {
        return VideoRows.count(activity.findViewById(list));
    }

    private String name(int list, int position) {
        return VideoRows.name(activity.findViewById(list), position);
    }
}
