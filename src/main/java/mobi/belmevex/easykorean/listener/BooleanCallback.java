/*
 * A one-method callback that receives a single boolean value.
 */
package mobi.belmevex.easykorean.listener;

public interface BooleanCallback {
    void execute(boolean value);
}
