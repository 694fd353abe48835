/*
 * Builds five tabs in a fixed order, hands them to MainPagerAdapter for the ViewPager and mirrors
 * them in a NavigationTabBar. The pager's current page drives both the title and which toolbar
 * items onPrepareOptionsMenu shows. Three boolean flags remember each page's toggled mode and are
 * passed to the adapter when their item is tapped. The open counter and the streak move only when
 * onCreate gets no saved state.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.PichartActivity;
import mobi.belmevex.easykorean.adapter.MainPagerAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.fragment.SettingsBSDF;
import mobi.belmevex.easykorean.model.other.MainTabItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;

/**
 * The launcher: five pages (easy news, difficult news, dictionary, TOPIK exams, more) under a tab
 * bar. The toolbar searches the news (or the videos, on the more page's videos, where it also opens
 * the chart), switches a news page to its favourites or the more page to
 * podcasts, and opens the settings sheet. Each start (not a rebuild after a night mode or language
 * change) counts one opening of the app in the "RATE_EJ" preferences (NewsActivity's free-article
 * counter and AdsInterval read it) and moves the day's streak, which gives a new day its free
 * articles back.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab indexes follow the order of the addTab calls: 0 easy, 1 difficult, 2 dictionary, 3
     * TOPIK, 4 more.
     */
    public static final int PAGE_EASY = 0;
    public static final int PAGE_DIFFICULT = 1;
    public static final int PAGE_MORE = 4;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.nav_tab_bar)
    NavigationTabBar navTabBar;

    private MainPagerAdapter adapter;
    private final ArrayList<MainTabItem> tabItems = new ArrayList<>();
    /**
     * Current mode of each page's toggle; each tap flips one flag and passes the new value to the
     * adapter.
     */
    private boolean favoriteEasy, favoriteDifficult, morePodcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MainPagerAdapter makes its own page fragments, so none is restored from a previous run.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);

        // A restore after a configuration change or process death carries saved state, so it is
        // not counted again.
        if (savedInstanceState == null) {
            PreferenceHelper ratePreferenceHelper = new PreferenceHelper(this, "RATE_EJ");
            ratePreferenceHelper.setCountOpenApp(ratePreferenceHelper.getCountOpenApp() + 1);
            preferenceHelper.setStreak();
        }

        setSupportActionBar(toolbar);
        setupTheme();
        setupViewPager();
    }

    private void setupViewPager() {
        addTab(R.string.tab_easy, R.drawable.ic_tab_easy);
        addTab(R.string.tab_difficult, R.drawable.ic_tab_difficult);
        addTab(R.string.tab_dictionary, R.drawable.ic_tab_dictionary);
        addTab(R.string.tab_topik, R.drawable.ic_tab_topik);
        addTab(R.string.tab_more, R.drawable.ic_tab_more);

        adapter = new MainPagerAdapter(getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(adapter);

        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        // Every tab gets the same background colour, the night variant when night mode is on.
        int color = getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorPrimaryDarkNight : R.color.colorPrimaryDark);
        for (MainTabItem item : tabItems) {
            // Each tab shows the same drawable when selected, because addTab loads the same icon
            // for both.
            models.add(new NavigationTabBar.Model.Builder(item.getIcon(), color)
                    .selectedIcon(item.getIconSelected())
                    .title(item.getName())
                    .build());
        }
        navTabBar.setModels(models);
        // The bar starts on the easy page, and the pager also sends it page changes.
        navTabBar.setViewPager(viewPager, PAGE_EASY);
        viewPager.addOnPageChangeListener(navTabBar);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(tabItems.get(position).getName());
                // Rebuilds the menu so onPrepareOptionsMenu shows the items for the new page.
                invalidateOptionsMenu();
            }
        });
        // The listener fires only on a change, so the first page's title is set here.
        setTitle(tabItems.get(PAGE_EASY).getName());
    }

    private void addTab(int name, int icon) {
        tabItems.add(new MainTabItem(getString(name), getResources().getDrawable(icon), getResources().getDrawable(icon)));
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        // Only night mode and language changes rebuild the screen; other changes are left to
        // BaseActivity.
        switch (event.getStateChange()) {
            case NIGHT_MODE:
            case CHANGED_LANGUAGE:
                resetActivity();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int page = viewPager.getCurrentItem();
        // Visibility per page: pages 0 and 1 show search and favourite; page 4 shows podcast, plus
        // search and chart while the videos are showing; pages 2 and 3 show none of these four.
        boolean isNews = page == PAGE_EASY || page == PAGE_DIFFICULT;
        boolean isVideo = page == PAGE_MORE && !morePodcast;
        menu.findItem(R.id.item_search).setVisible(isNews || isVideo);
        menu.findItem(R.id.item_chart).setVisible(isVideo);
        menu.findItem(R.id.item_favorite).setVisible(isNews);
        menu.findItem(R.id.item_podcast).setVisible(page == PAGE_MORE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_search) {
            // On the more page, search opens the video search unless podcasts are shown; on a news
            // page it opens the news search.
            boolean isVideo = viewPager.getCurrentItem() == PAGE_MORE && !morePodcast;
            startActivity(new Intent(this, isVideo ? SearchVideoActivity.class : SearchActivity.class));
        } else if (id == R.id.item_chart) {
            startActivity(new Intent(this, PichartActivity.class).putExtra("TITLE_OF_PICHART", getString(R.string.top_chart)));
        } else if (id == R.id.item_favorite) {
            // The favourite item is visible only on pages 0 and 1, so the else branch is the
            // difficult page.
            if (viewPager.getCurrentItem() == PAGE_EASY) {
                favoriteEasy = !favoriteEasy;
                adapter.toggleEasyNews(favoriteEasy);
            } else {
                favoriteDifficult = !favoriteDifficult;
                adapter.toggleDifficultNews(favoriteDifficult);
            }
        } else if (id == R.id.item_podcast) {
            morePodcast = !morePodcast;
            adapter.toggleMorePodcast(morePodcast);
        } else if (id == R.id.item_settings) {
            SettingsBSDF settingsBSDF = SettingsBSDF.newInstance(0);
            settingsBSDF.show(getSupportFragmentManager(), settingsBSDF.getTag());
        } else {
            // Unknown items go to the superclass; every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
