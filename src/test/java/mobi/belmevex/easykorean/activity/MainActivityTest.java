/*
 * Walks the main screen through one activity: the open-app counter, a recreate, the favourites
 * switch on the easy news page, the five bottom tabs and the toolbar items. The ViewPager's
 * current item, the title, the fragment on screen and the started intents are all read after
 * idling the main looper. The same search menu item leads to different screens depending on the
 * tab shown. The helpers find the page on screen and the easy news child fragment through the
 * fragment managers.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.PichartActivity;
import mobi.belmevex.easykorean.fragment.MainDifficultFragment;
import mobi.belmevex.easykorean.fragment.MainEasyFragment;
import mobi.belmevex.easykorean.fragment.MainMoreFragment;
import mobi.belmevex.easykorean.fragment.NewsFavoriteFragment;
import mobi.belmevex.easykorean.fragment.NewsFragment;
import mobi.belmevex.easykorean.fragment.SettingsBSDF;
import mobi.belmevex.easykorean.fragment.dictionary.DictionaryFragment;
import mobi.belmevex.easykorean.fragment.hsk.HSKFragment;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fiveTabsShowTheirPagesAndTheToolbarReachesSearchFavouritesPodcastsAndSettings() {
        // StandIn.server() and ViewModels.reset() are called before the activity is built, and
        // Databases.ready() right after setup.
        StandIn.server();
        ViewModels.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Databases.ready();
        idle();
        // One opening is counted after the first creation under the "RATE_EJ" preferences.
        assertEquals(1, new PreferenceHelper(controller.get(), "RATE_EJ").getCountOpenApp());

        // a rebuild (night mode, language) is no new opening; the toolbar's favourites switch works on it
        controller.recreate();
        MainActivity activity = controller.get();
        idle();
        // After recreate the count is still 1, so a rebuild of the same activity is not counted
        // again.
        assertEquals(1, new PreferenceHelper(activity, "RATE_EJ").getCountOpenApp());
        assertTrue(easyNews(activity) instanceof NewsFragment);
        shadowOf(activity).clickMenuItem(R.id.item_favorite);
        idle();
        // The favourites item swaps the easy page's news_pager child from NewsFragment to
        // NewsFavoriteFragment.
        assertTrue(easyNews(activity) instanceof NewsFavoriteFragment);

        ViewGroup tabs = activity.findViewById(R.id.nav_tab_bar);
        // names and pages are parallel by tab index, so index 3 expects the label "TOPIK" and
        // HSKFragment.
        String[] names = {"Easy", "Difficult", "Dictionary", "TOPIK", "More"};
        Class<?>[] pages = {MainEasyFragment.class, MainDifficultFragment.class, DictionaryFragment.class,
                HSKFragment.class, MainMoreFragment.class};
        assertEquals(names.length, tabs.getChildCount());
        // Walks from the last tab to the first, which leaves the pager on Easy when the loop ends.
        for (int i = names.length - 1; i >= 0; i--) {
            // Each tab's second child is taken as its label.
            assertEquals(names[i], ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
            tabs.getChildAt(i).performClick();
            idle();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(names[i], activity.getTitle().toString());
            // shown() throws NoSuchElementException when no resumed fragment has a visible view,
            // so a blank page fails here.
            Fragment page = shown(activity);
            assertEquals(pages[i], page.getClass());
            // Only the More tab checks its own menu: there search opens SearchVideoActivity, and
            // podcast moves the inner viewPager_more to page 1.
            if (i == 4) {   // the videos: search and chart reach their screens
                shadowOf(activity).clickMenuItem(R.id.item_search);
                assertEquals(SearchVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                shadowOf(activity).clickMenuItem(R.id.item_chart);
                assertEquals(PichartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                shadowOf(activity).clickMenuItem(R.id.item_podcast);
                idle();
                assertEquals(1, ((ViewPager) page.requireView().findViewById(R.id.viewPager_more)).getCurrentItem());
            }
        }

        // Back on Easy after the loop, the same item_search opens SearchActivity instead.
        shadowOf(activity).clickMenuItem(R.id.item_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.item_settings);
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SettingsBSDF));
        controller.pause().stop().destroy();
    }

    private static Fragment shown(MainActivity activity) {
        // A fragment must be resumed and also have a view that is shown, which picks the single
        // page the user sees.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getView() != null && f.getView().isShown()).findFirst().get();
    }

    private static Fragment easyNews(MainActivity activity) {
        // Takes the first MainEasyFragment and looks in its child fragment manager for the
        // fragment in news_pager; get() throws if there is no easy page.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainEasyFragment).findFirst().get()
                .getChildFragmentManager().findFragmentById(R.id.news_pager);
    }

    /**
     * One second on the main looper lets posted work and short delays finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
