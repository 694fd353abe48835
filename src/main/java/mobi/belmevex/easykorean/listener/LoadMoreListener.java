package mobi.belmevex.easykorean.listener;

/**
 * Single no-argument hook, onLoadMore, for its caller to invoke.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
