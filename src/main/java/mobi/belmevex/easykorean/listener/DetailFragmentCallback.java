/*
 * A callback with a single no-argument method, backStack.
 */
package mobi.belmevex.easykorean.listener;

public interface DetailFragmentCallback {
    void backStack();
}
