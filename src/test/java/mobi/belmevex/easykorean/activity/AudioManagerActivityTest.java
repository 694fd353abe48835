/*
 * Checks the audio manager screen against three one-byte files in the app's audios folder, with
 * modification times set so their order is known. Each test builds the activity, lays out its
 * RecyclerView so rows exist, taps rows or buttons, and then drives the shadow player by hand.
 * Playback order, shuffle mode and deleting rows are each checked through the adapter's current
 * position, the playing title and the player's state. The `player` field always holds the last
 * MediaPlayer created, so assertions follow whichever player the screen made most recently.
 */
package mobi.belmevex.easykorean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.AudioAdapter;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/** The downloaded audio: newest first, a tap plays, the end plays the next one, a swiped row deletes its file. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerActivityTest {
    /**
     * Built in setUp and run through pause, stop and destroy in tearDown, so each test gets a
     * fresh activity.
     */
    private ActivityController<AudioManagerActivity> controller;
    private AudioManagerActivity activity;
    /**
     * Set by the shadow's create listener, so it is the newest MediaPlayer; a screen that makes a
     * new player per track still gets checked on the current one.
     */
    private MediaPlayer player;
    private File a, b, c;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "audios");
        dir.mkdirs();
        // Times 1000 < 2000 < 3000 make Episode 3 the newest, so it is row 0, Episode 2 is row 1
        // and Episode 1 is row 2.
        c = file(dir, "slow_Episode_1.mp3", 1000);
        b = file(dir, "slow_Episode_2.mp3", 2000);
        a = file(dir, "slow_Episode_3.mp3", 3000);
        // Registered before the activity is built, so the first player the screen makes is already
        // captured.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        controller = Robolectric.buildActivity(AudioManagerActivity.class).setup();
        activity = controller.get();
        // Without a measure and layout, the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null.
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
    }

    private static File file(File dir, String name, long time) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1});
        // The modification time alone sets the list order the tests depend on; the one-byte
        // content only makes the file exist.
        f.setLastModified(time);
        // Registers a 10-second duration with no preparation delay for this path, which
        // ShadowMediaPlayer needs before it will accept the path as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return f;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    private AudioAdapter adapter() {
        return (AudioAdapter) list().getAdapter();
    }

    /**
     * Lays the list out again before each lookup, because a delete changes the rows and the old
     * holders no longer match the adapter positions.
     */
    private View row(int position) {
        list().measure(0, 0);
        list().layout(0, 0, 1000, 2000);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View view) {
        view.performClick();
        // Advances the main looper one second so the work posted by the click runs before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTapPlaysAndTheEndPlaysTheNextInOrder() {
        assertEquals(3, adapter().getItemCount());
        // The file name is shown with its underscores turned into spaces and the .mp3 dropped:
        // slow_Episode_3.mp3 appears as "slow Episode 3".
        assertEquals("slow Episode 3", ((TextView) row(0).findViewById(R.id.title_fv)).getText().toString());
        tap(row(1).findViewById(R.id.rootView));
        assertTrue(player.isPlaying());
        assertEquals(1, adapter().getCurrentPosition());
        assertEquals("slow Episode 2", activity.playingTextView.getText().toString());

        // Fires the end of track by hand; the idle that follows runs what the listener posts,
        // which moves playback from position 1 to 2.
        shadowOf(player).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter().getCurrentPosition());
        assertEquals("slow Episode 1", activity.playingTextView.getText().toString());
        assertTrue(player.isPlaying());

        // The same button that started playing pauses it here.
        tap(activity.playPauseButton);
        assertFalse(player.isPlaying());
    }

    @Test
    public void shuffleModePicksAnotherFile() {
        // The play mode is kept in preferences, and the test reads it back as PLAY_SHUFFLE.
        tap(activity.playModeButton);
        assertEquals(AudioManagerActivity.PLAY_SHUFFLE,
                new PreferenceHelper(activity, "eup.mobi.korean_news").getTypePlayAudioManager());
        tap(row(0).findViewById(R.id.rootView));
        shadowOf(player).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        // With three files and shuffle on, the track after row 0 must be some other row, never a
        // replay of position 0.
        assertTrue(adapter().getCurrentPosition() != 0);
        assertTrue(player.isPlaying());
    }

    @Test
    public void deletingARowAboveThePlayingOneKeepsItsHighlight() {
        // Plays row 2 (Episode 1), then deletes row 0 (Episode 3, file a), so the playing row
        // moves up from position 2 to 1.
        tap(row(2).findViewById(R.id.rootView));
        tap(row(0).findViewById(R.id.delete_ll));
        assertFalse(a.exists());
        assertEquals(2, adapter().getItemCount());
        assertEquals(1, adapter().getCurrentPosition());      // still "slow Episode 1"
        assertTrue(player.isPlaying());

        // Deletes file c, which is both playing and last; only Episode 2 remains, at position 0,
        // and it becomes the playing title.
        tap(row(1).findViewById(R.id.delete_ll));             // the playing, last one: the highlight wraps to the first
        assertFalse(c.exists());
        assertEquals(1, adapter().getItemCount());
        assertEquals(0, adapter().getCurrentPosition());
        assertEquals("slow Episode 2", activity.playingTextView.getText().toString());
    }
}
