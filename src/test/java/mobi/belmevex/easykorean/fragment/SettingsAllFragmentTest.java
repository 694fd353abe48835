/*
 * Hosts SettingsAllFragment in a plain AppCompatActivity and checks its entry rows, the events its
 * premium buttons post, and its premium carousel. The Events collector from SettingsSheetTest is
 * registered on the default EventBus for each test and unregistered afterwards, so each test sees
 * only the states posted during it. Carousel tests advance main-looper time in 5.1 s steps, each
 * step allowing one automatic page turn. The last test removes the fragment while a code check is
 * still pending.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

/** The "more" page of the settings sheet: its entries' intents, the premium events, the carousel. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAllFragmentTest {
    private AppCompatActivity activity;
    private SettingsAllFragment fragment;
    private View root;
    /**
     * Shared with SettingsSheetTest; it records each EventSettingsHelper state in the order they
     * are posted.
     */
    private final SettingsSheetTest.Events events = new SettingsSheetTest.Events();

    @Before
    public void open() {
        ViewModels.reset();
        StandIn.server();   // the running sale-off the carousel shows first
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new SettingsAllFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.requireView();
        // Registered after the fragment is committed, so events posted while it is created are not
        // recorded.
        EventBus.getDefault().register(events);
        idle(100);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(events);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taps a row of the entry list and returns the intent the tap started, or null if there was
     * none.
     */
    private Intent tapRow(int position) {
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareFeedbackAndRateOpenTheirIntents() {
        // Share and feedback are wrapped in a chooser, so the real intent is read from its
        // EXTRA_INTENT, while rate starts its market intent directly.
        Intent share = tapRow(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=mobi.belmevex.easykorean"));

        Intent mail = tapRow(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        assertEquals("market://details?id=mobi.belmevex.easykorean", tapRow(2).getDataString());
    }

    @Test
    public void upgradeAndRestorePostTheirEvents() {
        root.findViewById(R.id.btn_upgrade).performClick();
        idle(500);
        root.findViewById(R.id.tv_restore).performClick();
        idle(500);
        // Exactly one event per tap, in tap order; any extra event fails the comparison.
        assertEquals(List.of(EventBusState.UPGRADE_PREMIUM, EventBusState.RESTORE_PURCHASE), events.states);
    }

    @Test
    public void carouselTurnsToItsLastPageThenBackToTheFirst() throws InterruptedException {
        ViewPager pager = root.findViewById(R.id.view_pager_premium);
        // six premium pages, and the sale page in front of them for a free user
        for (long end = System.currentTimeMillis() + 10_000; pager.getAdapter().getCount() < 7
                && System.currentTimeMillis() < end; Thread.sleep(20))
            idle(0);
        int last = pager.getAdapter().getCount() - 1;
        assertEquals(6, last);
        // Starts one page before the end. The first 5.1 s turns to the last page, and the next 5.1
        // s wraps around to page 0.
        pager.setCurrentItem(last - 1, false);
        idle(5_100);
        assertEquals(last, pager.getCurrentItem());
        idle(5_100);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void carouselIsSetUpAgainWhenItsViewComesBackFromTheBackStack() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Replacing the fragment and adding the change to the back stack destroys its view.
        // Popping it back builds a new view, whose pager must get an adapter again and resume
        // turning, from page 0 to page 1.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idle(100);
        fm.popBackStackImmediate();
        idle(100);
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager_premium);
        assertNotNull(pager.getAdapter());
        idle(5_100);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aCodeCheckAnsweredAfterTheScreenIsLeftIsRefusedQuietly() {
        root.findViewById(R.id.tv_active).performClick();
        idle(500);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_code)).setText("CODE-1");
        // Earlier checks are counted first, because the server's store may already hold some.
        int checks = StandIn.server().store("code_checks").size();
        input.findViewById(R.id.btn_ok).performClick();
        // The fragment is removed right after OK, before the server answers.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done once the server has recorded this check and no AsyncTask worker is still running,
        // so its result is left for the main looper.
        Wait.until("the code check", () -> StandIn.server().store("code_checks").size() > checks && pool.getActiveCount() == 0);
        idle(100);   // its answer
        // The answer that arrives after the fragment is gone leaves the user free.
        assertFalse(new PreferenceHelper(activity, "eup.mobi.korean_news").getUserData().isUserPremium());
    }
}
