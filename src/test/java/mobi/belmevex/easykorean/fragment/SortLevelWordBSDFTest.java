/*
 * Drives the sort sheet inside a bare AppCompatActivity. It seeds a level order, then changes the
 * remember and don't-know buttons, the random switch and the order. After dismissal it checks that
 * PreferenceHelper holds the new values and that the default EventBus carried exactly two state
 * changes to this test instance.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.SortLevelWordAdapter;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class SortLevelWordBSDFTest {
    /**
     * Filled by onSettingsEvent in arrival order, so the last assertion checks both which states
     * were posted and in what order.
     */
    private final List<EventBusState> posted = new ArrayList<>();

    @Subscribe
    public void onSettingsEvent(EventSettingsHelper event) {
        posted.add(event.getStateChange());
    }

    @Test
    public void filtersAndLevelOrderAreSavedAndAnnouncedOnClose() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceHelper prefs = new PreferenceHelper(host, "eup.mobi.korean_news");
        // A known starting order for the drag below.
        prefs.setSortLevelWordReview("[0,1,2]");
        // Registered before the sheet opens, so every announcement the sheet makes reaches posted.
        EventBus.getDefault().register(this);

        SortLevelWordBSDF sheet = new SortLevelWordBSDF();
        sheet.show(host.getSupportFragmentManager(), "sort");
        // Lets the show transaction commit; before that, getView returns null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = sheet.getView();
        view.findViewById(R.id.btn_remember).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click per frame
        view.findViewById(R.id.btn_dont_know).performClick();
        ((SwitchCompat) view.findViewById(R.id.random_sc)).setChecked(true);
        RecyclerView rv = view.findViewById(R.id.rv);
        ((SortLevelWordAdapter) rv.getAdapter()).onItemMove(0, 2);
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The default bus is shared, so this instance is taken off it before the assertions, any
        // of which may throw.
        EventBus.getDefault().unregister(this);

        assertTrue(prefs.getRemember());
        assertFalse(prefs.getDontKnow());
        assertTrue(prefs.isRandomWord());
        assertEquals("[1,2,0]", prefs.getSortLevelWordReview());
        assertEquals(Arrays.asList(EventBusState.SORT_WORD_REVIEW_RANDOM, EventBusState.SORT_WORD_REVIEW_LEVEL), posted);
    }
}
