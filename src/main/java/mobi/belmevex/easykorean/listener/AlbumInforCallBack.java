/*
 * A one-method callback that is handed a single AlbumObject.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.videos.AlbumObject;

public interface AlbumInforCallBack {
    void excute(AlbumObject albumObject);
}
