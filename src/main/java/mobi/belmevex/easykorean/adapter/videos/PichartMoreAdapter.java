/*
 * Lists chart videos as item_video_row rows ranked by their place in the list, so rank 1 is
 * whatever the server put first; setNewData replaces the list and rebinds every row.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * The chart: the most viewed videos in the server's order, each with its rank and views; a tap plays
 * the video.
 */
public class PichartMoreAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private final Context context;
    private final List<VideoObject> videos = new ArrayList<>();

    public PichartMoreAdapter(Context context, List<VideoObject> videos) {
        this.context = context;
        this.videos.addAll(videos);
    }

    public void setNewData(List<VideoObject> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoObject video = videos.get(position);
        // The rank follows the row index, so reordering the list changes every rank shown.
        holder.bindRanked(video, position);
        // Started from a Context that may not be an Activity; watch then adds
        // FLAG_ACTIVITY_NEW_TASK so the start is allowed.
        holder.itemView.setOnClickListener(v -> VideoViewHolder.watch(context, video, null));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
