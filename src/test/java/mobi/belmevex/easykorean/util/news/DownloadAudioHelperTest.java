/*
 * Tests DownloadAudioHelper against a local HttpServer started for each test on a free loopback
 * port. The server answers only /audio/news-7.mp3 with the AUDIO bytes and returns 404 for any
 * other path. A Listener on the default EventBus records the state of each EventSettingsHelper
 * event. Since the download runs off the main thread, waitForToast idles the main looper until the
 * helper's result toast appears, and only then are the file on disk and the recorded events
 * checked.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadAudioHelperTest {
    /**
     * Six bytes served as the file body. The saved file is compared with them byte for byte.
     */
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
    private HttpServer audioServer;
    private String base;

    /** A file server of its own on a free port (the audio files are on the article's or podcast's host). */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        audioServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        audioServer.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/audio/news-7.mp3");
            // A length of -1 tells HttpServer there is no body, so the 404 carries only headers.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? AUDIO.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(AUDIO);
            }
        });
        audioServer.start();
        // Built from the port actually bound, since that port changes on every run.
        base = "http://127.0.0.1:" + audioServer.getAddress().getPort() + "/audio/";
        // Registered last, after the server is up, and unregistered first in tearDown.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        audioServer.stop(0);
    }

    @Test
    public void savesTheAudioForOfflineListeningAndTellsTheScreens() throws Exception {
        new DownloadAudioHelper(context, "news-7").downloadAudioWithUrl(base + "news-7.mp3", true);
        waitForToast(R.string.download_audio_done);

        // The file is expected under the app's files directory in audios/.
        File file = new File(context.getFilesDir(), "audios/news-7.mp3");
        assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
        // Exactly one DOWNLOADED_AUDIO event is recorded, so screens are told only once.
        assertEquals(List.of(EventBusState.DOWNLOADED_AUDIO), listener.events);
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        new DownloadAudioHelper(context, "missing.mp3").downloadAudioWithUrl(base + "missing.mp3", true);
        waitForToast(R.string.download_audio_failed);

        // Neither the final file nor a partial .part file may remain after the 404.
        assertFalse(new File(context.getFilesDir(), "audios/missing.mp3").exists());
        assertFalse(new File(context.getFilesDir(), "audios/missing.mp3.part").exists());
        // A failed download posts no event.
        assertTrue(listener.events.isEmpty());
    }

    private void waitForToast(int message) throws InterruptedException {
        String text = context.getString(message);
        // At most 250 rounds of 20 ms, about 5 s in all. Each round sleeps and then runs the main
        // looper, so results posted from the worker thread reach the toast.
        for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Repeated after the loop, so a timeout fails with the last toast text shown instead of
        // passing silently.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
