package mobi.belmevex.easykorean.listener;

/**
 * Callback handing a text and four further values, all as strings, through execute.
 */
public interface TextSelectCallback {
    void execute(String text, String height, String distanceScroll, String width, String top);
}
