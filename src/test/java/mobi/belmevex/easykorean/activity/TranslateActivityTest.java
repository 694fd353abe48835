/*
 * Tests TranslateActivity's shared translations and its audio controls against StandIn's server.
 * Each test opens the screen through open, which puts the DETAIL article, its id and the
 * isTranslate flag into the intent, and, when asked, the player's position and length. open also
 * keeps the controller so that tearDown can pause, stop and destroy every screen that was opened.
 * Text is typed through the page's JSInterface object, and the shown HTML is read back from the
 * web view's last loadDataWithBaseURL call. setUp resets StandIn, sets the device's ANDROID_ID and
 * readies the databases and view models before any screen opens.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * Article JSON with a title and a body of two paragraphs, passed as the detailNews extra.
     */
    private static final String DETAIL = "{\"_id\":\"d1\",\"title\":\"Title\",\"date\":\"2024-05-27 09:00\",\"link\":\"l\","
            + "\"source\":\"KBS\",\"content\":{\"body\":\"<p>First.</p><p>Second.</p>\"}}";

    /**
     * Every controller built by open, so that tearDown can close them all.
     */
    private final List<ActivityController<TranslateActivity>> opened = new ArrayList<>();
    /**
     * States of the EventAudioHelper events received by onAudio, in the order they arrive.
     */
    private final List<EventBusState> posted = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.reset();
        // Gives the device a fixed ANDROID_ID before any screen opens.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        Databases.ready();
        ViewModels.reset();
    }

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());
        // Only the audio test registers this class on the default EventBus; unregistering stops it
        // from receiving events in later tests.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private TranslateActivity open(boolean isTranslate, boolean hasAudio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class)
                .putExtra("detailNews", DETAIL).putExtra("NewsIdItem", "d1").putExtra("isTranslate", isTranslate);
        // current and duration are in milliseconds: 1000 puts the seek bar at 1000, and 60000
        // shows as 1:00.
        if (hasAudio) intent.putExtra("hasAudio", true).putExtra("isPlaying", false).putExtra("current", 1000).putExtra("duration", 60000);
        ActivityController<TranslateActivity> controller = Robolectric.buildActivity(TranslateActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String author(TranslateActivity activity) {
        return ((TextView) activity.findViewById(R.id.author_tv)).getText().toString();
    }

    private static String page(TranslateActivity activity) {
        // HTML passed in the web view's last loadDataWithBaseURL call.
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Calls onInputChange on the object registered as JSInterface, as the page's script would when
     * a text box changes.
     */
    private static void write(TranslateActivity activity, int paragraph, String text) {
        ((TranslateActivity.TranslateInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface"))
                .onInputChange(paragraph, text);
    }

    @Test
    public void aPostedTranslationIsListedBackWithItsVote() {
        TranslateActivity mine = open(false, false);
        Wait.until("no translation yet", () -> author(mine).equals(mine.getString(R.string.translation_none)));
        assertTrue(page(mine).contains("<li class = \"ja\">Title</li>"));
        write(mine, 1, "Premier.");
        mine.findViewById(R.id.post_btn).performClick();
        // The author line gives the name, the vote count and the position among translations, e.g.
        // 1/1 for the only one; the vote buttons stay hidden on the poster's own translation.
        Wait.until("posted and listed back", () -> author(mine).startsWith("Anonymous · votes: 0 · 1/1"));
        assertTrue(page(mine).contains("Premier."));
        assertEquals(View.GONE, mine.findViewById(R.id.vote_up_btn).getVisibility());

        // another device reads it and votes for it, twice: one vote a device
        RuntimeEnvironment.getApplication().getSharedPreferences("eup.mobi.korean_news", 0).edit().putString("deviceId", "device-b").commit();
        // Changing the stored deviceId to device-b makes this second screen, opened with
        // isTranslate true, vote as another device.
        TranslateActivity other = open(true, false);
        Wait.until("listed", () -> author(other).startsWith("Anonymous · votes: 0"));
        other.findViewById(R.id.vote_up_btn).performClick();
        Wait.until("voted", () -> author(other).startsWith("Anonymous · votes: 1"));
        // A second up vote from device-b brings the vote_sent toast instead of another vote.
        other.findViewById(R.id.vote_up_btn).performClick();
        Wait.until("voted again", () -> other.getString(R.string.vote_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded toasts before the down vote.
        ShadowToast.reset();
        other.findViewById(R.id.vote_down_btn).performClick();
        // The down vote replaces device-b's up vote, so the total moves from 1 to -1, not to 0.
        Wait.until("voted against", () -> author(other).startsWith("Anonymous · votes: -1"));
    }

    @Test
    public void aPostedTranslationWithADollarSignOpensAgainToBeEdited() {
        TranslateActivity mine = open(false, false);
        Wait.until("no translation yet", () -> author(mine).equals(mine.getString(R.string.translation_none)));
        // A dollar sign in the text must come back unchanged inside the textarea once mode_btn
        // switches to editing.
        write(mine, 1, "Prix : 5 $");
        mine.findViewById(R.id.post_btn).performClick();
        Wait.until("posted and listed back", () -> author(mine).startsWith("Anonymous · votes: 0 · 1/1"));
        mine.findViewById(R.id.mode_btn).performClick();   // back to the user's own, in its text boxes
        assertTrue(page(mine).contains(">Prix : 5 $</textarea>"));
    }

    @Test
    public void anEmptyTranslationIsNotPosted() {
        TranslateActivity activity = open(false, false);
        // Whitespace only counts as empty: the post is refused with translation_empty, and the
        // server's translations store stays empty.
        write(activity, 0, "   ");
        activity.findViewById(R.id.post_btn).performClick();
        assertEquals(activity.getString(R.string.translation_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.server().store("translations").isEmpty());
    }

    @Subscribe
    public void onAudio(EventAudioHelper event) {
        posted.add(event.getStateChange());
    }

    @Test
    public void theArticlePlayerIsDrivenFromHere() {
        TranslateActivity activity = open(false, true);
        // Registered after the screen opens, so only events from the clicks below are recorded.
        EventBus.getDefault().register(this);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals(1000, seekBar.getProgress());
        assertEquals("1:00", ((TextView) activity.findViewById(R.id.total_time_tv)).getText().toString());

        activity.findViewById(R.id.play_pause_btn).performClick();
        activity.findViewById(R.id.skip_next_btn).performClick();
        // An UPDATE_TIME event of 5000 ms moves the seek bar to 5000 and the current time to 0:05.
        EventBus.getDefault().post(new EventAudioHelper(EventBusState.UPDATE_TIME, 5000));
        assertEquals(5000, seekBar.getProgress());
        assertEquals("0:05", ((TextView) activity.findViewById(R.id.current_time_tv)).getText().toString());
        // The two clicks are posted as PLAY_PAUSE and then SKIP_NEXT, in click order.
        assertEquals(EventBusState.PLAY_PAUSE, posted.get(0));
        assertEquals(EventBusState.SKIP_NEXT, posted.get(1));
    }
}
