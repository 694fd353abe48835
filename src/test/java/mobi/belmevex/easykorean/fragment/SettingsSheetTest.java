/*
 * Shows SettingsBSDF on its settings page, finds the SettingsDetailFragment among its children,
 * taps its entries and picks rows in the dialogs they open. Tests check the value kept in
 * preferences, the label shown on the entry, and the settings events gathered by Events, which is
 * registered only after the sheet is open. Dialog fragments are searched among the detail
 * fragment's children, and pickRow scrolls before tapping so the row has a holder. The language
 * test changes the JVM's default locale and sets it back to US at its end.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.notification.FlashcardWorker;

/**
 * The settings sheet on its settings page: each setting is kept, announced and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSheetTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private PreferenceHelper prefs;
    private SettingsDetailFragment detail;
    private View root;
    private final Events events = new Events();

    /** The settings events posted while a test runs. */
    public static class Events {
        /**
         * States in the order they were posted. Tests compare the whole list, so an unexpected
         * event fails them.
         */
        final List<EventBusState> states = new ArrayList<>();

        @Subscribe
        public void on(EventSettingsHelper event) {
            states.add(event.getStateChange());
        }
    }

    @Before
    public void openSheet() {
        ViewModels.reset();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
        // newInstance(1) opens the sheet on its settings page. 300 ms of looper time lets the show
        // and the child fragments commit.
        SettingsBSDF.newInstance(1).show(activity.getSupportFragmentManager(), "settings");
        idle(300);
        SettingsBSDF sheet = (SettingsBSDF) activity.getSupportFragmentManager().findFragmentByTag("settings");
        detail = find(sheet.getChildFragmentManager(), SettingsDetailFragment.class);
        root = detail.requireView();
        // Registered last, so events from opening the sheet are not recorded.
        EventBus.getDefault().register(events);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(events);
        controller.pause().stop().destroy();   // else a later night mode change rebuilds it, sheet and all
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the first fragment of the given type, or null if there is none.
     */
    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Taps a settings entry, and lets its tap animation run. */
    private void tap(int id) {
        root.findViewById(id).performClick();
        idle(500);
    }

    /**
     * Scrolls first so the row is bound even if it starts out of view. It then taps the row and
     * gives the dialog 300 ms to apply the choice and close.
     */
    private static void pickRow(View list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        idle(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    private String label(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fontSizePickedInTheSheetIsKeptAndAppliedToTheArticle() {
        tap(R.id.font_size_btn);
        FontSizeDF dialog = find(detail.getChildFragmentManager(), FontSizeDF.class);
        // Row 10 of the size list is size 20, as the assertions that follow show.
        pickRow(dialog.requireView(), 10);

        assertEquals(20, prefs.getFontSize());
        assertEquals("20", label(R.id.font_size_btn));
        assertFalse(dialog.isAdded());
        assertEquals(List.of(EventBusState.FONT_SIZE), events.states);
        // Builds an article with HtmlHelper to show the stored size reaches the article's CSS.
        String article = new HtmlHelper(activity, 0).stringContentNews("제목", "본문", "", null, null, null, null);
        assertTrue(article.contains("font-size: 20px"));
    }

    @Test
    public void letterSpacingAndUnderlineLevelAreKeptAndShown() {
        tap(R.id.character_spacing_btn);
        // Spacing row 3 is stored as the string "3" and labelled in px; level row 0 is stored as 0
        // and labelled with the hide text.
        pickRow(find(detail.getChildFragmentManager(), CharacterSpacingDF.class).requireView(), 3);
        tap(R.id.underline_highlight_btn);
        pickRow(find(detail.getChildFragmentManager(), LevelDF.class).requireView(), 0);

        assertEquals("3", prefs.getLetterSpacing());
        assertEquals("3 px", label(R.id.character_spacing_btn));
        assertEquals(0, prefs.getShowUnderLineHighLightLevel());
        assertEquals(activity.getString(R.string.hide), label(R.id.underline_highlight_btn));
        assertEquals(List.of(EventBusState.CHARACTER_SPACING, EventBusState.UNDERLINE_HIGHLIGHT), events.states);
    }

    @Test
    public void nightModeSwitches() {
        boolean wasNight = prefs.isNightMode();
        tap(R.id.nightmode_sc);
        assertEquals(!wasNight, prefs.isNightMode());
        assertEquals(List.of(EventBusState.NIGHT_MODE), events.states);
    }

    @Test
    public void autoNightModeIsPremiumOnly() {
        // Counted before and after. For a free user the auto night mode switch only opens one more
        // dialog, stores nothing and posts no event.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(R.id.auto_nightmode_sc);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(prefs.isAutoNightMode());
        assertTrue(events.states.isEmpty());
    }

    /**
     * Types the name into the language search so row 0 is that language, picks it, then answers
     * the dialog that asks whether to restart.
     */
    private void pickLanguage(String name, int button) {
        tap(R.id.your_language_btn);
        View list = find(detail.getChildFragmentManager(), LanguageDF.class).requireView();
        ((SearchView) list.findViewById(R.id.search_view)).setQuery(name, false);
        pickRow(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    @Test
    public void languageChangeIsKeptForTheNextStartOrAppliedByRestartingNow() {
        // The negative answer keeps the current code and sets the flag to apply the choice at the
        // next start.
        pickLanguage("Vietnamese", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.isRestartChangeLanguage());
        assertEquals("en", prefs.getCurrentLanguageCode());

        // The positive answer applies it now: the stored code, the default locale, and a launcher
        // intent with FLAG_ACTIVITY_NEW_TASK that restarts the app.
        pickLanguage("Vietnamese", DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.isRestartChangeLanguage());
        assertEquals("vi", prefs.getCurrentLanguageCode());
        assertEquals("vi", Locale.getDefault().getLanguage());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The default locale is JVM-wide, so it is put back for later tests.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void voiceChoiceIsKept() {
        tap(R.id.select_voice_btn);
        Dialog voices = ShadowDialog.getLatestDialog();
        // The voice list is a plain dialog rather than a child fragment. Its root view is passed
        // so pickRow can find the list in it.
        pickRow(voices.findViewById(R.id.rv).getRootView(), 1);
        assertEquals(1, prefs.getTalkId());
        assertEquals("Male voice", label(R.id.select_voice_btn));
        assertTrue(events.states.contains(EventBusState.SELECTED_VOICE));
    }

    /**
     * Blocks for up to 5 s on WorkManager's future for the work tagged with the flashcard worker's
     * class name.
     */
    private List<WorkInfo> reminders() throws Exception {
        return WorkManager.getInstance(activity).getWorkInfosByTag(FlashcardWorker.class.getName()).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void notificationsOffCancelTheFlashcardRemindersAndOnScheduleThem() throws Exception {
        // A saved favourite word with a reminder already scheduled gives the off choice something
        // to cancel.
        Databases.ready();
        WordReviewItem word = new WordReviewItem(new WordReview("학교", 1));
        WordReviewDB.saveWordReview(word);
        WordReviewDB.setFavorite("학교", 1, true);
        FlashcardWorker.Companion.startRemindFlashcard(activity, new WordReview(word));

        tap(R.id.notification_btn);
        pickRow(find(detail.getChildFragmentManager(), NotificationSelectDF.class).requireView(), 0);
        assertEquals(0, prefs.getTypeNotification());
        assertEquals(label(R.id.notification_btn), activity.getString(R.string.turn_off));
        assertTrue(reminders().stream().noneMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));   // none left waiting

        tap(R.id.notification_btn);
        // Row 3 stores notification type 3 and schedules reminders again.
        pickRow(find(detail.getChildFragmentManager(), NotificationSelectDF.class).requireView(), 3);
        assertEquals(3, prefs.getTypeNotification());
        assertTrue(reminders().stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        // One NOTIFICATION event for each choice.
        assertEquals(List.of(EventBusState.NOTIFICATION, EventBusState.NOTIFICATION), events.states);
    }
}
