package mobi.belmevex.easykorean.listener;

/**
 * Single hook, timeChange, taking a value the parameter names in milliseconds.
 */
public interface TimeChangeListner {
    void timeChange(int timeMs);
}
