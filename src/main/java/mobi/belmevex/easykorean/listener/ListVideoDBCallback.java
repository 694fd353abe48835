/*
 * Callback handing a list of ListVideoObject.VideoObject entries to its receiver through execute.
 */
package mobi.belmevex.easykorean.listener;

import java.util.List;

import mobi.belmevex.easykorean.model.videos.ListVideoObject;

public interface ListVideoDBCallback {
    void execute(List<ListVideoObject.VideoObject> videoObjects);
}
