package mobi.belmevex.easykorean.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.RuntimeEnvironment;

/**
 * AnalyticsApp starts DBFlow on a worker thread: {@link #ready()} waits until it has started for this
 * test's application, so WordReviewDB, NewsOfflineDB and EasyNewsDB work from then on.
 */
public final class Databases {

    private Databases() {
    }

    public static void ready() {
        long end = System.currentTimeMillis() + 30_000;
        while (!startedForThisApp()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("DBFlow did not start");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean startedForThisApp() {
        try {
            return FlowManager.getContext() == RuntimeEnvironment.getApplication();
        } catch (IllegalStateException notYet) {
            return false;
        }
    }
}
