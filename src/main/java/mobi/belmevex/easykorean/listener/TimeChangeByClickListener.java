package mobi.belmevex.easykorean.listener;

/**
 * Single hook, seekTo, taking a position the parameter names in seconds.
 */
public interface TimeChangeByClickListener {
    void seekTo(int seconds);
}
