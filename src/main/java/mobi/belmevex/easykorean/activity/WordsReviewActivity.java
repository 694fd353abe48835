/*
 * Shows a set of Korean words in two pager tabs, a vocabulary list at index 0 and flashcards at
 * index 1. A segmented control switches both tabs between all words and favorites. The toolbar
 * offers sorting and exporting the words as shared text. The words come from intent extras: a
 * ready JSON string, a review type and level, or a category whose words are loaded from
 * WordReviewDB and serialized with Gson. The tab listener, the auto-play button, segment changes
 * and callbacks from the words fragment all read and flip isAutoPlaying, and the play/pause icon
 * on fabAutoPlay is kept in step with it. Banner and interval ads run only for users without
 * premium data.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import devlight.io.library.ntb.NavigationTabBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.WordAdapter;
import mobi.belmevex.easykorean.adapter.WordReviewPagerAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.fragment.FlashcardSettingsBSDF;
import mobi.belmevex.easykorean.fragment.SortLevelWordBSDF;
import mobi.belmevex.easykorean.fragment.WordsFragment;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.AdsInterval;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.listener.ExportCallBack;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.other.MainTabItem;
import mobi.belmevex.easykorean.util.Converter;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.helper.NormalAsyncHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.TapTargetHelper;
import mobi.belmevex.easykorean.util.word.ExportWordsHelper;

/**
 * Receives banner height changes through BannerEvent, favorite/current choices through the
 * segmented RadioGroup, and auto-play completion and button-visibility reports from the words
 * fragment through AutoPlayListener.
 */
public class WordsReviewActivity extends BaseActivity implements BannerEvent,
        RadioGroup.OnCheckedChangeListener, WordsFragment.AutoPlayListener {
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.ntb_horizontal)
    NavigationTabBar navTabBar;
    @BindView(R.id.fab)
    ImageButton fabAutoPlay;
    @BindView(R.id.fab_setting)
    ImageView fabSettings;
    @BindView(R.id.segment_control)
    SegmentedGroup segmentControl;
    @BindView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @BindView(R.id.layout_review)
    RelativeLayout layout_review;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.btn_edit)
    ImageButton editButton;
    @BindString(R.string.alert_tip_toturial_card)
    String tutorial_card;
    @BindView(R.id.progress_bar_export)
    ProgressBar progress_bar_export;
    private MenuItem item_export;
    /**
     * Keeps "default" when a "words" extra is supplied. Otherwise it is replaced by the extra's
     * value, and it becomes null when that extra is missing, which selects the category path in
     * intentLevelWords.
     */
    private String WORD_REVIEW_TYPE = "default";
    /**
     * True while the current tab is auto-speaking. When true the fab shows the pause icon, and
     * when false it shows the play icon.
     */
    private boolean isAutoPlaying = false;
    private WordReviewPagerAdapter adapter;
    /**
     * JSON text of the words handed to the pager adapter, or null when the review is driven by
     * type and level instead.
     */
    private String data;
    private AdsInterval adsInterval;
    /**
     * Last emptiness reported by the words fragment, so a tab switch does not bring the auto-play
     * button back for an empty list.
     */
    private boolean isEmpty = false;
    /**
     * Starts at 0 to match setViewPager(viewPager, 0), so the first tab selection does not count
     * as a change.
     */
    private int lastPagerSelected = 0;
    /**
     * Only a value above 0 turns on the edit button, and only on the list tab.
     */
    private int categoryId = 0;

    /**
     * Mirrors the segment choice. actionExport reads it to decide between exporting the sorted
     * list and exporting favorites.
     */
    private boolean isFavorite = false;
    private int LEVEL_WORD = 1;
    private TextView exportTv;
    private TextView sortTv;
    private NormalAsyncHelper sortSync;
    /**
     * Runs before the export task starts and shows the progress bar until onPostExecute hides it.
     */
    private final VoidCallback onPreExecute = new VoidCallback() {
        @Override
        public void execute() {
            progress_bar_export.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Treats a null or empty export result as a connection failure. Any other text is sent through
     * the system share chooser as plain text.
     */
    private final ExportCallBack onPostExecute = new ExportCallBack() {
        @Override
        public void execute(String result) {
            progress_bar_export.setVisibility(View.GONE);
            if (result == null || result.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                sendIntent.putExtra(Intent.EXTRA_TEXT, result);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_review);
        ButterKnife.bind(this);

        // Applies edge-to-edge insets to the root review layout.
        ActivityHelper.applyEdgeToEdgeAndInsets(this, layout_review);

        // Must run before initUI, because setupViewPager passes data, WORD_REVIEW_TYPE and
        // LEVEL_WORD into the pager adapter.
        intentLevelWords();
        initUI();

        // The same premium check is repeated in onDestroy before the exit interval ad is shown.
        if (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsBanner = new AdsBanner(this, getLifecycle());
            adsBanner.createBanner(containerAdView, false);
            adsInterval = new AdsInterval(this, getSupportFragmentManager());
            adsInterval.showIntervalAds();
        }
        // Created after the UI, so actionExport checks it for null in case the menu is used early.
        sortSync = new NormalAsyncHelper(this);

        showTipWordReview();
    }

    /**
     * Picks the source of the words in priority order. A "words" extra wins and is used as-is.
     * Without it, WORD_REVIEW_TYPE and WORD_REVIEW_LEVEL (default 1) are read. Only when the type
     * is also absent are the category's words loaded. For example, extras holding only categoryId
     * 5 give a null type, JSON of category 5's words, and a visible edit button.
     */
    private void intentLevelWords() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("words", null);
            if (data == null) {
                WORD_REVIEW_TYPE = bundle.getString("WORD_REVIEW_TYPE");
                LEVEL_WORD = bundle.getInt("WORD_REVIEW_LEVEL", 1);
                if (WORD_REVIEW_TYPE == null) {
                    categoryId = bundle.getInt("categoryId");
                    // The category's entry words are turned into the same JSON form that a "words"
                    // extra would carry, so the adapter receives one format either way.
                    data = new Gson().toJson(WordReviewDB.getEntryWords(categoryId));
                    if (categoryId > 0 && data != null) {
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initUI() {
        setupTheme();

        // Hidden at start because the pager opens on tab 0. The tab listener shows it only on
        // index 1.
        fabSettings.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The initial check is made before the listener is attached, so it does not trigger
        // onCheckedChanged.
        segmentControl.check(R.id.btn_current);
        segmentControl.setOnCheckedChangeListener(this);

        setupViewPager();
    }

    private void setupViewPager() {
        // The tab order fixes the indexes used below: 0 is the vocabulary list and 1 is the
        // flashcards.
        ArrayList<MainTabItem> models = new ArrayList<>();
        models.add(new MainTabItem(getString(R.string.vocabulary),
                getResources().getDrawable(R.drawable.ic_playlist_filled),
                getResources().getDrawable(R.drawable.ic_playlist_filled)));
        models.add(new MainTabItem(getString(R.string.flashcard),
                getResources().getDrawable(R.drawable.ic_flashcards),
                getResources().getDrawable(R.drawable.ic_flashcards)));

        this.adapter = new WordReviewPagerAdapter(getSupportFragmentManager(), data,
                this.WORD_REVIEW_TYPE, this.LEVEL_WORD, models);
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps the page not on screen attached while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);

        final ArrayList<NavigationTabBar.Model> models_navbar = new ArrayList<>();
        // One tint for every tab icon, chosen by night mode.
        int color = getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorPrimaryDarkNight : R.color.colorPrimaryDark);
        for (MainTabItem item : models) {
            models_navbar.add(new NavigationTabBar.Model.Builder(item.getIcon(), color)
                    .selectedIcon(item.getIconSelected())
                    .title(item.getName())
                    .build());
        }
        navTabBar.setModels(models_navbar);
        navTabBar.setViewPager(viewPager, 0);
        // Makes swipes on the pager update the tab bar as well as tab taps.
        viewPager.addOnPageChangeListener(navTabBar);
        navTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                model.hideBadge();
                if (index == 1)
                    fabSettings.setVisibility(View.VISIBLE);
                else
                    fabSettings.setVisibility(View.GONE);

                // Brings the auto-play button back after a tab switch unless the list was reported
                // empty.
                if (fabAutoPlay != null && !isEmpty)
                    fabAutoPlay.setVisibility(View.VISIBLE);
                // Only a real change of tab pauses playback or offers the flashcard tip.
                if (lastPagerSelected != index) {
                    if (index != 0)
                        showTipFlashCard();
                    // Pauses the fragment of the tab being left: moving to index 1 pauses the
                    // words fragment, and moving back to 0 pauses the flashcard fragment. Because
                    // isAutoPlaying is true here, the icon becomes play and the flag becomes
                    // false.
                    if (adapter != null && isAutoPlaying) {
                        if (index != 0) {
                            if (adapter.getWordsFragment() != null)
                                adapter.getWordsFragment().onPauseAutoSpeak();
                        } else {
                            if (adapter.getFlashcardFragment() != null)
                                adapter.getFlashcardFragment().onPauseAutoSpeak();
                        }
                        changeFABIcon(isAutoPlaying ? R.drawable.ic_play_filled : R.drawable.ic_pause_filled);
                        isAutoPlaying = !isAutoPlaying;
                    }
                    lastPagerSelected = index;
                }

                // The edit button belongs to category-based reviews and is visible only on the
                // list tab.
                if (categoryId > 0 && data != null) {
                    editButton.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void setupTheme() {
        super.setupTheme();

        boolean isNightMode = preferenceHelper.isNightMode();
        navTabBar.setBgColor(getResources().getColor(isNightMode ? R.color.colorPrimaryNight : R.color.colorPrimary));
        layout_review.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : android.R.color.white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.review_menu, menu);
        item_export = menu.findItem(R.id.item_export);
        item_export.setActionView(R.layout.badge_menu_item);
        View actionView = item_export.getActionView();
        ImageView icon_export = actionView.findViewById(R.id.ic_badge);
        icon_export.setImageDrawable(getResources().getDrawable(R.drawable.export));
        exportTv = actionView.findViewById(R.id.notifcation_item_menu_textview);
        // The badge text starts hidden and is hidden again whenever the item is used.
        exportTv.setVisibility(View.GONE);
        actionView.setOnClickListener(view -> onOptionsItemSelected(item_export));
        exportTv.setOnClickListener(view -> onOptionsItemSelected(item_export));
        actionView.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(item_export));

        MenuItem item_sort = menu.findItem(R.id.item_sort);
        item_sort.setActionView(R.layout.badge_menu_item);
        View view_sort = item_sort.getActionView();
        ImageView icon_sort = view_sort.findViewById(R.id.ic_badge);
        icon_sort.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort));
        sortTv = view_sort.findViewById(R.id.notifcation_item_menu_textview);
        sortTv.setVisibility(View.GONE);
        view_sort.setOnClickListener(view -> onOptionsItemSelected(item_sort));
        sortTv.setOnClickListener(view -> onOptionsItemSelected(item_sort));
        view_sort.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(item_sort));

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.item_export:
                if (exportTv != null) exportTv.setVisibility(View.GONE);
                actionExport();
                return true;
            case R.id.item_sort:
                if (sortTv != null) sortTv.setVisibility(View.GONE);
                showBottomSheetDFSort();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showBottomSheetDFSort() {
        SortLevelWordBSDF bsdFragment = new SortLevelWordBSDF();
        bsdFragment.show(getSupportFragmentManager(), bsdFragment.getTag());
    }

    /**
     * Sorts the words fragment's list by level through NormalAsyncHelper, then hands the result to
     * ExportWordsHelper. Nothing happens when the helper, the adapter or the words fragment is
     * missing.
     */
    private void actionExport() {
        if (sortSync != null && adapter != null && adapter.getWordsFragment() != null) {
            sortSync.execute(() -> WordsReviewActivity.this.adapter.getWordsFragment().sortWordByLevel(), sorted -> {
                // Re-checks the adapter and fragment because they are read again after the sort,
                // and a null sort result is reported as an error.
                if (adapter == null || adapter.getWordsFragment() == null || sorted == null) {
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    return null;
                }

                // In favorite mode with no favorite words saved, the export stops with a toast.
                if (isFavorite && WordReviewDB.isEmptyFavorite()) {
                    Toast.makeText(this, R.string.empty_favorite_word, Toast.LENGTH_SHORT).show();
                    return null;
                }

                // In favorite mode the helper loads the words itself, so an empty list is passed
                List filtered = isFavorite ? new ArrayList<>() : sorted;
                // Runs on the thread pool rather than AsyncTask's default serial executor, so it
                // does not wait behind other AsyncTasks. The progress bar and the share step are
                // driven by onPreExecute and onPostExecute.
                new ExportWordsHelper(isFavorite, this,
                        onPreExecute, onPostExecute)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{filtered});
                // The result callback must return a value, and null is returned on every path.
                return null;
            });
        }
    }

    @OnClick({R.id.btn_edit, R.id.fab, R.id.fab_setting})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Auto-play needs a network connection, and nothing changes when the device is
                // offline.
                if (!NetworkHelper.isNetWork(this)) {
                    Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.adapter != null) {
                    // The icon is picked from the state before the flip: when not playing, the
                    // pause icon is shown because playback is starting.
                    changeFABIcon(isAutoPlaying ? R.drawable.ic_play_filled : R.drawable.ic_pause_filled);

                    // The visible tab decides which fragment starts or pauses speaking.
                    if (viewPager.getCurrentItem() == 0) {
                        if (this.adapter.getWordsFragment() != null) {
                            if (isAutoPlaying)
                                adapter.getWordsFragment().onPauseAutoSpeak();
                            else
                                adapter.getWordsFragment().onAutoSpeak();
                        }
                    } else if (this.adapter.getFlashcardFragment() != null) {
                        if (isAutoPlaying)
                            adapter.getFlashcardFragment().onPauseAutoSpeak();
                        else
                            adapter.getFlashcardFragment().onAutoSpeak();
                    }

                    isAutoPlaying = !isAutoPlaying;

                    // Logs the new state as the text "true" or "false".
                    trackerEvent("review_word", "auto_play", String.valueOf(isAutoPlaying));
                }
                break;
            case R.id.fab_setting:
                // The settings sheet opens after the scale animation finishes.
                AnimationHelper.ScaleAnimation(v, () -> {
                    FlashcardSettingsBSDF bsdFragment = FlashcardSettingsBSDF.newInstance();
                    bsdFragment.show(getSupportFragmentManager(), bsdFragment.getTag());
                }, 0.94f);
                break;
            case R.id.btn_edit:
                // Toggles edit mode in the words list for this category. The local name adapter
                // hides the pager adapter field, which is why the field is reached through
                // this.adapter.
                AnimationHelper.ScaleAnimation(editButton, () -> {
                    if (adapter != null && adapter.getWordsFragment() != null) {
                        WordAdapter adapter = this.adapter.getWordsFragment().getAdapter();
                        if (adapter != null) {
                            adapter.toggleEditing(this.categoryId);
                        }
                    }
                }, 0.94f);
                break;
        }
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        LinearLayout.LayoutParams navBar_params = (LinearLayout.LayoutParams) navTabBar.getLayoutParams();
        navBar_params.setMargins(0, 0, 0, bannerHeight);
        navTabBar.setLayoutParams(navBar_params);

        CoordinatorLayout.LayoutParams content_params = (CoordinatorLayout.LayoutParams) layoutContent.getLayoutParams();
        content_params.setMargins(0, 0, 0, bannerHeight + Converter.Companion.dp2px(60, getApplicationContext()));
        layoutContent.setLayoutParams(content_params);

        CoordinatorLayout.LayoutParams fab_params = (CoordinatorLayout.LayoutParams) editButton.getLayoutParams();
        fab_params.setMargins(0, 0, 0, bannerHeight + Converter.Companion.dp2px(26, this));
        editButton.setLayoutParams(fab_params);
    }

    @Override
    public void onAdsmobEvent(AdsHelper ads) {
        super.onAdsmobEvent(ads);
        // When ads are removed, the banner container is hidden and every margin is reset with
        // height 0.
        if (ads.getState() == AdsHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);

        // Night mode and language changes rebuild the whole activity, so the colors and strings
        // set in setupTheme and setupViewPager are applied again.
        if (event.getStateChange() == EventBusState.NIGHT_MODE
                || event.getStateChange() == EventBusState.CHANGED_LANGUAGE) {
            resetActivity();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        if (adapter == null)
            return;

        if (fabAutoPlay != null) fabAutoPlay.setVisibility(View.VISIBLE);
        switch (checked) {
            case R.id.btn_current:
                isFavorite = false;
                if (adapter.getFlashcardFragment() != null)
                    adapter.getFlashcardFragment().onActionFavorite(false);
                if (adapter.getWordsFragment() != null)
                    adapter.getWordsFragment().onActionFavorite(false);
                break;
            case R.id.btn_favorite:
                isFavorite = true;
                if (adapter.getFlashcardFragment() != null)
                    adapter.getFlashcardFragment().onActionFavorite(true);
                if (adapter.getWordsFragment() != null)
                    adapter.getWordsFragment().onActionFavorite(true);
                break;
        }

        // After a mode switch the auto-play state is reset to stopped, so the next fab tap starts
        // playback.
        if (isAutoPlaying && fabAutoPlay != null) {
            changeFABIcon(R.drawable.ic_play_filled);
            isAutoPlaying = false;
        }
    }

    @Override
    public void onCompleted() {
        changeFABIcon(R.drawable.ic_play_filled);
        isAutoPlaying = false;
    }

    @Override
    public void onShowHideFloatButton(boolean isShow, boolean isEmpty) {
        this.isEmpty = isEmpty;
        if (fabAutoPlay != null)
            fabAutoPlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showTipWordReview() {
        // Shown once. Both buttons mark the tip as seen, and the positive one also starts a
        // tap-target tour over the toolbar and the tab bar.
        if (!preferenceHelper.showedTipWordReview()) {
            AlertHelper.showYesNoAlert(this, R.drawable.ic_tip, getString(R.string.tip_word_review_title),
                    getString(R.string.tip_word_review_desc),
                    () -> {
                        new TapTargetHelper().createTipWordReview(WordsReviewActivity.this, toolbar, navTabBar);
                        preferenceHelper.setShowedTipWordReview(true);
                    },
                    () -> preferenceHelper.setShowedTipWordReview(true));
        }
    }

    private void showTipFlashCard() {
        // The flashcard tip appears while the stored value is 0, and closing it stores 1 so it is
        // not shown again.
        if (preferenceHelper.getTipTutorialCard() == 0) {
            AlertHelper.showTipAlert(this, R.drawable.ic_tip, "FlashCard", tutorial_card, () -> {
                preferenceHelper.setTipTutorialCard(1);
            });
        }
    }

    private void changeFABIcon(int icon) {
        fabAutoPlay.setImageResource(icon);
    }

    @Override
    protected void onDestroy() {
        // An interval ad is offered again when the screen closes, under the same non-premium
        // condition used in onCreate.
        if (adsInterval != null && (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()))
            adsInterval.showIntervalAds();
        super.onDestroy();
    }
}
