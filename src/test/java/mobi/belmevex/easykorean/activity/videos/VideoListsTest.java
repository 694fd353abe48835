/*
 * Tests MoreVideoActivity and PichartActivity, which are started with list and title extras. start
 * builds the screen, keeps its controller for tearDown, readies the databases and waits for the
 * first page. The tests page a list by scrolling far past its end, switch the hot list to the
 * month, and check the playing intent and the related list that WatchVideoActivity then shows. The
 * chart test checks the order and labels of the ranked rows.
 */
package mobi.belmevex.easykorean.activity.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.VideoRows;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;

/**
 * A whole video list with paging, the hot list's week/month/all filter and the chart, on the stand-in
 * server's test videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    /**
     * A template whose %d placeholders are left unfilled. The play check expects this exact text
     * back as URL_LIST_PLAY.
     */
    private static final String CULTURE = "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture";
    /**
     * The hot list's template puts video_type before limit and skip.
     */
    private static final String HOT = "https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d";

    /**
     * Holds a single screen, so each test calls start only once.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        // null when setUp or start failed before any screen was built.
        if (controller != null) controller.destroy();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    private void start(Class<? extends Activity> screen, Intent intent) {
        // setClass sets the component on the caller's intent, so callers pass only extras.
        controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        activity = controller.get();
        // The databases are readied after the screen's setup and before the wait for data.
        Databases.ready();
        // No assertion runs until the first page has arrived.
        Wait.until("the first page", () -> VideoRows.count(list()) > 0);
    }

    @Test
    public void listPagesFurtherWhenScrolledToItsEnd() {
        start(MoreVideoActivity.class, new Intent().putExtra("URL_OF_LIST", CULTURE).putExtra("TITLE_OF_LIST", "New videos"));
        assertEquals(10, VideoRows.count(list()));
        assertEquals("culture 1", VideoRows.name(list(), 0));
        // Scrolling 100,000 px passes the end and asks for the next page. The culture list has 15
        // videos, so the second page adds 5 rows: 10 + 5 = 15.
        list().scrollBy(0, 100_000);
        Wait.until("page 2", () -> VideoRows.count(list()) == 15);
        assertEquals("culture 15", VideoRows.name(list(), 14));

        activity.findViewById(R.id.fab_play).performClick();   // plays the list from its first video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent play = shadowOf(activity).getNextStartedActivity();
        // SONG_ID 1 is the id of the list's first video.
        assertEquals(1, play.getIntExtra("SONG_ID", -1));
        assertEquals(CULTURE, play.getStringExtra("URL_LIST_PLAY"));
    }

    @Test
    public void hotListShowsTheMostViewedOfTheWeekOrMonthAndPagesOn() {
        start(MoreVideoActivity.class, new Intent().putExtra("URL_OF_LIST", HOT));
        assertEquals("news 1", VideoRows.name(list(), 0));   // 5 views this week
        assertEquals(10, VideoRows.count(list()));
        list().scrollBy(0, 100_000);
        // Only 11 videos were viewed this week, so the second page adds just one row.
        Wait.until("the week's last one", () -> VideoRows.count(list()) == 11);   // 11 viewed this week

        activity.findViewById(R.id.btn_hot_month_more).performClick();
        // The month button reloads the list, and a new first row shows the reload happened.
        Wait.until("the month's list", () -> VideoRows.name(list(), 0).equals("culture 15"));
        assertEquals(10, VideoRows.count(list()));

        activity.findViewById(R.id.fab_play).performClick();   // the month's list is played: it is the related list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Built from the intent the play button started, so the watch screen receives the month's
        // list as its related videos.
        ActivityController<WatchVideoActivity> watch =
                Robolectric.buildActivity(WatchVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Wait.until("the related videos", () -> {
            RecyclerView related = watch.get().findViewById(R.id.rv_relate);
            return VideoRows.count(related) == 10 && VideoRows.name(related, 0).equals("culture 15");
        });
        // Destroyed here, because tearDown only destroys the controller field.
        watch.destroy();
    }

    @Test
    public void chartRanksTheMostViewedMusicOfTheWeek() {
        start(PichartActivity.class, new Intent().putExtra("TITLE_OF_PICHART", "Top chart"));
        // Rows are in rank order, highest views first.
        assertEquals(List.of("Summer song", "Spring song"), VideoRows.names(list()));
        assertEquals("1", VideoRows.text(list(), 0, R.id.tv_rank));
        // The view count is shown with a " views" suffix.
        assertEquals("900 views", VideoRows.text(list(), 0, R.id.tv_views));
    }
}
