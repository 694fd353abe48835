/*
 * Base for video lists that page on scroll: the scroll listener added in the constructor watches
 * the last visible row, calls onLoadMore once, then stays quiet until setLoaded. Subclasses bind
 * rows and read videos directly.
 */
package mobi.belmevex.easykorean.adapter.videos;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.listener.LoadMoreListener;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * A video list that asks its LoadMoreListener for the next page once its last video is shown. It
 * asks once until setLoaded says the page was added.
 */
abstract class PagedVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    final List<VideoObject> videos;
    private LoadMoreListener listener;
    private boolean loading;

    PagedVideoAdapter(List<VideoObject> videos, RecyclerView recyclerView) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.videos = new ArrayList<>(videos);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // The listener stays on the RecyclerView, so it does nothing once another adapter
                // has been set there.
                if (loading || listener == null || rv.getAdapter() != PagedVideoAdapter.this) return;
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // The cast also covers GridLayoutManager, which extends LinearLayoutManager; with
                // 10 videos the request fires once row 9 is visible.
                if (manager != null && manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoaded() {
        loading = false;
    }

    public void addVideos(List<VideoObject> page) {
        int start = videos.size();
        videos.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
