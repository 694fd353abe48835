/*
 * Drives EndlessRecyclerViewScrollListener through a LinearLayoutManager whose item count and last
 * visible position come from two plain fields. Each step sets those fields and calls onScrolled
 * directly with a null RecyclerView. The overridden onLoadMore records each requested page number
 * in pages, and the assertions compare that list after each step.
 */
package mobi.belmevex.easykorean.listener;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessRecyclerViewScrollListenerTest {
    private int itemCount = 20;
    private int lastVisible = 5;
    private final List<Integer> pages = new ArrayList<>();

    /**
     * Only these two overrides are read by the listener in these steps, so no RecyclerView or
     * adapter is attached.
     */
    private final LinearLayoutManager layoutManager = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    };

    private final EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(layoutManager) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            pages.add(page);
        }
    };

    @Test
    public void asksForTheNextPageNearTheEndOnlyWhenAllowed() {
        // With 20 items and item 5 the last visible one, the end is still far away, so no page is
        // requested.
        listener.onScrolled(null, 0, 10);
        assertEquals("far from the end", 0, pages.size());

        // Item 16 of 20 is near the end, but a negative dy is an upward scroll, so nothing is
        // requested.
        lastVisible = 16;
        listener.onScrolled(null, 0, -10);
        assertEquals("scrolling up", 0, pages.size());
        listener.onScrolled(null, 0, 10);
        // The second downward scroll adds nothing because the listener waits until
        // setCanLoadMore(true).
        listener.onScrolled(null, 0, 10);
        assertEquals("one request until the host allows more", List.of(1), pages);

        itemCount = 40;
        lastVisible = 36;
        // The list has grown to 40 items and item 36 is visible, so after being allowed again the
        // listener asks for page 2.
        listener.setCanLoadMore(true);
        listener.onScrolled(null, 0, 10);
        assertEquals(List.of(1, 2), pages);

        // resetState restarts the page count, so the next request near the end is page 1 again.
        listener.resetState();
        listener.onScrolled(null, 0, 10);
        assertEquals("counting starts again after a reset", List.of(1, 2, 1), pages);
    }
}
