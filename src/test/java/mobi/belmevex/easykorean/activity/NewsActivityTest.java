/*
 * Checks the article screen, opened with the intent that NewsFragment.intentNewsActivity builds
 * for a news row, against the articles d1, d2 and e1. From the asserts here: d1 has a 60-second
 * audio and related news, while d2 and e1 have no audio. The open helper waits until the WebView
 * has HTML loaded and then calls the client's onPageFinished, and most tests then wait for the
 * player bar before tapping. MediaPlayers are collected as they are created, and the last one in
 * the list is the current player. Other checks cover the download and favourite features, word
 * lookup, the menu intents, the tip and the free-reading limit, through views, dialogs, toasts,
 * the databases and EventBus events.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.EasyNewsDB;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.fragment.ActionsSheetDF;
import mobi.belmevex.easykorean.fragment.NewsFragment;
import mobi.belmevex.easykorean.fragment.SettingsBSDF;
import mobi.belmevex.easykorean.fragment.SimpleEditTextDF;
import mobi.belmevex.easykorean.jsinterface.JavaScriptInterface;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.MediaPlayerWithSpeed;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.GlobalHelperKT;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

/**
 * The MediaPlayerWithSpeed shadow is the one used here, and the speed assertions read
 * getPlaybackParams through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayerWithSpeed.class)
public class NewsActivityTest {
    /**
     * Registered in setUp with a 60000 ms duration, which the tests see as "1:00" in total_time_tv
     * and as the duration extra 60000.
     */
    private static final String AUDIO = "https://news.example/files/audios/d1.mp3";

    /**
     * Each NewsActivity controller is kept so tearDown can destroy it; the host activities built
     * in open are not added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled in creation order, so the last entry is the newest player; thePlayerPlaysAndPauses
     * relies on this to tell the old player from the new one after a refresh.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.reset();
        // Sets a fixed ANDROID_ID before any screen reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        Databases.ready();
        ViewModels.reset();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Registered after the media info, so every player the screen creates is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    /** Opens the article as a news row does (NewsFragment.intentNewsActivity), and waits until it shows. */
    private NewsActivity open(String id) {
        // A plain host activity calls the real row helper, which must return true; the intent it
        // starts is then used to build NewsActivity, so the tests get the exact extras a tapped
        // row sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NewsFragment.intentNewsActivity(host, id, true, null, null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        opened.add(controller);
        NewsActivity activity = controller.get();
        // Waits until the WebView has received HTML; an article that never loads fails here with
        // the given label.
        Wait.until("the article page", () -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        // the page's own load (no script runs here): the client's end-of-load, once
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, null);
        return activity;
    }

    /** A tap, and the scale animation (AnimationHelper) after which the button acts. */
    private static void tap(View view) {
        view.performClick();
        // 300 ms covers the scale animation, and only after it does the button act.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The refresh listener is private, so reflection reads mListener and onRefresh is called
        // directly, the same call a pull gesture ends in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static int iconOf(ImageButton button) {
        // The drawable's source resource id is compared, since buttons swap icons by resource.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theArticleOpensWithItsTitleBodyAndRelatedNews() {
        NewsActivity activity = open("d1");
        String page = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("difficult 1"));
        assertTrue(page.contains("첫 문단입니다."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nested_sv).getVisibility());
        RecyclerView related = activity.findViewById(R.id.rv);
        // The related list fills after the article, so the test waits for at least one row before
        // laying it out.
        Wait.until("related news", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        // a long press on a related row opens its actions sheet
        related.measure(0, 0);
        // Lays out at 1000 by 4000 so the first row's view holder exists.
        related.layout(0, 0, 1000, 4000);
        related.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press must add an ActionsSheetDF under the tag "actions_sheet".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("actions_sheet") instanceof ActionsSheetDF);
    }

    @Test
    public void anArticleWithoutTopikWordsOrAudioOpensAndItsVideoCallbacksDoNothing() {
        NewsActivity activity = open("e1");
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("easy 1"));
        // The page's JSInterface object is taken from the shadow WebView and its video callbacks
        // are called directly.
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        page.onPlayVideo();
        page.onPauseVideo();
        // e1 has no audio, so the player bar stays GONE even after the video callbacks.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_ll).getVisibility());
    }

    @Test
    public void thePlayerPlaysAndPauses() throws ReflectiveOperationException {
        NewsActivity activity = open("d1");
        Wait.until("the player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        // 60000 ms shows as "1:00".
        assertEquals("1:00", ((TextView) activity.findViewById(R.id.total_time_tv)).getText().toString());
        ImageButton play = activity.findViewById(R.id.play_pause_btn);
        tap(play);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause_filled, iconOf(play));
        // A new player starts at speed 1.0, within 0.01.
        assertEquals(1.0f, player.getPlaybackParams().getSpeed(), 0.01f);
        tap(play);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play_filled, iconOf(play));
        int position = player.getCurrentPosition();
        tap(activity.findViewById(R.id.skip_next_btn));
        // skip_next moves a paused player forward 3000 ms; from a position p the player reads p +
        // 3000.
        assertEquals(position + 3000, player.getCurrentPosition());
        boolean looping = player.isLooping();
        tap(activity.findViewById(R.id.replay_audio_btn));
        // The replay button flips looping, whichever way it started.
        assertEquals(!looping, player.isLooping());

        // a reload (pull to refresh) makes a new player and lets the old one go
        pullToRefresh(activity.swipeRefreshLayout);
        // Both the new player and the bar coming back are needed; the bar alone could still belong
        // to the old player.
        Wait.until("the new player", () -> players.get(players.size() - 1) != player
                && activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        // The old player has reached END, so the refresh released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void theAudioDownloadIsRefusedToAFreeUser() {
        NewsActivity activity = open("d1");
        Wait.until("the player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.download_audio_btn));
        // A free user gets a dialog whose message is download_premium_only, and no file is
        // written.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.download_premium_only), message.getText().toString());
        assertFalse(new File(activity.getFilesDir(), "audios/d1.mp3").exists());
    }

    @Test
    public void aPremiumUserDownloadsTheAudioAndDeletesIt() {
        // Stores a user whose JSON marks premium as "1" before the article opens, so the screen
        // reads the premium state from the start.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news")
                .setUserData(User.Companion.create("{\"premium\": \"1\"}"));
        NewsActivity activity = open("d1");
        Wait.until("the player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        ImageButton download = activity.findViewById(R.id.download_audio_btn);
        File file = new File(activity.getFilesDir(), "audios/d1.mp3");
        tap(download);
        // The download ends when the file exists and the button shows ic_delete_file; the next tap
        // asks for confirmation instead of downloading again.
        Wait.until("downloaded", () -> file.exists() && iconOf(download) == R.drawable.ic_delete_file);
        tap(download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(R.drawable.ic_download, iconOf(download));
    }

    @Test
    public void aFavouriteShowsInTheFavouritesList() {
        NewsActivity activity = open("d1");
        shadowOf(activity).clickMenuItem(R.id.item_favorite);
        // The favourite is written asynchronously, so the test polls NewsOfflineDB until d1 is
        // kept.
        Wait.until("kept", () -> NewsOfflineDB.checkFavorite("d1"));
        List<News> favourites = NewsOfflineDB.getFavoriteNews("difficult", 0, 10);
        assertEquals("difficult 1", favourites.get(0).getValue().getTitle());
    }

    @Test
    public void theHistorySheetListsTheArticleRead() {
        // e1 is stored as seen at time 0, older than anything read during the test, so it sorts
        // after d2 in the history below.
        FlowManager.getModelAdapter(SeenNewsItem.class).save(new SeenNewsItem("e1", new Date(0)));
        NewsActivity activity = open("d1");
        RecyclerView related = activity.findViewById(R.id.rv);
        Wait.until("related news", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        Wait.until("d1's player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        // a related article read in place
        related.measure(0, 0);
        related.layout(0, 0, 1000, 4000);
        // Tapping a related row loads d2 in the same activity rather than starting a new one.
        tap(related.findViewHolderForAdapterPosition(0).itemView);
        Wait.until("read", () -> NewsOfflineDB.checkSeen("d2"));
        Wait.until("d2 shown", () -> shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("difficult 2 kimchi"));
        // d2 has no audio: d1's player is not left on it
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_ll).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.item_history);
        shadowOf(Looper.getMainLooper()).idle();
        // The history sheet is the last fragment added to the manager.
        Fragment sheet = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        // news_btn selects the news history, which is filled asynchronously.
        sheet.requireView().findViewById(R.id.news_btn).performClick();
        RecyclerView rows = sheet.requireView().findViewById(R.id.history_rv);
        Wait.until("the history rows", () -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 0 is d2, the newest read, and row 1 is e1, which was saved at time 0.
        assertEquals("difficult 2 kimchi", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv)).getText().toString());
        // an easy article read before opens as an easy one
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent easy = shadowOf(activity).getNextStartedActivity();
        assertEquals("e1", easy.getStringExtra("NewsIdItem"));
        // The default passed here is true, so false can only come from an isDifficult extra set to
        // false for an easy article.
        assertFalse(easy.getBooleanExtra("isDifficult", true));
    }

    @Test
    public void theMenuOpensTranslateAndListenRepeatWithTheArticle() {
        NewsActivity activity = open("d1");
        Wait.until("the player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        shadowOf(activity).clickMenuItem(R.id.item_translate);
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("d1", translate.getStringExtra("NewsIdItem"));
        assertTrue(translate.getStringExtra("detailNews").contains("difficult 1"));
        // d1 has audio, so hasAudio is true and duration carries the 60000 ms length.
        assertTrue(translate.getBooleanExtra("hasAudio", false));
        assertEquals(60000, translate.getIntExtra("duration", 0));

        shadowOf(activity).clickMenuItem(R.id.item_listen);
        Intent listen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenRepeatActivity.class.getName(), listen.getComponent().getClassName());
        // The sentences start with the title and a br, the format ListenRepeatActivity counts as
        // its first step.
        assertTrue(listen.getStringExtra("sentences").startsWith("difficult 1<br>"));
    }

    @Test
    public void shareGivesTheLinkAndBackFromTheTaskRootOpensTheMainScreen() {
        NewsActivity activity = open("d1");
        tap(activity.findViewById(R.id.share_btn));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news.example/new/detail/d1", share.getStringExtra(Intent.EXTRA_TEXT));

        // As the task root, back starts MainActivity and finishes this screen, rather than only
        // closing it.
        shadowOf(activity).setIsTaskRoot(true);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReadingTipIsShownOnce() {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news");
        open("d1");
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tip.getContext().getString(R.string.tip_news_desc),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // The negative button is what marks the tip as shown, and preferences then report
        // showedTipNews as true.
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.showedTipNews());
        ShadowDialog.reset();
        open("e1");
        // A second article, e1, opens with no dialog because the flag is kept in shared
        // preferences.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSelectedWordShowsItsMeaningAndGoesToTheWordHistory() throws Exception {
        String lang = new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news").getCurrentLanguageCode();
        // The dictionary file is copied from test resources to the database path named for the
        // current language, before the article opens.
        File db = RuntimeEnvironment.getApplication().getDatabasePath(GlobalHelperKT.getDbName(lang));
        db.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("standin-data/dict/koen.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        NewsActivity activity = open("d1");
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        // The padded " 사랑 " is stored trimmed, as the history check below shows.
        page.onSelectText(" 사랑 ", "20", "0", "60", "100.4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.layoutQuickSearch.getVisibility());
        // The meaning arrives asynchronously and must contain "◆ love".
        Wait.until("the meaning", () -> activity.meanTv.getText().toString().contains("◆ love"));
        assertEquals("사랑", EasyNewsDB.getHistoryWords().get(0).getWord());

        // a word the dictionary lacks: a note can't be added, so none lands on 사랑
        page.onSelectText(" 없는말 ", "20", "0", "60", "100.4");
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the progress bar to hide, so the failed lookup is complete before the note is
        // tapped.
        Wait.until("the lookup", () -> activity.progressBar.getVisibility() == View.GONE);
        tap(activity.noteTv);
        // With no meaning found, the note tap adds no SimpleEditTextDF, so no note is attached to
        // the earlier word 사랑.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SimpleEditTextDF));
    }

    @Test
    public void theWordsReviewNotebookSettingsAndPrintQuestion() {
        NewsActivity activity = open("d1");
        shadowOf(activity).clickMenuItem(R.id.item_words_review);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordsReviewActivity.class.getName(), review.getComponent().getClassName());
        // The words extra must contain "문단" in quotes, a word from d1's body.
        assertTrue(review.getStringExtra("words").contains("\"문단\""));

        activity.findViewById(R.id.rela_note).performClick();
        assertEquals(NotebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.item_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SettingsBSDF));

        // The print button only asks first; the dialog's message must be print_article_desc.
        tap(activity.findViewById(R.id.print_btn));
        AlertDialog print = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.print_article_desc),
                ((TextView) print.findViewById(android.R.id.message)).getText().toString());
        // "yes" draws the page and prints it; here the WebView gives no drawing (a failure toast), so not tested
    }

    @Test
    public void afterAPullToRefreshTheNextArticleReadStillCountsAgainstTheFreeLimit() throws ReflectiveOperationException {
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news").setLimitServerNews(true);
        // With the free limit on and the open count set to 10, opening d1 shows a toast with 4
        // articles left.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "RATE_EJ").setCountOpenApp(10);
        NewsActivity activity = open("d1");
        assertEquals(String.format(activity.getString(R.string.free_limit_left), 4), ShadowToast.getTextOfLatestToast());
        RecyclerView related = activity.findViewById(R.id.rv);
        Wait.until("related news", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);

        // A placeholder page is loaded, so the wait below can only pass once the refresh has
        // loaded d1 again.
        activity.webView.loadDataWithBaseURL(null, "before the refresh", "text/html", "utf-8", null);
        pullToRefresh(activity.swipeRefreshLayout);
        Wait.until("reloaded", () -> shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("difficult 1"));
        // The toast count is still 1 after the refresh, so reloading the same article shows no
        // second limit toast.
        assertEquals(1, ShadowToast.shownToastCount());   // the same article again is not counted

        related.measure(0, 0);
        related.layout(0, 0, 1000, 4000);
        tap(related.findViewHolderForAdapterPosition(0).itemView);
        Wait.until("d2 shown", () -> shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("difficult 2"));
        // Opening a different article, d2, in place lowers the count from 4 to 3.
        assertEquals(String.format(activity.getString(R.string.free_limit_left), 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerFollowsAnotherScreensEventsAndTheSpeedSetting() {
        NewsActivity activity = open("d1");
        Wait.until("the player bar", () -> activity.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        MediaPlayer player = players.get(players.size() - 1);
        // The events are posted from the test the way another screen would post them, and the
        // player follows them.
        EventBus.getDefault().post(new EventAudioHelper(EventBusState.PLAY_PAUSE));   // as TranslateActivity does
        assertTrue(player.isPlaying());
        EventBus.getDefault().post(new EventAudioHelper(EventBusState.SEEK_BAR, 20000));
        shadowOf(Looper.getMainLooper()).idle();
        // The seek lands on 20000 ms, within 200 ms.
        assertEquals(20000, player.getCurrentPosition(), 200);

        // The speed is kept as 15 and read as 15 / 10 = 1.5 once the SPEED_AUDIO event arrives.
        new PreferenceHelper(activity, "eup.mobi.korean_news").setAudioSpeed(15);      // AudioSpeedDF keeps it so
        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.SPEED_AUDIO));
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0.01f);
    }
}
