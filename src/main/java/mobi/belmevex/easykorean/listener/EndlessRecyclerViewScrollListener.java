package mobi.belmevex.easykorean.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last visible row comes within VISIBLE_THRESHOLD rows of the end
 * while scrolling down. The page counter starts at 0 and is raised before each call, so the first
 * load-more gets page 1. After a call no further page is asked for until the host allows it again
 * with setCanLoadMore(true).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private boolean canLoadMore = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        if (!canLoadMore || dy <= 0) return;
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            canLoadMore = false;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void resetState() {
        currentPage = 0;
        canLoadMore = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
