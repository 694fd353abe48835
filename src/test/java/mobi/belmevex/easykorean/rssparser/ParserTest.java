/*
 * Parses one RSS 2.0 feed with iTunes tags and checks what Parser.parse puts into each Article:
 * the link taken from the enclosure, the image falling back to the channel's, the duration turned
 * into clock form, and the file name built for a download.
 */
package mobi.belmevex.easykorean.rssparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** RSS 2.0 items: the audio link, the image, the duration and the download's file name. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * The first item has a title with escaped markup and punctuation, an enclosure and no image of
     * its own. The second item has only a guid, its own image and a duration.
     */
    private static final String FEED = "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">"
            + "<channel><title>C</title><itunes:image href=\"http://x.example/c.png\"/>"
            + "<item><title>Ep &lt;b&gt;1&lt;/b&gt;: 봄비!</title><link>http://x.example/page1</link>"
            + "<enclosure url=\"http://x.example/1.mp3\" type=\"audio/mpeg\"/><itunes:duration>59</itunes:duration></item>"
            + "<item><guid>id-2</guid><itunes:image href=\"http://x.example/2.png\"/><itunes:duration>3600</itunes:duration></item>"
            + "</channel></rss>";

    @Test
    public void itemsTakeTheEnclosureTheirImageOrTheChannelsAndAReadableDuration() throws Exception {
        List<Article> items = Parser.parse(FEED);
        assertEquals(2, items.size());
        // The link is the enclosure's audio URL, not the item's page link.
        assertEquals("http://x.example/1.mp3", items.get(0).getLink());
        assertEquals("http://x.example/c.png", items.get(0).getImage());
        assertEquals("0:59", items.get(0).getTime());
        // An item with no enclosure gets a null link.
        assertNull(items.get(1).getLink());
        assertEquals("http://x.example/2.png", items.get(1).getImage());
        // 3600 seconds become 1:00:00, while 59 becomes 0:59 with no hour part. A value already in
        // clock form, such as "9:05", is returned unchanged.
        assertEquals("1:00:00", items.get(1).getTime());
        assertEquals("9:05", Parser.duration("9:05"));
    }

    @Test
    public void theAudioNameIsTheSourceAndTheTitleMadeSafe() throws Exception {
        List<Article> items = Parser.parse(FEED);
        // The escaped tags and the colon and exclamation mark are dropped, and spaces become
        // underscores. The source prefix is joined with an underscore.
        assertEquals("kbs_Ep_1_봄비.mp3", items.get(0).getAudioName("kbs"));
        assertEquals("kbs_id-2.mp3", items.get(1).getAudioName("kbs"));   // no title: the guid
    }
}
