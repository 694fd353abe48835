package mobi.belmevex.easykorean.testing;

import java.util.Map;

/**
 * Under Robolectric the Google advertising-id service that the Facebook SDK binds to (AnalyticsApp's
 * AppEventsLogger.activateApp) never connects, so each test's app start leaves one thread of the
 * Facebook executor, AsyncTask.THREAD_POOL_EXECUTOR, waiting for it for ever. After some 25 tests in a
 * JVM that pool is full and the app's AsyncTasks on it never run. {@link #release()} interrupts those
 * waits: the SDK catches the interruption, goes without the id and gives the thread back to the pool.
 */
public final class StuckThreads {

    private StuckThreads() {
    }

    public static void release() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().equals("com.facebook.internal.AttributionIdentifiers$GoogleAdServiceConnection")
                        && frame.getMethodName().equals("getBinder")) {
                    t.getKey().interrupt();
                    break;
                }
            }
        }
    }
}
