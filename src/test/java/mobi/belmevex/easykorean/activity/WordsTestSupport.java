/*
 * Gives the word screens' tests a shared lifecycle and polling helpers. openStores readies the
 * databases before each test, and start runs an activity through Robolectric's full setup and
 * records its controller. closeStores destroys every recorded screen first and only then tears
 * down FlowManager, so no screen outlives the database configuration. waitFor drains the paused
 * main looper between checks of a condition, which lets results posted back from background
 * threads arrive. count and row read RecyclerViews without a real window.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.belmevex.easykorean.testing.Databases;

/**
 * The word screens' tests: the databases the app starts for each test, started screens
 * destroyed after it, and waits for the work the screens do off the main thread.
 */
abstract class WordsTestSupport {
    /**
     * Filled only by start, in start order, and drained by closeStores.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void openStores() {
        Databases.ready();
    }

    @After
    public void closeStores() {
        // The screens are destroyed before FlowManager.destroy, while the database configuration
        // they use still exists.
        for (ActivityController<?> controller : started) controller.destroy();
        FlowManager.destroy();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives create, start, postCreate, resume and visible, so the returned screen is
        // fully on screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Each pass idles the main looper before testing the condition, so a condition already met
     * returns at once without sleeping. The deadline is ten seconds of wall time, and fail throws
     * an AssertionError that ends the loop.
     */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep gives background threads time to finish before the looper is
                // drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static int count(RecyclerView rv) {
        // Returns -1 when no adapter is set yet, which keeps that case apart from an adapter with
        // zero rows.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The laid-out row at a position, after the list has been measured. */
    static View row(RecyclerView rv, int position) {
        // Exact 720×1280 specs plus layout attach the visible rows, and
        // findViewHolderForAdapterPosition only finds attached rows. A position outside that area
        // gives null, and reading itemView then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
