package mobi.belmevex.easykorean.util.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import standin.server.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadAudioHelperTest {
    private static final byte[] AUDIO = {'I', 'D', '3', 1, 2, 3};

    public static class Listener {
        final List<EventBusState> events = new ArrayList<>();

        @Subscribe
        public void on(EventSettingsHelper event) {
            events.add(event.getStateChange());
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        StandIn.server().get("/audio-test/news-7.mp3", req -> Reply.bytes(AUDIO, "audio/mpeg"));
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void savesTheAudioForOfflineListeningAndTellsTheScreens() throws Exception {
        new DownloadAudioHelper(context, "news-7").downloadAudioWithUrl("http://news.example/audio-test/news-7.mp3", true);
        waitForToast(R.string.download_audio_done);

        File file = new File(context.getFilesDir(), "audios/news-7.mp3");
        assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
        assertEquals(List.of(EventBusState.DOWNLOADED_AUDIO), listener.events);
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        new DownloadAudioHelper(context, "missing.mp3").downloadAudioWithUrl("http://news.example/audio-test/missing.mp3", true);
        waitForToast(R.string.download_audio_failed);

        assertFalse(new File(context.getFilesDir(), "audios/missing.mp3").exists());
        assertFalse(new File(context.getFilesDir(), "audios/missing.mp3.part").exists());
        assertTrue(listener.events.isEmpty());
    }

    private void waitForToast(int message) throws InterruptedException {
        String text = context.getString(message);
        for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
