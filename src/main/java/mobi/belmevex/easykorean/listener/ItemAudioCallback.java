package mobi.belmevex.easykorean.listener;

/**
 * Two methods: one takes a path and position, the other a path and refresh flag.
 */
public interface ItemAudioCallback {
    void onItemClick(String path, int position);

    void onItemDeleted(String path, boolean needRefresh);
}
