/*
 * Holds search results in which a null entry stands for the loading row: addItem(null) shows it,
 * deleteLastItem removes it, and addItems then appends the next page. The view type follows that
 * null check, and on a grid the adapter installs a span lookup so the loading row fills a full
 * line while each video takes one cell.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * The search results' grid. A null item is the loading row shown while the next page comes; it
 * takes a whole line of the grid. A tap on a video plays it.
 */
public class SearchVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    private final Activity activity;
    private final List<VideoObject> videos;

    public SearchVideoAdapter(Context context, Activity activity, List<VideoObject> videos) {
        this.context = context;
        this.activity = activity;
        // Copied so the caller's list is not changed by the adds and removes below.
        this.videos = new ArrayList<>(videos);
    }

    public void setNewData(List<VideoObject> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void addItems(List<VideoObject> page) {
        int start = videos.size();
        videos.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public void addItem(VideoObject video) {
        videos.add(video);
        notifyItemInserted(videos.size() - 1);
    }

    /**
     * Takes the loading row away; nothing when a new search has already replaced the list.
     */
    public void deleteLastItem() {
        if (videos.isEmpty() || videos.get(videos.size() - 1) != null) return;
        videos.remove(videos.size() - 1);
        // With 20 videos plus the loading row the size is 21; index 20 is removed and
        // notifyItemRemoved gets 20, the new size.
        notifyItemRemoved(videos.size());
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is set only for a GridLayoutManager; in a linear layout every row already
        // spans the width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, each video takes one cell and the loading row takes
                    // both.
                    return getItemViewType(position) == TYPE_LOADING ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            // The loading row is never bound, so an anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_progress, parent, false)) {
            };
        }
        return new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoObject video = videos.get(position);
        // The loading row has nothing to bind and gets no click listener.
        if (video == null) return;
        ((VideoViewHolder) holder).bind(video);
        holder.itemView.setOnClickListener(v -> VideoViewHolder.watch(activity, video, null));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
