/*
 * Tests WatchVideoActivity and the favourite and history screens. start readies the databases,
 * builds a screen with full setup, records its controller, and makes the new screen the one the
 * helpers read. Playing time is moved by advancing the paused main looper's clock. sung binds
 * every lyric row into a fresh holder to find the selected one. Several screens can be open in one
 * test, and tearDown destroys all of them in start order.
 */
package mobi.belmevex.easykorean.activity.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.VideoRows;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;

/**
 * Watching a video: the lyrics follow the (stand-in) player, a tapped line seeks it, the vocabulary and
 * related pages; the favourite and history lists. Test lyrics: song 21 "Spring song", lines at 1-4 s,
 * 4-8 s and 8-12 s; song 22 "Summer song" has none; song 27's answer cannot be read (a time given as a list).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoActivityTest {
    /**
     * Every screen a test starts, possibly several at once.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) controller.destroy();
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        Databases.ready();   // before the screen keeps the video it opens with
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        started.add(controller);
        // The helpers read from the most recently started screen.
        return activity = controller.get();
    }

    private void watch(int id, String name) {
        // The song JSON is built by pasting values in unescaped, so name must contain no quote.
        // nameEn is what tv_singer_video shows.
        String song = "{\"id\":" + id + ",\"url\":\"https://www.youtube.com/watch?v=vid" + id + "\",\"name\":\"" + name
                + "\",\"nameEn\":\"IU\",\"nameVn\":\"viet " + id + "\"}";
        // Both the song JSON and its id are given; another test passes only SONG_ID.
        start(WatchVideoActivity.class, new Intent().putExtra("SONG", song).putExtra("SONG_ID", id));
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The lyric line shown as the one sung, or -1. */
    private int sung() {
        RecyclerView lyrics = list(R.id.rv_lyric_video);
        for (int i = 0; i < VideoRows.count(lyrics); i++) {
            // Every row is bound into a fresh holder of view type 0, whatever is laid out. The
            // first row whose view is selected is the sung line.
            RecyclerView.ViewHolder holder = lyrics.getAdapter().createViewHolder(lyrics, 0);
            lyrics.getAdapter().bindViewHolder(holder, i);
            if (holder.itemView.isSelected()) return i;
        }
        return -1;
    }

    private void play(long ms) {
        // Advancing the main looper's clock is what moves the player's time in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void lyricsFollowThePlayerAndATappedLineSeeksIt() {
        watch(21, "Spring song");
        Wait.until("the lyrics", () -> VideoRows.count(list(R.id.rv_lyric_video)) == 3);
        assertEquals("Spring song", text(R.id.tv_title_video));
        assertEquals("IU", text(R.id.tv_singer_video));
        assertEquals("Spring has come", VideoRows.text(list(R.id.rv_lyric_video), 0, R.id.tv_translation));
        assertEquals(-1, sung());
        play(1500);
        assertEquals(0, sung());
        play(3000);
        assertEquals(1, sung());

        RecyclerView lyrics = list(R.id.rv_lyric_video);
        lyrics.measure(0, 0);
        lyrics.layout(0, 0, 1000, 2000);
        lyrics.findViewHolderForAdapterPosition(2).itemView.performClick();
        play(1000);   // the player went on from 8 s
        assertEquals(2, sung());
        play(3000);   // the last second of the lyrics: none is sung
        assertEquals(-1, sung());

        Wait.until("the vocabulary", () -> VideoRows.count(list(R.id.rv_vocabulary_video)) == 2 + 3);
        Wait.until("the related videos", () -> VideoRows.count(list(R.id.rv_relate)) == 10);
        RecyclerView related = list(R.id.rv_relate);
        // The related row is bound directly into a new holder so it can be clicked without layout.
        RecyclerView.ViewHolder first = related.getAdapter().createViewHolder(related, 0);
        related.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();   // plays it here
        // The clicked video plays in this same screen, which now shows its title.
        assertEquals("culture 1", text(R.id.tv_title_video));
        View lyricPage = (View) list(R.id.rv_lyric_video).getParent();
        // The video from the related list has no lyrics, so the lyric page's placeholder shows the
        // no-lyric text.
        Wait.until("its lyrics: none", () -> ((TextView) lyricPage.findViewById(R.id.place_holder_tv)).getText().toString()
                .equals(activity.getString(R.string.text_no_lyric)));
    }

    @Test
    public void openedWithOnlyTheVideoIdItShowsItsLyrics() {
        // Only the id is given; the lyrics are still loaded for it.
        start(WatchVideoActivity.class, new Intent().putExtra("SONG_ID", 21));
        Wait.until("the lyrics", () -> VideoRows.count(list(R.id.rv_lyric_video)) == 3);
        play(1500);   // the player is ready, with no video to play
        assertEquals("Spring has come", VideoRows.text(list(R.id.rv_lyric_video), 0, R.id.tv_translation));
        assertEquals(-1, sung());
    }

    @Test
    public void lyricsThatCannotBeReadShowTheErrorInsteadOfLoading() {
        watch(27, "Autumn song");
        // The placeholder picture shares a parent with the lyric list.
        ImageView picture = ((View) list(R.id.rv_lyric_video).getParent()).findViewById(R.id.place_holder_iv);
        // getCreatedFromResId shows which resource the drawable was made from, which tells the
        // error picture apart from any other.
        Wait.until("the error picture", () -> picture.getDrawable() != null
                && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.bg_error);
        // When the answer cannot be read, the lyric list is hidden entirely instead of being left
        // loading.
        assertEquals(View.GONE, list(R.id.rv_lyric_video).getVisibility());
    }

    @Test
    public void aFavouriteAndTheWatchedVideosAppearInTheirLists() {
        watch(22, "Summer song");
        // The first tap adds the video to the favourites and shows the added toast.
        activity.findViewById(R.id.btn_favorite_video).performClick();
        assertEquals(activity.getString(R.string.added_favorite_video), ShadowToast.getTextOfLatestToast());
        // Each video plays for one looper second before the next screen starts.
        play(1000);
        watch(21, "Spring song");
        play(1000);

        start(HistoryVideoActivity.class, new Intent());
        // History lists the most recent first: the song watched last comes first.
        Wait.until("the history", () -> VideoRows.names(list(R.id.rv_favorite_video)).equals(List.of("Spring song", "Summer song")));
        start(FavoriteVideoActivity.class, new Intent());
        Wait.until("the favourites", () -> VideoRows.names(list(R.id.rv_favorite_video)).equals(List.of("Summer song")));

        watch(22, "Summer song");
        // On the reopened video, the same button now removes the favourite.
        activity.findViewById(R.id.btn_favorite_video).performClick();
        assertEquals(activity.getString(R.string.deleted_favorite_video), ShadowToast.getTextOfLatestToast());
        start(FavoriteVideoActivity.class, new Intent());
        // With no favourites, the list's empty layout becomes visible.
        Wait.until("no favourite", () -> activity.findViewById(R.id.layout_empty_video).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.favorite_video_empty), text(R.id.tv_empty_video));
        start(HistoryVideoActivity.class, new Intent());
        // Watching an older video again moves it to the front of history, which still holds just
        // two entries.
        Wait.until("the history", () -> VideoRows.names(list(R.id.rv_favorite_video)).equals(List.of("Summer song", "Spring song")));
    }
}
