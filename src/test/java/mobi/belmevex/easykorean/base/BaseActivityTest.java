/*
 * Drives a BaseActivity subclass through its lifecycle under Robolectric. It checks three
 * behaviours: the night mode stored in preferences is applied, time spent resumed is added to the
 * stored time-on-app total, and EventBus EventState posts arrive only until the activity is
 * destroyed. Screen records each event after the base handler has run, so deliveries can be
 * counted. dayAgain resets the process-wide default night mode so later tests start in day mode.
 */
package mobi.belmevex.easykorean.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.util.app.EventState;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can create it as an activity.
     */
    public static class Screen extends BaseActivity {
        final List<EventState> heard = new ArrayList<>();

        @Override
        public void onEventBus(EventState event) {
            super.onEventBus(event);
            heard.add(event);
        }
    }

    @After
    public void dayAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void takesTheStoredNightModeCountsItsTimeInFrontAndHearsTheAppsMessagesUntilDestroyed() {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news");
        prefs.setNightMode(true);
        // setup runs create through resume, so the night flag has to be stored before this line.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // in front for 2 minutes 5 seconds, then another screen in front posts a message
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        // The 125 seconds are counted by the time the screen stops; a stopped screen still
        // receives the post that follows.
        controller.pause().stop();
        assertEquals(125, prefs.getTimeOnApp() / 1000);   // "2m 5s" on the profile
        EventBus.getDefault().post(EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE);
        // Idling lets any main-thread delivery run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE), screen.heard);

        // Once destroyed the screen receives no more posts, so the second post leaves the list at
        // one event.
        controller.destroy();
        EventBus.getDefault().post(EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.heard.size());
    }
}
