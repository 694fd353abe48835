package mobi.belmevex.easykorean.jsinterface;

import android.webkit.JavascriptInterface;

import mobi.belmevex.easykorean.listener.StringCallback;
import mobi.belmevex.easykorean.listener.TextSelectCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;

/**
 * The bridge "JSInterface" of the article page (assets/html/news_content.html): a tap on a
 * highlighted word, a change of the text selection and the page's video starting or pausing.
 * The page calls these on the WebView's JavaBridge thread, not the UI thread.
 */
public class JavaScriptInterface {

    private final StringCallback onHighlightClicked;
    private final TextSelectCallback onSelectText;
    private final VoidCallback onPauseVideo;
    private final VoidCallback onPlayVideo;

    public JavaScriptInterface(StringCallback onHighlightClicked, TextSelectCallback onSelectText,
                               VoidCallback onPauseVideo, VoidCallback onPlayVideo) {
        this.onHighlightClicked = onHighlightClicked;
        this.onSelectText = onSelectText;
        this.onPauseVideo = onPauseVideo;
        this.onPlayVideo = onPlayVideo;
    }

    @JavascriptInterface
    public void onHighlightClicked(String text) {
        if (onHighlightClicked != null) onHighlightClicked.execute(text);
    }

    /**
     * An empty text means the selection was cleared; top is in CSS pixels from the page's top.
     */
    @JavascriptInterface
    public void onSelectText(String text, String height, String distanceScroll, String width, String top) {
        if (onSelectText != null) onSelectText.execute(text, height, distanceScroll, width, top);
    }

    @JavascriptInterface
    public void onPlayVideo() {
        if (onPlayVideo != null) onPlayVideo.execute();
    }

    @JavascriptInterface
    public void onPauseVideo() {
        if (onPauseVideo != null) onPauseVideo.execute();
    }
}
