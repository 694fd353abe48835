/*
 * Callback handing a list of LyricVideoObject.Datum entries through callback.
 */
package mobi.belmevex.easykorean.listener;

import java.util.List;

import mobi.belmevex.easykorean.model.videos.LyricVideoObject;

public interface LyricVideoCallback {
    void callback(List<LyricVideoObject.Datum> data);
}
