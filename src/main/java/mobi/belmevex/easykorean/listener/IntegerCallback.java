package mobi.belmevex.easykorean.listener;

/**
 * A one-method callback that receives a single int value.
 */
public interface IntegerCallback {
    void execute(int value);
}
