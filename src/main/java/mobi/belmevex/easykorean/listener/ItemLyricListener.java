/*
 * A callback given a LyricVideoObject.Datum together with an int position.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.videos.LyricVideoObject;

public interface ItemLyricListener {
    void itemLyricClick(LyricVideoObject.Datum datum, int position);
}
