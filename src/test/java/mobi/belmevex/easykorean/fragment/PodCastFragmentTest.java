/*
 * Hosts PodCastFragment in a bare AppCompatActivity and checks its channel list and its
 * downloaded-audio row under Robolectric. setUp waits for the list's adapter to appear, then
 * measures and lays out the RecyclerView so its rows get view holders. Both tests tap a view, run
 * the main looper for a second, then read the activity the tap started from the shadow activity.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.AudioManagerActivity;
import mobi.belmevex.easykorean.activity.PodcastDetailActivity;
import mobi.belmevex.easykorean.model.podcast.PodcastChannel;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.Wait;

/** The podcast page of the more tab: the channels of the stand-in server, a tap opens a channel. */
@RunWith(RobolectricTestRunner.class)
public class PodCastFragmentTest {
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Called before the fragment is added, so the server is in place when the fragment first
        // loads its channels.
        StandIn.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PodCastFragment.NewInstance()).commitNow();
        list = activity.findViewById(R.id.rv);
        // The adapter stays null until the channels arrive, so the test holds here until it is
        // set.
        Wait.until("the channels", () -> list.getAdapter() != null);
        // A RecyclerView built in a test has no size and so no child views. Measuring it and
        // laying it out at 1000 by 2000 makes it bind its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void channelsShowAndATapOpensTheChannel() {
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        assertEquals("Slow Korean News", ((TextView) first.itemView.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("News", ((TextView) first.itemView.findViewById(R.id.catego_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the work the click posted run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PodcastDetailActivity.class.getName(), started.getComponent().getClassName());
        // The channel travels as JSON in the CHANNEL extra, so it is parsed back with Gson to
        // check which channel the second row holds.
        PodcastChannel channel = new Gson().fromJson(started.getStringExtra("CHANNEL"), PodcastChannel.class);
        assertEquals("stories", channel.getSrcName());
        // the channel's icon is not among the app's drawables: the podcast icon stands in
        assertEquals(R.drawable.ic_podcast, channel.getImage());
    }

    @Test
    public void theDownloadedRowOpensTheAudioList() {
        // The downloaded row sits outside the list and is found by its own id.
        activity.findViewById(R.id.downloaded_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AudioManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
