/*
 * Shows one news article in a WebView with audio playback, a quick dictionary lookup for selected
 * text, and a list of related articles. Loading runs in a fixed order: loadDetailNews shows the
 * loading placeholder and asks NewsViewModel for the article. The detail LiveData then feeds
 * onPostExecute, which sets up video and audio, builds the page HTML on a background helper,
 * refreshes the menu badges and requests related news and translations. The page's JavaScript
 * calls back through JSInterface for text selection, highlight taps and video play or pause. The
 * MediaPlayer, the speech helper and the video share flags such as isPlayAudio and isPlayVideo, so
 * that only one of them sounds at a time. Settings, audio and ad events arrive through overridden
 * event methods from the base class and are routed to the matching reload or audio action.
 */
package mobi.belmevex.easykorean.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.NewsAdapter;
import mobi.belmevex.easykorean.adapter.TagColorAdapter;
import mobi.belmevex.easykorean.base.BaseAudioAcitivty;
import mobi.belmevex.easykorean.base.DebouncedOnClickListener;
import mobi.belmevex.easykorean.database.EasyNewsDB;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.database.note_vocabulary.NoteVocabulary;
import mobi.belmevex.easykorean.fragment.ActionsSheetDF;
import mobi.belmevex.easykorean.fragment.AudioSpeedDF;
import mobi.belmevex.easykorean.fragment.FavoriteWordSheetDF;
import mobi.belmevex.easykorean.fragment.HistoryBSDF;
import mobi.belmevex.easykorean.fragment.NewsFragment;
import mobi.belmevex.easykorean.fragment.SettingsBSDF;
import mobi.belmevex.easykorean.fragment.SimpleEditTextDF;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.AdsInterval;
import mobi.belmevex.easykorean.google.admob.AdsReward;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.jsinterface.JavaScriptInterface;
import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.listener.ItemNewsCallback;
import mobi.belmevex.easykorean.listener.StringCallback;
import mobi.belmevex.easykorean.listener.TextSelectCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.news.DetailNews;
import mobi.belmevex.easykorean.model.news.DictQuickSearchType;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.CoroutineHelper;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.WordTagsHelper;
import mobi.belmevex.easykorean.util.app.BottomSheetHelper;
import mobi.belmevex.easykorean.util.app.DateHelper;
import mobi.belmevex.easykorean.util.app.GetBitmapTask;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.helper.AsyncHelper;
import mobi.belmevex.easykorean.util.language.HskStringHelper;
import mobi.belmevex.easykorean.util.news.DownloadAudioHelper;
import mobi.belmevex.easykorean.util.news.HandlerThreadCheckSeen;
import mobi.belmevex.easykorean.util.news.HandlerThreadGetNumTranslate;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.news.TagColorHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.TapTargetHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;
import mobi.belmevex.easykorean.util.word.CheckWordFavoriteHelper;
import mobi.belmevex.easykorean.util.word.ToggleWordFavoriteHelper;
import mobi.belmevex.easykorean.view.bottombehavior.AppBarStateChangeListener;
import mobi.belmevex.easykorean.view.webview.MyChromeClient;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;
import mobi.belmevex.easykorean.viewmodel.QuickSearchViewModel;

import org.greenrobot.eventbus.EventBus;

public class NewsActivity extends BaseAudioAcitivty implements MediaPlayer.OnPreparedListener, BannerEvent {

    /**
     * Request code for DetailActivity; onActivityResult compares against it to clear
     * isShowDetailSearch, so another detail search can open.
     */
    public static final int REQUEST_CODE_DETAIL_SEARCH = 123;

    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;

    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;

    @BindColor(R.color.colorPrimaryDark)
    int colorPrimaryDark;

    @BindColor(R.color.colorAccent)
    int colorAccent;

    @BindColor(R.color.colorAccentNight)
    int colorAccentNight;

    @BindDrawable(R.drawable.ic_headphones)
    Drawable drawableIcHeadphones;

    @BindDrawable(R.drawable.ic_translate)
    Drawable drawableIcTranslate;

    @BindDrawable(R.drawable.ic_words)
    Drawable drawableIcWords;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.tool_bar)
    Toolbar toolBar;

    @BindView(R.id.nested_sv)
    NestedScrollView scrollView;

    @BindView(R.id.content_sv)
    RelativeLayout contentScrollView;

    @BindView(R.id.news_wv)
    WebView webView;

    @BindView(R.id.quick_search)
    RelativeLayout layoutQuickSearch;
    /**
     * Adapter for the colour-tag strip in the quick-search panel, created in setupTagColor and
     * handed the current selection by requestQuickSearch.
     */
    private TagColorAdapter tagColorAdapter;

    @BindView(R.id.grammar_relate_tv)
    TextView grammarRelateTv;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.layout_grammar)
    LinearLayout layoutGrammar;

    @BindView(R.id.rv_grammar)
    RecyclerView recyclerViewGrammar;

    @BindView(R.id.bottom_ll)
    LinearLayout bottomLayout;

    @BindView(R.id.print_btn)
    AppCompatButton printBtn;

    @BindView(R.id.translate_btn)
    AppCompatButton translateBtn;

    @BindView(R.id.share_btn)
    AppCompatButton shareBtn;

    @BindView(R.id.speed_audio_btn)
    ImageButton speedAudioButton;

    @BindView(R.id.download_audio_btn)
    ImageButton downloadAudioButton;

    @BindView(R.id.play_pause_btn)
    ImageButton playPauseButton;

    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;

    @BindView(R.id.fab_note)
    View fabNote;


    @BindView(R.id.current_time_tv)
    TextView currentTimeTextView;

    @BindView(R.id.total_time_tv)
    TextView totalTimeTextView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;

    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImageView;

    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.replay_audio_btn)
    ImageButton replayAudioButton;


    @BindView(R.id.rela_note)
    RelativeLayout relaNote;

    @BindView(R.id.border)
    View border;

    @BindView(R.id.tagColorView)
    RecyclerView rvTagColor;

    @BindView(R.id.adView)
    LinearLayout containerAdView;

    @BindView(R.id.adViewMedium)
    LinearLayout containerAdViewMedium;


    @BindString(R.string.loading)
    String loading;

    @BindString(R.string.loading_news_detail_error)
    String loadingNewsDetailError;

    @BindString(R.string.added_favorite_news)
    String addedFavoriteNews;

    @BindString(R.string.deleted_favorite_news)
    String deletedFavoriteNews;

    @BindString(R.string.add_favorite_news_failed)
    String addFavoriteNewsFailed;

    @BindString(R.string.delete_favorite_news_failed)
    String deleteFavoriteNewsFailed;

    private PreferenceHelper preferenceHelper;

    private AdsBanner adsMediumNative;

    private CoroutineHelper coroutineHelper;

    private AsyncHelper<String> asyncHelper;

    /**
     * Tracks orientation for the auto-scroll formula in updateTime; set in onCreate and refreshed
     * by onConfigurationChanged.
     */
    private boolean isLandscape = false;

    /**
     * Set by pull-to-refresh so that onPostExecute skips consuming a free-news credit for a
     * reload, then cleared at the end of onPostExecute.
     */
    private boolean isSwipeToRefresh;
    /**
     * True while a finger is on the scroll view (any action except ACTION_UP), which stops
     * updateTime's auto-scroll from fighting the user.
     */
    private boolean userTouchScrollView = false;

    private Button btnCurrentLang;
    private Button btnEnEn;

    @BindView(R.id.tv_hanzii)
    TextView hanziiTv;
    @BindView(R.id.note_tv)
    TextView noteTv;
    @BindView(R.id.word_tv)
    TextView wordTv;
    @BindView(R.id.btn_speak)
    ImageButton speakBtn;
    @BindView(R.id.btn_favorite)
    ImageButton favoriteBtn;

    @BindView(R.id.mean_tv)
    TextView meanTv;

    private CheckWordFavoriteHelper checkWordFavoriteHelper;
    private ToggleWordFavoriteHelper toggleWordFavoriteHelper;
    private WordReviewItem wordReviewItemQuickSearch;
    /**
     * Re-entry guard for handleQuickSearchFavorite: set after a toggle task starts and cleared in
     * that task's callback, so repeated taps do nothing while a toggle is in flight.
     */
    private boolean ignoredToggle;
    private SpeakTextHelper speakTextHelper;

    @BindView(R.id.view_divider_current)
    View viewDividerCurrent;

    /**
     * Runs before every detail fetch: hides the article and shows the antenna placeholder with the
     * refresh spinner. The spinner is shown only in the order placeholder first, then spinner,
     * because showHidePlaceholder stops refreshing.
     */
    private final VoidCallback onPreExecute = () -> {
        toggleContentDetailNewsState(true);
        showLoadingPlaceholder();
    };

    /**
     * Used both before fetching and again in loadContent while the HTML is built; the placeholder
     * stays until the WebView's onPageFinished calls toggleContentDetailNewsState(false).
     */
    private void showLoadingPlaceholder() {
        scrollView.setVisibility(View.GONE);
        placeHolder.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(true);

        placeHolderImageView.setImageResource(R.drawable.antenna);
        placeHolderTextView.setText(loading);
    }


    Menu menu;
    private MenuItem itemFavorite, itemWordsReview;

    private boolean isFavorite = false;
    private boolean isDifficult;

    private NewsViewModel newsViewModel;
    private QuickSearchViewModel quickSearchViewModel;

    /**
     * Click on a related article. Items without a parent id are ignored. When server news is
     * limited, an unseen article is blocked with the premium tip unless isLimitFreeNews returns
     * true; seen articles always open. An opened article reloads this activity's content and is
     * marked seen at its list position.
     */
    private final Function2<News, Integer, Void> itemClickCallback = (item, position) -> {
        if (item.getIdParent() == null)
            return null;

        if (preferenceHelper.isLimitServerNews()) {
            isSeenNews = NewsOfflineDB.checkSeen(item.getIdParent());
            if (!preferenceHelper.isLimitFreeNews() && !this.isSeenNews) {
                AlertHelper.showTipAlert(this,
                        R.drawable.img_premium,
                        getString(R.string.free_limit_title),
                        getString(R.string.free_limit_desc), null);
                return null;
            }
        }

        showOtherNews(item);
        setSeenNews(item.getIdParent(), position);
        return null;
    };

    /**
     * A long press opens the actions sheet for that item; returning null satisfies the Function2
     * return type.
     */
    private final Function2<News, Integer, Void> itemLongClickCallback = ((news, position) -> {
        showActionsSheetDF(news);
        return null;
    });

    /**
     * Ad rows carry their target in getJson; the click opens it as a link and sends a tracking
     * event labelled with the item id and the device locale's display country.
     */
    private final ItemNewsCallback adsClickCallback = ((item, position) -> {
        if (item != null) {
            actionDownload(item.getJson());
            String country = getResources().getConfiguration().locale.getDisplayCountry();
            trackerEvent("download_" + item.getId(), country, "clicked");
        }
    });

    private MediaPlayer mp;
    private HeadSetReceiver myReceiver;
    /**
     * Remembers that playback was paused by unplugging a headset, so HeadSetReceiver can resume it
     * when one is plugged back in.
     */
    private boolean isPlayingUnplugged;
    /**
     * Marks that audio was paused to make room for speech or video; onCompleteAudio and
     * onPauseVideo read it to resume playback and then clear it.
     */
    private boolean isPlayAudio;
    /**
     * Stops showDetailSearch from opening DetailActivity twice; it stays true until
     * onActivityResult returns with REQUEST_CODE_DETAIL_SEARCH.
     */
    private boolean isShowDetailSearch;

    private NewsAdapter adapter;

    String idItem;
    /**
     * Embeddable video URL derived by checkHasVideo; an empty string means no video and is passed
     * on to the HTML builder as is.
     */
    private String convertedVideoUrl;

    /**
     * Source for the MediaPlayer: either a local downloaded file path or the remote link, chosen
     * in setupAudioUrl; reset to empty by hideAudioLayout.
     */
    private String convertedAudioUrl;
    private boolean isSeenNews = false;


    /**
     * Title and body of the loaded article, kept so the tag-colour strip can recolour the page
     * without fetching again.
     */
    private String textTitle = "";
    private String textBody = "";


    /**
     * Observer for the detail LiveData and the hub of a load. With content, it stores title and
     * body (the body gets a leading "<br>" for difficult articles), sets up video and audio,
     * builds the page, counts words, and rebuilds the menu. updateMenu must run before
     * fetchNewsTranslation because it recreates the translate badge that setupBadgeTranslate later
     * fills. A null article or null content shows the error placeholder instead.
     */
    private final Function1<DetailNews, Void> onPostExecute = (news) -> {
        if (news != null && news.getContent() != null) {
            textTitle = news.getTitle();
            textBody = (isDifficult ? "<br>" : "") + news.getContent().getBody();

            String date = news.getDate();
            String sourceNews = news.getSource();

            //Video
            checkHasVideo(news.getContent().getVideo());

            //Audio
            if (news.getContent().getAudio() != null && !news.getContent().getAudio().isEmpty()) {
                String link = news.getContent().getAudio();
                checkHasAudio(link, link);
            } else hideAudioLayout();

            loadContent(date, news.getImage(), sourceNews, news.getLink());

            //Num word of current news
            loadNumberWords();

            //Show number word menu
            updateMenu();
            newsViewModel.loadOtherNews(idItem, isDifficult);

            //Show the remaining free news count for free users
            if (preferenceHelper.isLimitServerNews() && !isSeenNews) {
                // The free-news counter starts only after the app has been opened at least 10
                // times (per the "RATE_EJ" preference). For example, at count 12 for a non-premium
                // user who did not swipe to refresh, addLimitCount returns the remaining number
                // and a toast shows it when it is 0 or more.
                int countClicked = (new PreferenceHelper(this, "RATE_EJ")).getCountOpenApp();
                if (countClicked >= 10) {
                    if (!preferenceHelper.getUserData().isUserPremium() && !isSwipeToRefresh) {
                        int numLeft = preferenceHelper.addLimitCount();
                        if (numLeft >= 0) {
                            Toast.makeText(this,
                                    String.format(getString(R.string.free_limit_left),
                                            numLeft),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            isSwipeToRefresh = false;

            checkIfFavorite();

            newsViewModel.fetchNewsTranslation(idItem);
        } else {
            showHidePlaceholder(true);
            showErrorPlaceholder();
        }

        return null;
    };

    private String textSelection = "";
    private boolean isPlayVideo = false;
    /**
     * Called when text-to-speech finishes. If audio was paused for speech (isPlayAudio), playback
     * restarts through playPauseAudio only when the player is not already playing, and the flag is
     * cleared either way.
     */
    private final Function0<Unit> onCompleteAudio = () -> {
        if (isPlayAudio) {
            if (!mp.isPlaying())
                playPauseAudio();
            isPlayAudio = false;
        }
        return null;
    };

    /**
     * JavaScript reports that the page video started: the flag is recorded and running audio is
     * paused. isPlayAudio is set so onPauseVideo can resume it. The icon change is posted to the
     * UI thread because the callback comes from the WebView's JavaScript bridge.
     */
    private final VoidCallback onPlayVideo = () -> {
        isPlayVideo = true;

        if (mp != null && mp.isPlaying()) {
            isPlayAudio = true;
            mp.pause();
            runOnUiThread(() -> playPauseButton.setImageResource(R.drawable.ic_play_filled));
        }
    };

    /**
     * The page video paused: audio resumes only if onPlayVideo had paused it. Speed is reapplied
     * and the one-second progress tick is restarted, because the tick stops rescheduling itself
     * while the player is paused.
     */
    private final VoidCallback onPauseVideo = () -> {
        isPlayVideo = false;

        if (mp != null && !mp.isPlaying() && isPlayAudio) {
            isPlayAudio = false;
            mp.start();
            runOnUiThread(() -> {
                updateSpeedAudio();
                playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                seekBar.postDelayed(this.onEverySecond, 1000);
            });
        }
    };


    /**
     * Progress tick: copies the player position to the seek bar and, while playing, reschedules
     * itself every 1000 ms and updates the time label. Once playback pauses, the next run reposts
     * nothing, so each resume path must post it again. It exits early if the activity is finishing
     * or the player is gone.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar == null || mp == null || isFinishing()) return;

            seekBar.setProgress(mp.getCurrentPosition());
            if (mp.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
                updateTime();
            }
        }
    };

    /**
     * Which dictionary direction the quick search uses: CURRENT searches into the user's language
     * code, ENEN into "en". Changed only through changeSelectButtonSelect.
     */
    private DictQuickSearchType currentQuickSearchType = DictQuickSearchType.CURRENT;


    /**
     * Total of TOPIK-level words in the current article, computed by loadNumberWords and shown on
     * the words-review menu badge when above zero.
     */
    private int numWords = 0;
    private int bannerHeight = 0;

    /**
     * Tapping highlighted text opens a detail search only when highlight clicking is enabled in
     * preferences and no detail search is already open.
     */
    private final StringCallback onHighlightClicked = text -> {
        if (!isShowDetailSearch && preferenceHelper.isEnalbleClickHighlight())
            showDetailSearch(text);
    };

    /**
     * Opens the full dictionary for the text with the language matching the quick-search
     * direction, and sets isShowDetailSearch so the opposite guard blocks a second launch until
     * the result comes back.
     */
    private void showDetailSearch(String text) {
        if (!isShowDetailSearch) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("QUERY", text);

            String langCode = currentQuickSearchType == DictQuickSearchType.ENEN ? "en" : preferenceHelper.getCurrentLanguageCode();
            intent.putExtra("LANG", langCode);
            startActivityForResult(intent, REQUEST_CODE_DETAIL_SEARCH);
            isShowDetailSearch = true;
            trackerEvent("search", "instant", "word");
        }
    }

    /**
     * Selection callback from the page. Empty text hides the panel, and re-selecting the same text
     * while the panel is visible does nothing. Otherwise the panel is placed below the selection:
     * top is parsed as a float in CSS pixels, offset by 32, rounded, then scaled by density. For
     * example, top "100.4" gives round(132.4)=132, and at density 2.0 the top margin is 264 px.
     * Audio is paused for speech, the text is spoken, searched and saved to history.
     */
    private final TextSelectCallback onSelectText = (text, height, distanceScroll, width, top) -> runOnUiThread(() -> {
        String trimmedText = text.trim();

        if (trimmedText.isEmpty()) {
            layoutQuickSearch.setVisibility(View.GONE);
            return;
        }

        //Skip if the same selection is already shown
        if (textSelection.equals(trimmedText) && layoutQuickSearch.getVisibility() == View.VISIBLE) return;
        textSelection = trimmedText;

        //Display quick search
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutQuickSearch.getLayoutParams();
        int margin = (int) (Math.round(Float.parseFloat(top) + 32.0F) * getResources().getDisplayMetrics().density);
        params.setMargins(0, margin, 0, 0);
        layoutQuickSearch.setLayoutParams(params);
        layoutQuickSearch.requestLayout();
        layoutQuickSearch.setVisibility(View.VISIBLE);

        // The tag-colour strip is hidden when isNumberCatch reports a match for the raw selected
        // text.
        rvTagColor.setVisibility(HskStringHelper.Companion.isNumberCatch(text) ? View.GONE : View.VISIBLE);

        if (mp != null && mp.isPlaying()) {
            isPlayAudio = true;
            playPauseAudio();
        }

        speakTextHelper.speakText(textSelection, null, null, false, R.drawable.speaker, R.drawable.speaker_fill);
        requestQuickSearch();
        addHistory(trimmedText);
    });

    /**
     * Stores the searched word with the date string from DateHelper in the history table that
     * HistoryBSDF lists.
     */
    private void addHistory(String text) {
        HistoryWord history = new HistoryWord();
        history.setWord(text);
        String date = DateHelper.date2String(null);
        history.setDate(date);
        EasyNewsDB.saveHistoryWord(history);
    }

    /**
     * Setup order matters. Views are bound first. preferenceHelper must exist before
     * setupViewModel and initUI, because the theme and quick search read it. htmlHelper must exist
     * before any content loads. getNewsItemFromIntent sets idItem and isDifficult before the
     * tracker label and loadDetailNews use them. Ads are created only when there is no user data
     * or the user is not premium.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);

        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        speakTextHelper = new SpeakTextHelper(this, onCompleteAudio);
        coroutineHelper = new CoroutineHelper(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen height is captured once here in pixels. updateTime uses it for auto-scroll, and
        // onConfigurationChanged does not refresh it.
        screenHeight = metrics.heightPixels;

        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        if (myReceiver == null)
            myReceiver = new HeadSetReceiver();
        // The headset receiver registered here is unregistered in onDestroy.
        registerReceiver(myReceiver, receiverFilter);

        preferenceHelper = new PreferenceHelper(this, "eup.mobi.korean_news");

        htmlHelper = new HtmlHelper(this, 0);

        // Initialize ViewModels
        setupViewModel();

        initUI();

        getNewsItemFromIntent();

        if (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsBanner = new AdsBanner(this, getLifecycle());
            adsBanner.createBanner(containerAdView, false);

            adsReward = new AdsReward(this);

            adsMediumNative = new AdsBanner(this, getLifecycle());
            adsMediumNative.createBanner(containerAdViewMedium, true);

            adsInterval = new AdsInterval(this, getSupportFragmentManager());
            adsInterval.forceShowIntervalAds();
        }

        String detailNewsLabel = isDifficult ? "detail_news_difficult" : "detail_news_easy";
        trackerEvent(detailNewsLabel, "", "");

        loadDetailNews();
    }

    /**
     * Wires the data flow. asyncHelper renders finished HTML into the WebView with no base URL.
     * The detail LiveData drives onPostExecute, other news fills the related list, and the
     * translation list size sets the translate badge. The quick-search results fill the word and
     * note views.
     */
    private void setupViewModel() {
        asyncHelper = new AsyncHelper<>(this,
                true, html -> {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            return null;
        });

        newsViewModel = NewsViewModel.Companion.newInstance(this);

        newsViewModel.getDetailNewsLiveData().observe(this, onPostExecute::invoke);

        // Observe other news from server
        newsViewModel.getOtherNewsLiveData().observe(this, this::onOtherNewsResult);

        newsViewModel.getTranslationNewsLiveData().observe(this, translations -> setupBadgeTranslate(translations.size()));

        quickSearchViewModel =
                QuickSearchViewModel.Companion.newInstance(this);

        quickSearchViewModel.getWordsSearchResult().observe(this, this::handleWordOfflineResult);
        quickSearchViewModel.getNoteResult().observe(this, this::handleNoteResult);
    }

    /**
     * A missing note is shown as an empty string, which setNoteTv turns into the underlined "add
     * note" prompt.
     */
    private void handleNoteResult(NoteVocabulary note) {
        setNoteTv(note != null ? note.getNote() : "");
    }

    private void onOtherNewsResult(List<News> news) {
        setupOtherNews(new ArrayList<>(news), false);
    }

    /**
     * Reverses the result list in place, then takes the first entry whose word, or else whose
     * hanja, matches the selection. On a hanja match, the hanja replaces the word so later steps
     * show and favourite that form. No match leaves the panel with only the heading and the
     * spinner hidden.
     */
    private void handleWordOfflineResult(List<Word> words) {
        progressBar.setVisibility(View.GONE);

        if (words == null || words.isEmpty()) return;

        Collections.reverse(words);

        for (Word word : words) {
            if (HskStringHelper.Companion.isMatch(textSelection, word.getWord())) {
                handleWord(word);
                return;
            } else if (HskStringHelper.Companion.isMatch(textSelection, word.getHanja())) {
                word.setWord(word.getHanja());
                handleWord(word);
                return;
            }
        }
    }

    /**
     * Fetches tags for the word in the background, then builds the quick-search HTML on the
     * result. The heading reuses wordTv's current text (set by requestQuickSearch), adds /romaja
     * pronunciation/ when romaja exists, and adds a bracketed line of hanviet, pronunciation and
     * hanja. Meanings of every content block are joined with blank lines. Any earlier favourite
     * check is cancelled before a new one starts, so a stale result cannot overwrite the icon.
     */
    private void handleWord(Word word) {
        coroutineHelper.execute(continuation -> WordTagsHelper.Companion.getWordTags(this, word.getWord()), result -> {
            String tags = (String) result;
            List<Word.Content> contents = word.getContents();
            if (isFinishing() || contents == null) return null;

            StringBuilder meansString = new StringBuilder();

            String pronunciationStr = word.getRomaja() != null && !word.getRomaja().isEmpty() ? word.getPronounceStr() : "";

            for (Word.Content content : contents) {
                if (meansString.length() != 0) meansString.append("<br><br>");
                meansString.append(convertMeansWord(content));
            }

            wordReviewItemQuickSearch = new WordReviewItem(word);

            //convert to HTML
            boolean isDarkTheme = preferenceHelper.isNightMode();
            String subColor = isDarkTheme ? "#F5F5F5" : "#737373";

            String hanziiString = "";
            if (word.getHanviet() != null && !word.getHanviet().isEmpty())
                hanziiString += "[" + word.getHanviet() + "] ";

            if (word.getPronunciation() != null && !word.getPronunciation().isEmpty())
                hanziiString += "「" + word.getPronunciation() + "」";

            if (word.getHanja() != null && !word.getHanja().isEmpty())
                hanziiString += "[" + word.getHanja() + "]";

            String textStyle = isDarkTheme ? "#FF9800" : "#F44336";
            hanziiString = hanziiString.trim();

            String howToPro = String.format(getString(R.string.word_qs_style),
                    textStyle,
                    wordTv.getText().toString(),
                    subColor,
                    " /" + pronunciationStr + "/" + (!hanziiString.isEmpty() ? "<br>" + hanziiString : ""));

            if (tags != null && !tags.isEmpty())
                howToPro += "<br><small><small><font color=\"" + HskStringHelper.Companion.getColorHexa(this, R.color.color_red) + "\">" + tags + "</font></small></small>";

            wordTv.setText(Html.fromHtml(howToPro, Html.FROM_HTML_MODE_COMPACT));

            meanTv.setText(Html.fromHtml(meansString.toString(), Html.FROM_HTML_MODE_COMPACT));
            meanTv.setVisibility(View.VISIBLE);

            if (checkWordFavoriteHelper != null && !checkWordFavoriteHelper.isCancelled()) {
                checkWordFavoriteHelper.cancel(true);
            }

            checkWordFavoriteHelper = new CheckWordFavoriteHelper(isFavorite -> {
                if (wordReviewItemQuickSearch != null)
                    wordReviewItemQuickSearch.setFavorite(isFavorite);
                favoriteBtn.setImageResource(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
                favoriteBtn.setVisibility(View.VISIBLE);
            });

            checkWordFavoriteHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, textSelection);
            return null;
        });
    }

    /**
     * Reads the article id and flags passed by the opener; with no extras, idItem stays null and
     * the refresh, share and translate actions do nothing.
     */
    private void getNewsItemFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        idItem = bundle.getString("NewsIdItem");
        isDifficult = bundle.getBoolean("isDifficult", false);
        isSeenNews = bundle.getBoolean("isSeenNews", false);
    }

    /**
     * Configures the toolbar, pull-to-refresh, WebView, quick-search panel, app-bar behaviour and
     * the note button. Pull-to-refresh without an article id just stops the spinner.
     */
    private void initUI() {
        setupTheme();

        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (idItem == null || idItem.isEmpty()) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            isSwipeToRefresh = true;
            loadDetailNews();
        });

        setupWebView();

        grammarRelateTv.setPaintFlags(grammarRelateTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        setupQuickSearch();
        // Hides the note button when the app bar collapses and fades it in (100 ms after a 150 ms
        // delay) when it expands; IDLE, the in-between state, changes nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.IDLE) return;

                if (state == State.COLLAPSED) {
                    fabNote.setVisibility(View.GONE);
                    return;
                }

                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(100);
                animation.setStartOffset(150);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fabNote.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                fabNote.startAnimation(animation);
            }
        });

        relaNote.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(NewsActivity.this, NotebookActivity.class);
                startActivity(intent);
            }
        });

        // Returning false leaves the touch to the scroll view, so scrolling still works; the
        // listener only records whether a finger is down.
        scrollView.setOnTouchListener((v, event) -> {
            userTouchScrollView = event.getAction() != MotionEvent.ACTION_UP;
            return false;
        });
    }

    private TextView badgeTranslateTv, badgeWordsCountTv;

    /**
     * Writes "Translate (n)" on the bottom button and shows the menu badge only for counts above
     * zero. It returns early until updateMenu has created badgeTranslateTv.
     */
    private void setupBadgeTranslate(int count) {
        if (idItem == null || translateBtn == null || badgeTranslateTv == null)
            return;
        String translate = getString(R.string.translate);
        translateBtn.setText(translate + " (" + count + ")");
        if (count == 0) {
            badgeTranslateTv.setVisibility(View.GONE);
        } else {
            badgeTranslateTv.setVisibility(View.VISIBLE);
            badgeTranslateTv.setText(count + "");
        }
    }

    @Override
    public void setupTheme() {
        super.setupTheme();

        boolean isDarkTheme = preferenceHelper.isNightMode();
        bottomLayout.setBackgroundResource(R.color.colorPrimaryNight);
        swipeRefreshLayout.setColorSchemeResources(!isDarkTheme ? R.color.colorPrimaryDark : R.color.colorPrimaryNight);
        placeHolderTextView.setTextColor(isDarkTheme ? colorTextDefaultNight : colorTextDefault);
        border.setBackgroundResource(isDarkTheme ? R.color.colorTextDefaultNight : R.color.colorPrimaryDark);
        recyclerView.setBackgroundResource(isDarkTheme ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        relaNote.setBackgroundColor(getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorPrimaryDarkNight : R.color.colorPrimaryDark));
        grammarRelateTv.setTextColor(isDarkTheme ? colorAccentNight : colorAccent);

        //Bottom layout
        GradientDrawable drawable = (GradientDrawable) printBtn.getBackground();
        drawable.setColor(isDarkTheme ? colorAccentNight : colorPrimaryDark);

        drawable = (GradientDrawable) translateBtn.getBackground();
        drawable.setColor(isDarkTheme ? colorPrimaryDark : colorAccentNight);

        drawable = (GradientDrawable) shareBtn.getBackground();
        drawable.setColor(isDarkTheme ? colorAccentNight : colorPrimaryDark);

        //Quick search
        View layoutContentQS = layoutQuickSearch.findViewById(R.id.layout_content);
        View menuAction = layoutQuickSearch.findViewById(R.id.menu_action);
        View menuDict = layoutQuickSearch.findViewById(R.id.menu_dict);

        layoutContentQS.setBackgroundResource(!isDarkTheme ? R.drawable.bg_round_rect_quick_search : R.drawable.bg_round_rect_dark_quick_search);
        menuAction.setBackgroundResource(isDarkTheme ? R.drawable.bg_round_rect_dark_quick_search : R.drawable.bg_round_rect_quick_search);
        menuDict.setBackgroundResource(!isDarkTheme ? R.drawable.bg_round_rect_quick_search_none_stroke : R.drawable.bg_round_rect_dark_quick_search_no_stroke);

        speakBtn.setColorFilter(!isDarkTheme ? colorTextDefault : colorTextDefaultNight);
        favoriteBtn.setColorFilter(!isDarkTheme ? colorTextDefault : colorTextDefaultNight);
        wordTv.setTextColor(!isDarkTheme ? colorTextDefault : colorTextDefaultNight);
        noteTv.setTextColor(!isDarkTheme ? colorTextDefault : colorTextDefaultNight);
        hanziiTv.setTextColor(!isDarkTheme ? colorTextDefault : colorTextDefaultNight);

        btnCurrentLang = layoutQuickSearch.findViewById(R.id.btn_current);
        btnEnEn = layoutQuickSearch.findViewById(R.id.btn_jaja);
        Button btnCopy = layoutQuickSearch.findViewById(R.id.btn_copy);
        Button closeBtn = layoutQuickSearch.findViewById(R.id.close_btn);
        Button btnSearch = layoutQuickSearch.findViewById(R.id.search_btn);
        UIHelper.shared.buttonSetTextColor(new Button[]{btnSearch, btnCopy, closeBtn, btnCurrentLang, btnEnEn}, !isDarkTheme, colorTextDefault, colorTextDefaultNight);

        webView.setBackgroundColor(getResources().getColor(!isDarkTheme ? R.color.colorBackgroundLightDark : R.color.colorBackgroundDark));

    }

    /**
     * JavaScript is enabled because the page logic (underline, ruby, tag colours, video) is driven
     * through loadUrl("javascript:...") calls and answered through the "JSInterface" bridge.
     * Content debugging is turned on only when the app is built debuggable.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new MyChromeClient(this));
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addJavascriptInterface(new JavaScriptInterface(onHighlightClicked, onSelectText, onPauseVideo, onPlayVideo), "JSInterface");
        webView.setWebViewClient(new WebViewClient() {
            // Links other than bundled asset files are handed to an external browsable app, and
            // true stops the WebView from loading them. Clearing the component and selector leaves
            // only an implicit browsable match. With no app available, the exception is only
            // printed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (isAssetUri(uri))
                    return false;

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webViewMain, String url) {
                webView.requestLayout();
                setupUnderline();
                registerRubyEvent();
                toggleContentDetailNewsState(false);

                scrollView.scrollTo(0, 0);

                showTipNews();
            }
        });
    }

    private static boolean isAssetUri(Uri uri) {
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    /**
     * Single entry point for (re)loading the current idItem; refresh, settings changes and
     * related-article clicks all call it.
     */
    private void loadDetailNews() {
        loadDetailNewsFromServer();
    }

    private void loadDetailNewsFromServer() {
        onPreExecute.execute();
        newsViewModel.fetchNewsDetail(idItem);
    }

    /**
     * Sums the word lists across all TOPIK levels; for example, level lists of sizes 2 and 1 give
     * 3. The badge is only shown here, not hidden, because updateMenu already hides it at zero.
     * Returns early when the article has no level data.
     */
    private void loadNumberWords() {
        numWords = 0;
        HashMap<String, List<String>> levelTopik = newsViewModel.getDetailNewsLiveData().getValue().getLevelTopik();
        if (levelTopik == null) return;

        for (Map.Entry<String, List<String>> entry : levelTopik.entrySet())
            numWords += entry.getValue().size();

        if (numWords > 0 && badgeWordsCountTv != null) {
            badgeWordsCountTv.setVisibility(View.VISIBLE);
            badgeWordsCountTv.setText(String.valueOf(numWords));
        }
    }

    private void toggleContentDetailNewsState(Boolean isPlaceholderShowing) {
        showHidePlaceholder(isPlaceholderShowing);
    }

    /**
     * Swaps between article and placeholder and always stops the refresh spinner, whichever way it
     * goes.
     */
    private void showHidePlaceholder(Boolean isPlaceholderShowing) {
        swipeRefreshLayout.setRefreshing(false);
        scrollView.setVisibility(!isPlaceholderShowing ? View.VISIBLE : View.GONE);
        placeHolder.setVisibility(isPlaceholderShowing ? View.VISIBLE : View.GONE);
    }

    private void showErrorPlaceholder() {
        placeHolderImageView.setImageResource(R.drawable.missing_article);
        placeHolderTextView.setText(loadingNewsDetailError);
    }

    private int screenHeight = 0;

    /**
     * Builds the page HTML off the main thread from the stored title and body, the date, image,
     * video URL, source and link. asyncHelper's callback then loads it into the WebView.
     */
    private void loadContent(String date, String image, String source, String link) {
        showLoadingPlaceholder();
        asyncHelper.execute(() -> htmlHelper.stringContentNews(textTitle, textBody, date, image, convertedVideoUrl, source, link));
    }

    /**
     * Recolours title and body in the background. Newlines are removed and double quotes
     * backslash-escaped, because each HTML string is spliced into a double-quoted JavaScript
     * argument. For example, a"b becomes a\"b inside reloadTagColor("...", "..."). The
     * quick-search panel is hidden afterwards.
     */
    private void updateTagColorContent(String text1, String text2) {
        coroutineHelper.execute(continuation -> {
            String html1 = TagColorHelper.Companion.convertTag(htmlHelper.convertHtmlContentBasic(text1))
                    .replace("\n", "")
                    .replace("\"", "\\\"");

            String html2 = TagColorHelper.Companion.convertTag(htmlHelper.convertHtmlContentBasic(text2))
                    .replace("\n", "")
                    .replace("\"", "\\\"");
            return new String[]{html1, html2};
        }, result -> {
            String[] htmls = (String[]) result;
            webView.loadUrl("javascript:reloadTagColor(\"" + htmls[0] + "\", \"" + htmls[1] + "\");");
            layoutQuickSearch.setVisibility(View.GONE);
            return null;
        });
    }

    /**
     * A null or empty link clears convertedVideoUrl, so a video from the previous article is not
     * reused.
     */
    private void checkHasVideo(String link) {
        if (link == null || link.isEmpty()) {
            convertedVideoUrl = "";
            return;
        }

        this.convertedVideoUrl = HtmlHelper.convertVideoUrl(link);
    }

    /**
     * Always hides the audio bar first. The bar reappears only in onPrepared after a player is
     * prepared. Setup is skipped when offline for non-premium users, and the first non-empty link
     * is used.
     */
    private void checkHasAudio(String link1, String link2) {
        hideAudioLayout();
        if (!NetworkHelper.isNetWork(this) && !preferenceHelper.getUserData().isUserPremium())
            return;

        String mp3Url = !link1.isEmpty() ? link1 : !link2.isEmpty() ? link2 : "";
        if (!mp3Url.isEmpty())
            setupAudioUrl(mp3Url);
    }

    /**
     * A downloaded file is played only when offline and the file exists; online, the remote link
     * is streamed even if a copy exists. The download button shows delete when a local file
     * exists, otherwise download. Errors from player setup are swallowed, which leaves the audio
     * bar hidden.
     */
    private void setupAudioUrl(String link) {
        File fileAudio = getFileAudio();
        if (fileAudio != null && !NetworkHelper.isNetWork(this) && fileAudio.exists()) {
            convertedAudioUrl = fileAudio.getPath();
        } else convertedAudioUrl = link;

        downloadAudioButton.setImageResource(fileAudio != null && fileAudio.exists() ? R.drawable.ic_delete_file : R.drawable.ic_download);

        try {
            initAudio();
        } catch (IOException | IllegalStateException ignored) {
        }
    }

    /**
     * Hides the player bar and clears the source. Stopping is guarded because isPlaying or stop
     * can throw IllegalStateException on a player in a bad state.
     */
    private void hideAudioLayout() {
        bottomLayout.setVisibility(View.GONE);
        convertedAudioUrl = "";
        try {
            if (mp != null && mp.isPlaying())
                mp.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any previous player before creating a new one, so switching articles does not leak
     * players. Preparation is asynchronous, and this activity's onPrepared finishes the UI setup.
     * Looping follows the replay preference, and completion resets the UI through resetAudioMP.
     * Seek-bar drags by the user move the player; programmatic progress updates are ignored by the
     * fromUser check.
     */
    private void initAudio() throws IOException, IllegalStateException, OutOfMemoryError {
        if (mp != null) mp.release();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setDataSource(convertedAudioUrl);
        mp.prepareAsync();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(preferenceHelper.isReplayAudio());
        mp.setOnCompletionListener(mediaPlayerState -> resetAudioMP());

        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ? (preferenceHelper.isNightMode() ? R.drawable.replay_checked_night : R.drawable.replay_checked) : R.drawable.replay_unchecked);
        speedAudioButton.setVisibility(View.VISIBLE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mp != null) {
                    mp.seekTo(progress);
                    updateTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        final int duration = mp.getDuration();

        final int seconds = duration / 1000 % 60;
        final int minutes = (duration / (1000 * 60)) % 60;

        totalTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        seekBar.setMax(duration);

        playPauseButton.setImageResource(R.drawable.ic_play_filled);
        currentTimeTextView.setText("0:00");
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the position on the EventBus for other listeners and refreshes the time label. With
     * auto-scroll on, no finger on the screen, and content taller than the screen, the scroll
     * position follows playback. Portrait: (content − ⅔·screen) × progress. For example, content
     * 6000, screen 1800, halfway gives (6000 − 1200) × 0.5 = 2400. Landscape: screen + (content −
     * 1.5·screen) × progress. For example, content 5000, screen 1000, a quarter in gives 1000 +
     * 3500 × 0.25 = 1875.
     */
    private void updateTime() {
        if (mp != null && seekBar != null && seekBar.getProgress() <= seekBar.getMax() && seekBar.getProgress() >= 0) {
            final int position = mp.getCurrentPosition();

            EventBus.getDefault().post(new EventAudioHelper(EventBusState.UPDATE_TIME, position));

            final int seconds = position / 1000 % 60;
            final int minutes = (position / (1000 * 60)) % 60;

            currentTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));

            if (preferenceHelper.isAutoScroll() && !userTouchScrollView) {
                int contentHeight = webView.getHeight();
                if (contentHeight > screenHeight) {
                    float scrollValue = (isLandscape ? (1f * screenHeight) : 0) + ((contentHeight - (isLandscape ? 1.5f * screenHeight : (0.6666667f * screenHeight))) * ((float) seekBar.getProgress() / seekBar.getMax()));
                    scrollView.smoothScrollTo(0, (int) scrollValue, 1000);
                }
            }
        }
    }

    /**
     * Runs on playback completion. The UI always returns to 0:00. Without replay, the player is
     * rewound, shows the play icon and re-expands the app bar. AUDIO_COMPLETED is posted in both
     * cases.
     */
    private void resetAudioMP() {
        if (mp == null)
            return;

        seekBar.setProgress(0);
        currentTimeTextView.setText("0:00");

        if (!preferenceHelper.isReplayAudio()) {
            mp.seekTo(0);
            playPauseButton.setImageResource(R.drawable.ic_play_filled);
            showAppBar(true);
        }

        EventBus.getDefault().post(new EventAudioHelper(EventBusState.AUDIO_COMPLETED));
    }

    /**
     * Toggles playback, but only with network or a downloaded file; otherwise a toast says the
     * audio is not downloaded. Before starting, a playing page video is toggled through its
     * JavaScript function, so video and audio do not sound together. Starting also reapplies
     * speed, restarts the one-second tick and collapses the app bar when auto-scroll is on.
     */
    private void playPauseAudio() {
        File fileAudio = getFileAudio();
        if (NetworkHelper.isNetWork(this) || (fileAudio != null && fileAudio.exists())) {
            if (mp != null) {
                if (!mp.isPlaying()) {
                    if (isPlayVideo)
                        webView.loadUrl("javascript:playOrPauseVideo()");
                    mp.start();
                    updateSpeedAudio();
                    playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                    seekBar.postDelayed(onEverySecond, 1000);
                    showAppBar(false);
                } else {
                    mp.pause();
                    playPauseButton.setImageResource(R.drawable.ic_play_filled);
                }
            }
        } else {
            if (!isFinishing())
                Toast.makeText(this, getResources().getString(R.string.audio_not_downloaded), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jumps forward 3000 ms, clamped to the end. For example, at 58000 of 60000 the position
     * exceeds 57000, so it seeks to 60000. The seek bar is moved by hand because the tick may not
     * be running while paused.
     */
    private void skipNextAudio() {
        if (mp == null)
            return;
        int position = mp.getCurrentPosition() <= mp.getDuration() - 3000 ? mp.getCurrentPosition() + 3000 : mp.getDuration();
        mp.seekTo(position);
        seekBar.setProgress(position);
        updateTime();
    }

    /**
     * Jumps back 5000 ms, clamped to 0. For example, 3200 becomes 0 and 12000 becomes 7000.
     */
    private void skipBackAudio() {
        if (mp == null)
            return;
        int position = mp.getCurrentPosition() >= 5000 ? mp.getCurrentPosition() - 5000 : 0;
        mp.seekTo(position);
        seekBar.setProgress(position);
        updateTime();
    }

    /**
     * Flips the stored replay preference, then applies it to the icon (night variant when in night
     * mode) and to the player's looping flag.
     */
    private void changeRepeatAudio() {
        preferenceHelper.setReplayAudio(!preferenceHelper.isReplayAudio());
        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ? (preferenceHelper.isNightMode() ? R.drawable.replay_checked_night : R.drawable.replay_checked) : R.drawable.replay_unchecked);
        if (mp != null)
            mp.setLooping(preferenceHelper.isReplayAudio());
    }

    private void showDialogChangeSpeedAudio() {
        AudioSpeedDF dialogFragment = new AudioSpeedDF();
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    /**
     * Local audio path for the current article: filesDir/audios/<idItem>.mp3. Returns null when
     * there is no id, so callers check for null before exists().
     */
    private File getFileAudio() {
        if (getApplicationContext() == null || idItem == null)
            return null;
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/audios/");
        String fileName = idItem + ".mp3";
        return new File(dir, fileName);
    }

    /**
     * A downloaded file leads to a delete confirmation; otherwise the download path is taken.
     */
    private void checkDownloadDeleteAudio() {
        File fileAudio = getFileAudio();
        if (fileAudio != null && fileAudio.exists()) {
            AlertHelper.showYesNoAlert(this,
                    R.drawable.alert,
                    getResources().getString(R.string.delete_audio_title),
                    getResources().getString(R.string.delete_audio_desc),
                    () -> {
                        boolean deleted = fileAudio.delete();
                        if (deleted) {
                            downloadAudioButton.setImageResource(R.drawable.ic_download);
                            Toast.makeText(this, getResources().getString(R.string.delete_audio_successfully), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, getResources().getString(R.string.delete_audio_failed), Toast.LENGTH_SHORT).show();
                    }, null);
        } else showDialogDownloadAudio();
    }

    /**
     * Downloads only for premium users with a network and a known audio URL; others get the
     * premium alert or a no-network toast. DOWNLOADED_AUDIO in onSettingsEvent later switches the
     * button icon.
     */
    private void showDialogDownloadAudio() {

        if (isFinishing() || isDestroyed())
            return;

        if (!preferenceHelper.getUserData().isUserPremium()) {
            DownloadAudioHelper.showPremiumOnlyAlert(this);
            return;
        }

        if (NetworkHelper.isNetWork(this)) {
            DownloadAudioHelper downloadAudioHelper = new DownloadAudioHelper(this, idItem);
            if (convertedAudioUrl != null && !convertedAudioUrl.isEmpty())
                downloadAudioHelper.downloadAudioWithUrl(convertedAudioUrl, true);
        } else {
            Toast.makeText(this, getString(R.string.download_audio_no_interner), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every annotated button. The action runs after a scale-down animation to 0.88.
     */
    @OnClick({R.id.skip_next_btn, R.id.skip_back_btn,
            R.id.replay_audio_btn, R.id.speed_audio_btn,
            R.id.download_audio_btn, R.id.play_pause_btn,
            R.id.share_btn, R.id.translate_btn, R.id.print_btn,
            R.id.btn_speak, R.id.search_btn, R.id.close_btn,
            R.id.btn_copy, R.id.btn_favorite, R.id.tv_hanzii, R.id.note_tv})
    void onClick(View view) {
        // Actions run inside the animation callback, so each early return in a case leaves only
        // that callback, not onClick.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.play_pause_btn:
                    playPauseAudio();
                    break;
                case R.id.skip_next_btn:
                    skipNextAudio();
                    break;
                case R.id.skip_back_btn:
                    skipBackAudio();
                    break;
                case R.id.speed_audio_btn:
                    showDialogChangeSpeedAudio();
                    break;
                case R.id.download_audio_btn:
                    checkDownloadDeleteAudio();
                    break;
                case R.id.replay_audio_btn:
                    changeRepeatAudio();
                    break;
                case R.id.translate_btn:
                    if (idItem == null || idItem.isEmpty())
                        return;
                    intentTranslateActivity();
                    break;
                case R.id.print_btn:
                    printArticle();
                    break;
                case R.id.share_btn:
                    shareLinkArticle();
                    break;
                case R.id.btn_speak:
                    // Audio is paused before speaking, and isPlayAudio lets onCompleteAudio resume
                    // it when speech ends.
                    if (mp != null && mp.isPlaying()) {
                        isPlayAudio = true;
                        playPauseAudio();
                    }
                    speakTextHelper.speakText(textSelection, null, null, false, R.drawable.speaker, R.drawable.speaker_fill);
                    break;
                case R.id.search_btn:
                    if (textSelection.isEmpty())
                        return;
                    showDetailSearch(textSelection);
                    break;
                case R.id.close_btn:
                    layoutQuickSearch.setVisibility(View.GONE);
                    break;
                case R.id.btn_copy:
                    copyToClipboard();
                    break;
                case R.id.btn_favorite:
                    showAlertFavoriteOrNotebook();
                    break;
                case R.id.tv_hanzii:
                    intentHanziiDict();
                    trackerEvent("quick_search", "mazii", "clicked");
                    break;
                case R.id.note_tv:
                    showAlertAddNote();
                    break;
            }
        }, 0.88F);
    }

    /**
     * Opens the external dictionary app through a URI and, if no activity handles it, opens its
     * store web page instead.
     */
    private void intentHanziiDict() {
        String uri = "com.jaemy.koreandictionary";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            uri = "https://store.example/store/apps/details?id=com.jaemy.koreandictionary";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * Both note and dictionary-link views become visible together. A non-empty note is shown with
     * a memo prefix, and an empty one becomes an underlined "add note" prompt.
     */
    private void setNoteTv(String note) {
        noteTv.setVisibility(View.VISIBLE);
        hanziiTv.setVisibility(View.VISIBLE);

        if (note != null && !note.isEmpty()) {
            noteTv.setText("📝 " + note);
        } else {
            SpannableString spannableString = new SpannableString("📝 " + getString(R.string.add_note));
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            noteTv.setText(spannableString);
        }
    }

    /**
     * Needs a resolved quick-search word, since the note is stored against its word. The dialog
     * starts with the current note and saves through quickSearchViewModel when done.
     */
    private void showAlertAddNote() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager == null
                || wordReviewItemQuickSearch == null) return;
        SimpleEditTextDF fragment = SimpleEditTextDF.Companion.newInstance();
        fragment.setDialogTitle(new SpannableString(getString(R.string.add_note)));
        fragment.setEdtHint(getString(R.string.enter_note));
        NoteVocabulary note = quickSearchViewModel.getNoteResult().getValue();
        fragment.setInitialText(note != null && note.getNote() != null ? note.getNote() : "");
        fragment.setDoneClickListener(text -> {
            quickSearchViewModel.addNote(wordReviewItemQuickSearch.getWord(), text);
            return true;
        });
        fragment.show(manager, fragment.getTag());
    }

    @Override
    public void onNewsAudioEvent(EventAudioHelper event) {
        super.onNewsAudioEvent(event);
        switch (event.getStateChange()) {
            case SKIP_BACK:
                skipBackAudio();
                break;
            case SKIP_NEXT:
                skipNextAudio();
                break;
            case PLAY_PAUSE:
                playPauseAudio();
                break;
            case REPEAT:
                changeRepeatAudio();
                break;
            case SEEK_BAR:
                if (mp != null) {
                    mp.seekTo(event.getCurrent());
                    seekBar.setProgress(event.getCurrent());
                    updateTime();
                }
                break;
        }
    }

    /**
     * Speed is stored as an integer in tenths, so for example 12 becomes 1.2f. It is applied only
     * while playing, because setting playback params on a paused player can start it. Invalid
     * states or values are caught and printed.
     */
    private void updateSpeedAudio() {
        if (isFinishing() || mp == null || !mp.isPlaying() || preferenceHelper == null)
            return;

        try {
            float speedValue = (float) preferenceHelper.getAudioSpeed() / 10;
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speedValue));
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * After confirmation, GetBitmapTask receives the WebView to capture; the dialog cannot be
     * dismissed by tapping outside.
     */
    private void printArticle() {
        int themeID = preferenceHelper.isNightMode() ? R.style.AppThemeNight_AlertThemeNight : R.style.AppTheme_AlertTheme;
        new AlertDialog.Builder(this, themeID)
                .setTitle(getString(R.string.print_article_question))
                .setMessage(getString(R.string.print_article_desc))
                .setPositiveButton(R.string.yes, (dialog, which) ->
                        new GetBitmapTask(NewsActivity.this, true)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, webView)
                ).setNegativeButton(R.string.no, (dialog, which) -> {

                }).setIcon(R.drawable.question_2).setCancelable(false).show();
    }


    /**
     * Shares a web URL built from the article id as plain text through the system chooser; it does
     * nothing without an id.
     */
    private void shareLinkArticle() {
        if (idItem == null) return;

        String urlArticle = "https://news.example/new/detail/" + idItem;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, urlArticle);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_this_article)));
    }

    /**
     * Turns one content block into coloured HTML: a "☆ kind" line, then one " ◆ meaning" per
     * entry. For example, kind "noun" with meanings a and b yields ☆ noun, <br> ◆ a, <br> ◆ b,
     * each in its own font tag. A block without meanings yields an empty string.
     */
    private String convertMeansWord(Word.Content content) {
        List<Word.Mean> means = content.getMeans();
        if (means == null || means.isEmpty()) return "";

        StringBuilder str = new StringBuilder();
        boolean isDarkTheme = preferenceHelper.isNightMode();

        String kindColor = !isDarkTheme ? "#A32B2E" : "#DCE775";
        String meansColor = !isDarkTheme ? "#2196F3" : "#4DD0E1";

        if (content.getKind() != null && !content.getKind().isEmpty()) {
            str.append(String.format("<font color = '%s'>%s</font>", kindColor, (str.length() == 0 ? "☆ " : "<br><br>☆ ") + content.getKind()));
        }

        for (Word.Mean mean : means) {
            str.append(String.format("<font color = '%s'>%s</font>", meansColor, (str.length() == 0 ? " ◆ " : "<br> ◆ ") + mean.getMean()));
        }

        return str.toString();
    }

    @Override
    protected void onDestroy() {
        if (myReceiver != null)
            unregisterReceiver(myReceiver);

        myReceiver = null;

        if (mHandlerCheckSeen != null) {
            mHandlerCheckSeen.clearQueue();
            mHandlerCheckSeen.quit();
        }

        if (mHandlerGetNumTrans != null) {
            mHandlerGetNumTrans.clearQueue();
            mHandlerGetNumTrans.quit();
        }

        if (mp != null) {
            if (mp.isPlaying()) mp.stop();
            mp.release();
            mp = null;
        }

        if (seekBar != null) {
            seekBar.removeCallbacks(onEverySecond);
        }

        // Clear ViewModel resources
        if (quickSearchViewModel != null) {
            quickSearchViewModel.clearDisposable();
        }

        if (newsViewModel != null) {
            newsViewModel.clearDisposable();
        }

        // Shutdown SpeakTextHelper
        if (speakTextHelper != null) {
            speakTextHelper.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("JSInterface");
            coordinatorLayout.removeView(webView);
            webView.removeAllViews();
            webView.onPause();
            webView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.news_menu, menu);
        this.menu = menu;

        updateMenu();

        return true;
    }

    /**
     * Rebuilds the three badge items. The words badge shows numWords. The listen badge counts
     * lines after normalising breaks. For example, "T<br><p>A</p><p>B</p>" becomes
     * "T<br>A<br>B<br>", which splits into 3 (trailing empties are dropped). The translate badge
     * starts hidden until setupBadgeTranslate fills it. Listen and translate get new action views
     * on every call, so their listeners are set again each time.
     */
    private void updateMenu() {
        if (menu == null) return;
        toolBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        itemFavorite = menu.findItem(R.id.item_favorite);
        itemFavorite.setIcon(isFavorite ? R.drawable.ic_favorite_filled_news : R.drawable.ic_favorite_news);

        itemWordsReview = menu.findItem(R.id.item_words_review);
        View countReview = itemWordsReview.getActionView();

        ImageView imageView = countReview.findViewById(R.id.ic_badge);
        imageView.setImageDrawable(drawableIcWords);

        TextView tv = countReview.findViewById(R.id.notifcation_item_menu_textview);
        badgeWordsCountTv = tv;
        if (numWords > 0)
            tv.setText(String.valueOf(numWords));
        tv.setVisibility(numWords > 0 ? View.VISIBLE : View.GONE);

        countReview.setOnClickListener(view -> onOptionsItemSelected(itemWordsReview));
        countReview.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(itemWordsReview));
        tv.setOnClickListener(view -> onOptionsItemSelected(itemWordsReview));


        MenuItem itemListen = menu.findItem(R.id.item_listen);
        itemListen.setActionView(R.layout.badge_menu_item);
        View countListen = itemListen.getActionView();

        imageView = countListen.findViewById(R.id.ic_badge);
        imageView.setImageDrawable(drawableIcHeadphones);
        tv = countListen.findViewById(R.id.notifcation_item_menu_textview);

        if (idItem != null) {
            try {
                tv.setVisibility(View.VISIBLE);
                DetailNews news = newsViewModel.getDetailNewsLiveData().getValue();
                String content = news.getTitle() + "<br>" + news.getContent().getBody();
                content = content.replaceAll("(<br>){2,}", "<br>");
                content = content.replace("<p>", "");
                content = content.replace("</p>", "<br>");
                int lengthListen = content.split("<br>").length;
                tv.setText(String.valueOf(lengthListen));
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
                tv.setVisibility(View.GONE);
            }
        } else tv.setVisibility(View.GONE);

        TextView listenTv = tv;
        countListen.setOnClickListener(view -> onOptionsItemSelected(itemListen));
        listenTv.setOnClickListener(view -> onOptionsItemSelected(itemListen));
        countListen.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(itemListen));


        MenuItem itemTranslate = menu.findItem(R.id.item_translate);
        itemTranslate.setActionView(R.layout.badge_menu_item);
        View countTranslate = itemTranslate.getActionView();

        imageView = countTranslate.findViewById(R.id.ic_badge);
        imageView.setImageDrawable(drawableIcTranslate);
        badgeTranslateTv = countTranslate.findViewById(R.id.notifcation_item_menu_textview);
        badgeTranslateTv.setVisibility(View.GONE);

        countTranslate.setOnClickListener(view -> onOptionsItemSelected(itemTranslate));
        badgeTranslateTv.setOnClickListener(view -> onOptionsItemSelected(itemTranslate));
        countTranslate.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(itemTranslate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home
                && item.getItemId() != R.id.item_settings
                && newsViewModel.getDetailNewsLiveData().getValue() == null) return false;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.item_favorite:
                toggleFavorite();
                return true;

            case R.id.item_words_review:
                if (newsViewModel.getDetailNewsLiveData().getValue().getLevelTopik() != null)
                    showWordsReview();
                return true;

            case R.id.item_history:
                showHistorySheet();
                return true;

            case R.id.item_settings:
                showBottomSheet();
                return true;
            case R.id.item_listen:
                if (idItem == null) return true;
                intentListenActivity();
                return true;

            case R.id.item_translate:
                if (idItem == null) return true;
                intentTranslateActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the loaded text directly when available; otherwise only the id is sent.
     */
    private void intentListenActivity() {
        Intent intent = new Intent(NewsActivity.this, ListenRepeatActivity.class);
        intent.putExtra("isDifficult", isDifficult);

        DetailNews news = newsViewModel.getDetailNewsLiveData().getValue();

        if (news != null) {
            intent.putExtra("sentences", news.getTitle() + "<br>" + news.getContent().getBody());
            intent.putExtra("source", news.getSource());
        } else {
            intent.putExtra("NewsIdItem", idItem);
        }

        startActivity(intent);
    }

    /**
     * Passes the article JSON, translation state and, when the audio bar is visible, the current
     * playback position and duration, so TranslateActivity can continue from there. Nothing starts
     * without a loaded article.
     */
    private void intentTranslateActivity() {
        Intent intent = new Intent(NewsActivity.this, TranslateActivity.class);

        if (newsViewModel.getDetailNewsLiveData().getValue() != null) {
            String detailNewsJson = newsViewModel.getDetailNewsLiveData().getValue().toJson();
            intent.putExtra("detailNews", detailNewsJson);
        }

        intent.putExtra("NewsIdItem", idItem);
        intent.putExtra("isDifficult", isDifficult);
        intent.putExtra("isTranslate", badgeTranslateTv.getVisibility() == View.VISIBLE);

        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE && mp != null && seekBar != null) {
            intent.putExtra("hasAudio", true);
            intent.putExtra("isPlaying", mp.isPlaying());
            intent.putExtra("current", seekBar.getProgress());
            intent.putExtra("duration", seekBar.getMax());
        }

        if (newsViewModel.getDetailNewsLiveData().getValue() != null)
            startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (layoutQuickSearch.getVisibility() == View.VISIBLE) {
            layoutQuickSearch.setVisibility(View.GONE);
        } else if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else
            super.onBackPressed();
    }

    private void showBottomSheet() {
        SettingsBSDF bsdFragment = SettingsBSDF.newInstance(1);
        bsdFragment.show(getSupportFragmentManager(), bsdFragment.getTag());
    }

    /**
     * History words open a detail search; history articles are reopened through NewsFragment with
     * the difficulty taken from the stored type.
     */
    private void showHistorySheet() {
        HistoryBSDF historyBSDF = new HistoryBSDF();
        historyBSDF.setHistoryItemCallback(item -> showDetailSearch(item.getWord()));
        historyBSDF.setItemNewsCallback((item, position) -> {
            NewsFragment.intentNewsActivity(this,
                    item.getIdParent(),
                    NewsViewModel.TYPE_DIFFICULT.equals(item.getValue().getType()), null, adsReward);
            return null;
        });
        historyBSDF.show(getSupportFragmentManager(), historyBSDF.getTag());
    }

    /**
     * Reads the favourite state from the offline database and updates the menu icon if the menu
     * exists.
     */
    private void checkIfFavorite() {
        if (idItem != null) {
            isFavorite = NewsOfflineDB.checkFavorite(idItem);
            if (itemFavorite != null)
                itemFavorite.setIcon(isFavorite ? R.drawable.ic_favorite_filled_news : R.drawable.ic_favorite_news);
        }
    }

    /**
     * Only flips the local flag and shows a toast; the menu icon is refreshed by checkIfFavorite,
     * which runs on the FAVORITE settings event.
     */
    private void toggleFavorite() {
        if (itemFavorite == null) return;
        if ((newsViewModel.getDetailNewsLiveData().getValue() == null && idItem == null)) return;

        newsViewModel.setFavorite(idItem);

        isFavorite = !isFavorite;
        String strFavorite = isFavorite ? addedFavoriteNews : deletedFavoriteNews;
        Toast.makeText(this, strFavorite, Toast.LENGTH_SHORT).show();
    }

    private void showWordsReview() {
        Intent intent = new Intent(this, WordsReviewActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<WordReview> wordsSet = new ArrayList<>();

        getWords(wordsSet);

        bundle.putString("words", new Gson().toJson(wordsSet));
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Flattens the level map into review items in order of levels 1 through 6, then the unknown
     * list with level 0; missing levels are skipped.
     */
    private void getWords(ArrayList<WordReview> wordsSet) {
        HashMap<String, List<String>> listWord = newsViewModel.getDetailNewsLiveData().getValue().getLevelTopik();
        if (listWord.get(News.Companion.getLEVEL_1()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_1()))
                wordsSet.add(new WordReview(w, 1));

        if (listWord.get(News.Companion.getLEVEL_2()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_2()))
                wordsSet.add(new WordReview(w, 2));

        if (listWord.get(News.Companion.getLEVEL_3()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_3()))
                wordsSet.add(new WordReview(w, 3));

        if (listWord.get(News.Companion.getLEVEL_4()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_4()))
                wordsSet.add(new WordReview(w, 4));

        if (listWord.get(News.Companion.getLEVEL_5()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_5()))
                wordsSet.add(new WordReview(w, 5));

        if (listWord.get(News.Companion.getLEVEL_6()) != null)
            for (String w : listWord.get(News.Companion.getLEVEL_6()))
                wordsSet.add(new WordReview(w, 6));

        if (listWord.get(News.Companion.getUNKNOW()) != null)
            for (String w : listWord.get(News.Companion.getUNKNOW()))
                wordsSet.add(new WordReview(w, 0));
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);

        switch (event.getStateChange()) {
            case NIGHT_MODE:
            case CHANGED_LANGUAGE:
                resetActivity();
                break;
            case UNDERLINE_HIGHLIGHT:
                setupUnderline();
                break;
            case RUBY_EVENT:
            case FONT_SIZE:
            case CHARACTER_SPACING:
                loadDetailNews();
                break;
            case SPEED_AUDIO:
                updateSpeedAudio();
                break;
            case FAVORITE:
                checkIfFavorite();
                break;
            case DOWNLOADED_AUDIO:
                if (downloadAudioButton != null)
                    downloadAudioButton.setImageResource(R.drawable.ic_delete_file);
                break;
            case AUTO_SCROLL:
                if (mp != null && mp.isPlaying() && preferenceHelper.isAutoScroll()) {
                    showAppBar(false);
                }
                break;
        }
    }

    /**
     * The app bar is moved only when auto-scroll is on, so manual readers keep their layout.
     */
    private void showAppBar(boolean expanded) {
        if (preferenceHelper.isAutoScroll()) {
            appBarLayout.setExpanded(expanded, true);
        }
    }


    /**
     * A level of 0 turns underlining off; any other level is passed to the page's
     * enableUnderlineHSK.
     */
    private void setupUnderline() {
        if (preferenceHelper.getShowUnderLineHighLightLevel() != 0)
            webView.loadUrl("javascript:enableUnderlineHSK(" + preferenceHelper.getShowUnderLineHighLightLevel() + ")");
        else
            webView.loadUrl("javascript:disableUnderline()");
    }

    /**
     * Empty results hide the list. A fresh load resets the adapter and hides its load-more row,
     * while load-more appends with the argument 2.
     */
    private void setupOtherNews(ArrayList<News> otherNews, boolean isLoadMore) {
        if (isFinishing()) return;

        if (otherNews == null || otherNews.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }

        if (isLoadMore) {
            adapter.addItems(otherNews, 2);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            setupRecyclerView();
            adapter.addItems(otherNews, null);
            adapter.hideLoadMore();
        }
    }

    private void registerRubyEvent() {
        webView.loadUrl("javascript:registerRubyEvent(" + preferenceHelper.isEnalbleClickHighlight() + ")");
    }

    private HandlerThreadCheckSeen<NewsAdapter.NewsViewHolder> mHandlerCheckSeen;

    /**
     * Creates and starts the background thread once; later calls only clear queued checks left
     * from the previous list. Results are delivered to rows through the main-thread Handler.
     */
    private void setupHandlerCheckSeen() {
        if (mHandlerCheckSeen == null) {
            mHandlerCheckSeen = new HandlerThreadCheckSeen<>(new Handler());
            mHandlerCheckSeen.setHandlerCheckSeenListener((holder, seen) -> {
                if (holder != null)
                    holder.showHideSeenTextView(seen);
            });
            mHandlerCheckSeen.start();
            mHandlerCheckSeen.getLooper();
        } else {
            mHandlerCheckSeen.clearQueue();
        }
    }

    private HandlerThreadGetNumTranslate<NewsAdapter.NewsViewHolder> mHandlerGetNumTrans;

    /**
     * Same lifecycle as the seen-check thread. Only positive translation counts are added to a
     * row.
     */
    private void setupHandlerGetNumTrans() {
        if (mHandlerGetNumTrans == null) {
            mHandlerGetNumTrans = new HandlerThreadGetNumTranslate<>(new Handler(), getApplicationContext(), true);
            mHandlerGetNumTrans.setHandlerGetNumTransListener((holder, key, count) -> {
                if (holder != null && count > 0)
                    holder.addNumTranslate(count);
            });
            mHandlerGetNumTrans.start();
            mHandlerGetNumTrans.getLooper();
        } else {
            mHandlerGetNumTrans.clearQueue();
        }
    }

    /**
     * Saves the seen record with the current time and marks the row only if it is currently bound
     * on screen; off-screen rows pick it up through the seen-check thread.
     */
    private void setSeenNews(String idClicked, int position) {
        Date date = new Date(System.currentTimeMillis());
        SeenNewsItem seenNewsItem = new SeenNewsItem(idClicked, date);
        FlowManager.getModelAdapter(SeenNewsItem.class).save(seenNewsItem);

        if (recyclerView.findViewHolderForAdapterPosition(position) instanceof NewsAdapter.NewsViewHolder) {
            NewsAdapter.NewsViewHolder holder = (NewsAdapter.NewsViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null)
                holder.showHideSeenTextView(true);
        }
    }

    /**
     * Reuses this activity: the id is swapped and the full load flow runs again.
     */
    private void showOtherNews(News item) {
        idItem = item.getIdParent();

        loadDetailNews();
    }

    private void actionDownload(String link) {
        Uri uriUrl = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

        try {
            startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // The chooser opens even when no app takes the link, and says so.
            startActivity(Intent.createChooser(launchBrowser, null));
        }
    }

    private void showActionsSheetDF(News item) {
        ActionsSheetDF actionsSheetDF = ActionsSheetDF.newInstance(true, new Gson().toJson(item), isDifficult);
        actionsSheetDF.show(getSupportFragmentManager(), "actions_sheet");
    }

    /**
     * The adapter is created on the first load and only reset afterwards. Nested scrolling is off
     * because the list sits inside the NestedScrollView with the article.
     */
    private void setupRecyclerView() {
        setupHandlerCheckSeen();
        setupHandlerGetNumTrans();

        if (adapter == null) {
            adapter = new NewsAdapter(this,
                    mHandlerCheckSeen,
                    mHandlerGetNumTrans,
                    itemClickCallback,
                    itemLongClickCallback,
                    adsClickCallback);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        } else adapter.resetItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL_SEARCH)
            isShowDetailSearch = false;
    }

    /**
     * Copies the current selection with a confirmation toast; an empty selection or missing
     * clipboard service does nothing.
     */
    private void copyToClipboard() {
        if (textSelection.isEmpty()) return;

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied text", textSelection);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the tip once; either answer marks it as shown, and accepting also starts the toolbar
     * tap-target guide.
     */
    private void showTipNews() {
        if (!preferenceHelper.showedTipNews())
            AlertHelper.showYesNoAlert(this,
                    R.drawable.ic_tip,
                    getString(R.string.tip_news_title),
                    getString(R.string.tip_news_desc),
                    () -> {
                        new TapTargetHelper().createTipNews(this, toolBar);
                        preferenceHelper.setShowedTipNews(true);
                    },
                    ()-> preferenceHelper.setShowedTipNews(true));
    }


    @Override
    protected void onResume() {
        if (webView != null)
            webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();
    }

    private HtmlHelper htmlHelper;

    @Override
    public void updateContentViewWithBanner(int heightBanner) {
        if (bannerHeight != heightBanner)
            bannerHeight = heightBanner;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentScrollView.getLayoutParams();
        params.setMargins(0, 0, 0, heightBanner);
        contentScrollView.setLayoutParams(params);
    }

    @Override
    public void onAdsmobEvent(AdsHelper event) {
        super.onAdsmobEvent(event);
        if (event.getState() == AdsHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            containerAdViewMedium.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }

    /**
     * When isEnglishOrChinese is true, ENEN is selected and the current-language button and its
     * divider are hidden.
     */
    private void setupCurrentLang() {
        boolean isEnglish = preferenceHelper.isEnglishOrChinese();
        if (isEnglish)
            changeSelectButtonSelect(DictQuickSearchType.ENEN);
        else changeSelectButtonSelect(DictQuickSearchType.CURRENT);
        btnCurrentLang.setText(preferenceHelper.getCurrentFlag().concat(
                " ".concat(HskStringHelper.Companion.upperFirstCase(preferenceHelper.getCurrentLanguageCode()))));
        btnCurrentLang.setVisibility(isEnglish ? View.GONE : View.VISIBLE);
        viewDividerCurrent.setVisibility(!isEnglish ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after setupTheme has cached btnCurrentLang and btnEnEn. Each language button
     * switches direction and repeats the search; a long press on speak opens voice selection.
     */
    private void setupQuickSearch() {
        setupTagColor();
        setupCurrentLang();
        btnCurrentLang.setOnClickListener(v -> {
            changeSelectButtonSelect(DictQuickSearchType.CURRENT);
            requestQuickSearch();
        });
        btnEnEn.setText("\uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F".concat(" En"));
        btnEnEn.setOnClickListener(v -> {
            changeSelectButtonSelect(DictQuickSearchType.ENEN);
            requestQuickSearch();
        });

        speakBtn.setOnLongClickListener(v -> {
            BottomSheetHelper.Companion.showSelectVoice(this, textSelection, preferenceHelper, speakTextHelper, false, null);
            return true;
        });
    }

    /**
     * Recolours the page with the stored title and body when a tag is picked; skipped while
     * finishing or before the WebView and view model exist.
     */
    private void setupTagColor() {
        tagColorAdapter = new TagColorAdapter(this, new VoidCallback() {
            @Override
            public void execute() {
                if (isFinishing() || webView == null || newsViewModel == null) return;
                updateTagColorContent(textTitle, textBody);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTagColor.setLayoutManager(linearLayoutManager);
        rvTagColor.setAdapter(tagColorAdapter);
    }

    /**
     * Highlights the chosen direction in accent colour and bold, and the other in the normal
     * colour.
     */
    private void changeSelectButtonSelect(DictQuickSearchType type) {
        currentQuickSearchType = type;
        int normalColor = !preferenceHelper.isNightMode() ? colorTextDefault : colorTextDefaultNight;
        int accentColor = !preferenceHelper.isNightMode() ? colorAccent : colorAccentNight;
        btnCurrentLang.setTextColor(type == DictQuickSearchType.CURRENT ? accentColor : normalColor);
        btnCurrentLang.setTypeface(null, type == DictQuickSearchType.CURRENT ? Typeface.BOLD : Typeface.NORMAL);
        btnEnEn.setTextColor(type == DictQuickSearchType.ENEN ? accentColor : normalColor);
        btnEnEn.setTypeface(null, type == DictQuickSearchType.ENEN ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Clears the previous result, shows the selection as the heading with a spinner, and searches
     * from "ko" into the chosen language. handleWordOfflineResult hides the spinner when results
     * arrive.
     */
    private void requestQuickSearch() {
        wordReviewItemQuickSearch = null;
        wordTv.setText(HskStringHelper.Companion.upperFirstCase(textSelection));
        meanTv.setVisibility(View.GONE);
        favoriteBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noteTv.setVisibility(View.GONE);
        hanziiTv.setVisibility(View.GONE);

        String langCode = currentQuickSearchType == DictQuickSearchType.ENEN ? "en" : preferenceHelper.getCurrentLanguageCode();
        quickSearchViewModel.search(textSelection, "ko", langCode);
        tagColorAdapter.setSelectedText(textSelection);
    }

    /**
     * Needs a resolved quick-search word. The sheet gets the word as JSON along with callbacks for
     * toggling the favourite or opening the notebook.
     */
    private void showAlertFavoriteOrNotebook() {
        if (wordReviewItemQuickSearch == null) return;
        VoidCallback handleFavoriteCallback = this::handleQuickSearchFavorite;
        String wordJson = new Gson().toJson(wordReviewItemQuickSearch);
        VoidCallback handleNoteCallback = () -> {
            Intent intent = new Intent(this, NotebookActivity.class);
            intent.putExtra("wordReviewItem", wordJson);
            startActivity(intent);
        };
        FavoriteWordSheetDF favoriteWordSheetDF =
                FavoriteWordSheetDF.newInstance(wordReviewItemQuickSearch.isFavorite(),
                        wordJson,
                        handleFavoriteCallback,
                        handleNoteCallback);
        favoriteWordSheetDF.show(getSupportFragmentManager(), "favorites_sheet");
    }

    /**
     * Cancels any earlier toggle task, starts a new one and sets ignoredToggle; the callback
     * updates the icon and lets the next toggle through.
     */
    private void handleQuickSearchFavorite() {
        if (ignoredToggle || wordReviewItemQuickSearch == null) return;
        if (toggleWordFavoriteHelper != null && !toggleWordFavoriteHelper.isCancelled())
            toggleWordFavoriteHelper.cancel(true);

        toggleWordFavoriteHelper = new ToggleWordFavoriteHelper(NewsActivity.this, new BooleanCallback() {
            @Override
            public void execute(boolean isFavorite) {
                favoriteBtn.setImageResource(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
                ignoredToggle = false;
            }
        });
        toggleWordFavoriteHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wordReviewItemQuickSearch);
        ignoredToggle = true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Headset changes pause or resume audio, but only when playback is possible (network or a
     * downloaded file) and a player exists.
     */
    private class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_HEADSET_PLUG)) {
                File fileAudio = getFileAudio();
                if (!NetworkHelper.isNetWork(getApplicationContext()) &&
                        (fileAudio == null || !fileAudio.exists()))
                    return;

                if (mp == null)
                    return;

                // State 0 is unplugged: a playing track is paused and remembered. State 1 is
                // plugged: playback starts if it is already playing or was paused by the unplug,
                // with speed and the progress tick restored. A missing state (-1) is ignored.
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        if (mp.isPlaying()) {
                            mp.pause();
                            isPlayingUnplugged = true;
                            playPauseButton.setImageResource(R.drawable.ic_play_filled);
                        }
                        break;
                    case 1:
                        if (mp.isPlaying() || isPlayingUnplugged) {
                            mp.start();
                            isPlayingUnplugged = false;
                            updateSpeedAudio();
                            playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                            seekBar.postDelayed(onEverySecond, 1000);
                        }
                        break;
                }
            }
        }
    }
}
