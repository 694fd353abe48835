/*
 * Drives PodcastDetailActivity with a channel whose RSS address points at a feed that StandIn
 * serves, then checks the episode list and the PodcastBSDF player sheet opened from a row. The
 * MediaPlayer is Robolectric's shadow, extended by MediaPlayerWithSpeed so playback speed can be
 * set. setUp registers the audio's length and captures every player the sheet creates. Helpers
 * open the activity, read rows, and tap then advance the main looper; every test that needs the
 * sheet goes through openEpisode, which always opens slow.xml.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.PodcastDetailActivity;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.testing.MediaPlayerWithSpeed;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/** A channel's episodes from its RSS feed on the stand-in server, and the episode player sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayerWithSpeed.class)
public class PodcastBSDFTest {
    /**
     * Must match the audio source of the episode the tests play, because the shadow player only
     * knows media registered under that exact source.
     */
    private static final String AUDIO = "https://api.newsapp.example/podcast/audios/d1.mp3";
    private ActivityController<PodcastDetailActivity> controller;
    private PodcastDetailActivity activity;
    private MediaPlayer player;

    @Before
    public void setUp() {
        StandIn.server();
        // Registers a length of 60 000 ms with no preparation delay for that source, so preparing
        // completes as soon as the looper runs and the sheet shows the length as 1:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Every MediaPlayer the code creates is stored in player, so the tests query the instance
        // the sheet plays; if more than one is created, the last one wins.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
    }

    @After
    public void tearDown() {
        // Null when a test failed before open. Otherwise the activity is taken down so its player
        // and sheet don't outlive the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(String feed) {
        // Builds the channel JSON that the activity reads from the CHANNEL extra. feed is the last
        // part of the RSS address. srcName slow becomes the prefix of downloaded file names, as
        // slow_Episode_3_Spring_rain.mp3 below shows.
        String channel = "{\"title\":\"Slow Korean News\",\"desc\":\"d\",\"rss\":\"https://api.newsapp.example/podcast/rss/"
                + feed + "\",\"srcName\":\"slow\",\"image\":" + R.drawable.ic_podcast + "}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class)
                .putExtra("CHANNEL", channel);
        controller = Robolectric.buildActivity(PodcastDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    /**
     * Creates and binds a fresh view holder for the position instead of reading a laid-out row, so
     * any row can be read without a layout; view type 0 is the only type it asks for.
     */
    private String rowText(int position, int id) {
        RecyclerView rv = list();
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString().trim();
    }

    /**
     * Opens slow.xml, lays out the list so the row's holder exists, taps the row, and searches the
     * fragment manager for the sheet the tap added; if no sheet is found, the test fails.
     */
    private PodcastBSDF openEpisode(int position) {
        open("slow.xml");
        Wait.until("the episodes", () -> list().getAdapter() != null);
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        // One second of looper time lets the click add the sheet and lets the player prepare,
        // which, as the playing assertion shows, also starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PodcastBSDF) return (PodcastBSDF) f;
        throw new AssertionError("no player sheet");
    }

    private void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void episodesShowInTheFeedsOrder() {
        open("slow.xml");
        Wait.until("the episodes", () -> list().getAdapter() != null);
        // Once the episodes are loaded, the placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.place_holder).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) titles.add(rowText(i, R.id.title_tv));
        assertEquals(List.of("Episode 3: Spring rain", "Episode 2", "Episode 1"), titles);
        assertEquals("Rain in Seoul", rowText(0, R.id.desc_tv));
        // Durations under an hour read m:ss and longer ones h:mm:ss, as 12:34 and 1:02:03 show.
        assertEquals("12:34", rowText(0, R.id.duration_tv));
        assertEquals("Kim Minji", rowText(1, R.id.desc_tv));   // no description: the author
        assertEquals("1:02:03", rowText(1, R.id.duration_tv));
        assertEquals("Mon, 30 Nov 2026 08:00:00 +0900", rowText(2, R.id.pubdate_tv));
    }

    @Test
    public void aMissingFeedShowsTheNoInternetPlaceholder() {
        // A feed the server doesn't have ends with the no-internet text on the placeholder, and
        // the list never gets an adapter.
        open("missing.xml");
        TextView text = activity.findViewById(R.id.place_holder_tv);
        Wait.until("the error", () -> activity.getString(R.string.no_internet).equals(text.getText().toString()));
        assertNull(list().getAdapter());
    }

    /**
     * A null check built on assertTrue; when it fails, it gives no message.
     */
    private static void assertNull(Object o) {
        assertTrue(o == null);
    }

    @Test
    public void theSheetPlaysPausesSeeksRepeatsAndOpensTheSpeed() {
        PodcastBSDF sheet = openEpisode(0);
        assertEquals("Episode 3: Spring rain", sheet.tv_title.getText().toString());
        assertNotNull(player);
        assertTrue(player.isPlaying());                       // it starts by itself once prepared
        // The 60 000 ms registered in setUp, shown as minutes and seconds.
        assertEquals("1:00", sheet.totalTimeTextView.getText().toString());
        assertEquals(View.GONE, sheet.progressBar.getVisibility());

        // The same button toggles between states: the first tap pauses and the second resumes.
        tap(sheet.playPauseButton);
        assertFalse(player.isPlaying());
        tap(sheet.playPauseButton);
        assertTrue(player.isPlaying());

        // Skip forward must move at least 3000 ms past this point. Skip back only has to bring the
        // position under that mark again.
        int before = player.getCurrentPosition();
        tap(sheet.getView().findViewById(R.id.skip_next_btn));
        assertTrue(player.getCurrentPosition() >= before + 3000);
        tap(sheet.getView().findViewById(R.id.skip_back_btn));
        assertTrue(player.getCurrentPosition() < before + 3000);

        // This is the preference store the sheet writes the replay flag to. The flag is read first
        // so the test works from either starting value, and the tap must flip both the stored flag
        // and the player's looping.
        PreferenceHelper prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
        boolean replay = prefs.isReplayAudio();
        tap(sheet.replayAudioButton);
        assertEquals(!replay, prefs.isReplayAudio());
        assertEquals(!replay, player.isLooping());

        // The speed tap adds an AudioSpeedDF. Its list dialog's item is then clicked through the
        // shadow list view.
        tap(sheet.speedAudioButton);
        AudioSpeedDF speed = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof AudioSpeedDF) speed = (AudioSpeedDF) f;
        assertNotNull(speed);
        shadowOf(((AlertDialog) speed.getDialog()).getListView()).performItemClick(10);   // "1.5x"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0.001f);   // applied while playing
    }

    @Test
    public void aFreeUsersDownloadIsRefused() {
        PodcastBSDF sheet = openEpisode(0);
        // No user data is stored, so the download tap shows the premium-only alert.
        tap(sheet.downloadAudioButton);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.download_premium_only),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // No audio file is written for a free user.
        assertFalse(new File(activity.getFilesDir(), "audios/slow_Episode_3_Spring_rain.mp3").exists());
    }

    @Test
    public void aPremiumUserDownloadsThenDeletesTheEpisode() {
        // Premium is stored before openEpisode so the sheet sees it when it opens. The application
        // context shares the same named preferences with the activity.
        User user = new User();
        user.setPremium("1");
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news").setUserData(user);
        PodcastBSDF sheet = openEpisode(0);
        File file = new File(activity.getFilesDir(), "audios/slow_Episode_3_Spring_rain.mp3");
        tap(sheet.downloadAudioButton);
        // The file appears only once the download has finished, so its existence is polled.
        Wait.until("the downloaded file", file::exists);
        assertEquals(1668, file.length());

        // With the file on disk, the same button asks to delete it, and confirming with the
        // positive button removes the file.
        tap(sheet.downloadAudioButton);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
    }
}
