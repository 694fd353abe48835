package mobi.belmevex.easykorean.listener;

/**
 * Callback with no arguments and no result, invoked through execute.
 */
public interface VoidCallback {
    void execute();
}
