package mobi.belmevex.easykorean.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortLevelWordAdapterTest {

    @Test
    public void theSavedLevelOrderIsShownAndADragChangesIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(1, 2, 0), new SortLevelWordAdapter(app).getmItems());

        new PreferenceHelper(app, "eup.mobi.korean_news").setSortLevelWordReview("[0,2,1]");
        SortLevelWordAdapter adapter = new SortLevelWordAdapter(app);
        assertEquals(Arrays.asList(0, 2, 1), adapter.getmItems());
        adapter.onItemMove(0, 2);
        assertEquals(Arrays.asList(2, 1, 0), adapter.getmItems());
    }
}
