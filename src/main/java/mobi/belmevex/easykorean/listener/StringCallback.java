package mobi.belmevex.easykorean.listener;

/**
 * Callback handing one String value to its receiver through execute.
 */
public interface StringCallback {
    void execute(String value);
}
