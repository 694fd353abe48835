/*
 * Callback handing one ListVideoObject to its receiver through excute.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.videos.ListVideoObject;

public interface ListVideoCallback {
    void excute(ListVideoObject listVideoObject);
}
