/*
 * Callback with no arguments and no result, invoked through excute.
 */
package mobi.belmevex.easykorean.listener;

public interface LoadAlbumCallBack {
    void excute();
}
