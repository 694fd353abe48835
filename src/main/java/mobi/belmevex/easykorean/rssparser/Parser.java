/*
 * Downloads a feed with OkHttp, turns its XML into Article objects with a pull parser, and reports
 * either the list or the exception to the registered OnTaskCompleted. The client and the
 * single-thread executor are static, so all Parser instances share one worker and their feeds are
 * fetched one after another. parse is static and does no I/O, so it also works on XML already at
 * hand.
 */
package mobi.belmevex.easykorean.rssparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads an RSS 2.0 feed (with the iTunes podcast tags) from a URL on a worker thread and hands its items, in the
 * feed's order, to the OnTaskCompleted given by onFinish (on that worker thread).
 */
public class Parser {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private OnTaskCompleted onComplete;

    /**
     * Register before execute; the worker reads onComplete only after download and parse, and with
     * none set the outcome is dropped.
     */
    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    public void execute(String url) {
        executor.execute(() -> {
            List<Article> articles;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A failed status or missing body becomes an IOException, taking the same onError
                // path as network and XML errors; the response is closed either way.
                if (!response.isSuccessful() || response.body() == null)
                    throw new IOException("HTTP " + response.code() + " for " + url);
                articles = parse(response.body().string());
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                if (onComplete != null) onComplete.onError(e);
                return;
            }
            // Called outside the try, so an exception thrown by the listener itself is not passed
            // to onError.
            if (onComplete != null) onComplete.onTaskCompleted(articles);
        });
    }

    /** The items of an RSS 2.0 document. An item without an audio link is kept (its link is null). */
    public static List<Article> parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // names as written, prefix and all ("itunes:duration")
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        List<Article> articles = new ArrayList<>();
        // Image seen so far at channel level, copied into each item as it opens, so an image
        // declared after an item never reaches it.
        String channelImage = null;
        Article item = null;
        boolean inChannelImage = false;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // Null item means channel level; inside an item every start tag goes to the
                // switch.
                if (item == null) {
                    if ("item".equals(tag)) {
                        item = new Article();
                        item.setImage(channelImage);
                    } else if ("image".equals(tag)) {
                        inChannelImage = true;
                    } else if ("url".equals(tag) && inChannelImage) {
                        channelImage = text(parser);
                    } else if ("itunes:image".equals(tag)) {
                        channelImage = parser.getAttributeValue(null, "href");
                    }
                } else {
                    switch (tag) {
                        case "title":
                            item.setTitle(text(parser));
                            break;
                        case "description":
                            item.setDescription(text(parser));
                            break;
                        case "author":
                        case "itunes:author":
                            item.setAuthor(text(parser));
                            break;
                        case "pubDate":
                            item.setPubDate(text(parser));
                            break;
                        case "itunes:duration":
                            item.setTime(duration(text(parser)));
                            break;
                        case "guid":
                            item.setGuid(text(parser));
                            break;
                        case "link":
                            String link = text(parser);
                            // The enclosure URL wins in either order: enclosure always overwrites,
                            // while link only fills an empty slot, so link serves as the fallback
                            // for items without an enclosure.
                            if (item.getLink() == null) item.setLink(link);
                            break;
                        case "enclosure":
                            item.setLink(parser.getAttributeValue(null, "url"));
                            break;
                        case "itunes:image":
                            item.setImage(parser.getAttributeValue(null, "href"));
                            break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("item".equals(parser.getName()) && item != null) {
                    articles.add(item);
                    item = null;
                } else if ("image".equals(parser.getName())) {
                    inChannelImage = false;
                }
            }
            event = parser.next();
        }
        return articles;
    }

    private static String text(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText needs a text-only element; an element with child tags makes it throw
        // XmlPullParserException, which ends the whole parse.
        String text = parser.nextText();
        return text == null ? null : text.trim();
    }

    /** itunes:duration in seconds ("754") is shown as "12:34" (or "1:02:03"); "12:34" stays as it is. */
    static String duration(String value) {
        if (value == null || !value.matches("\\d+")) return value;
        // A digit string past long's range makes parseLong throw NumberFormatException, which
        // execute reports through onError.
        long seconds = Long.parseLong(value);
        // Example: 3723 gives h = 1, m = 62 % 60 = 2, s = 3, so "1:02:03".
        long h = seconds / 3600, m = (seconds / 60) % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
