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

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        final List<EventBusState> heard = new ArrayList<>();

        @Override
        public void onSettingsEvent(EventSettingsHelper event) {
            super.onSettingsEvent(event);
            heard.add(event.getStateChange());
        }
    }

    @After
    public void dayAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void takesTheStoredNightModeAndHearsSettingsUntilDestroyed() {
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news").setNightMode(true);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // another screen in front (e.g. the settings) changes the night mode
        controller.pause().stop();
        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.NIGHT_MODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(EventBusState.NIGHT_MODE), screen.heard);

        controller.destroy();
        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.FONT_SIZE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.heard.size());
    }
}
