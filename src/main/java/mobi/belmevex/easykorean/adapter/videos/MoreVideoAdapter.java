/*
 * Adds a grid of item_video tiles to the paged video list; the parent asks for more when the last
 * tile shows, and the screen answers with addVideos or, for a fresh list, replaceVideos.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * MoreVideoActivity's grid of a video list, paged on scroll; a tap plays the video.
 */
public class MoreVideoAdapter extends PagedVideoAdapter {
    private final Context context;
    private final Activity activity;

    public MoreVideoAdapter(Context context, Activity activity, List<VideoObject> videos, RecyclerView recyclerView) {
        super(videos, recyclerView);
        this.context = context;
        this.activity = activity;
    }

    public void replaceVideos(List<VideoObject> page) {
        videos.clear();
        videos.addAll(page);
        // Clears the pending-load flag so that reaching the end of the new list can ask for its
        // next page.
        setLoaded();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoObject video = videos.get(position);
        holder.bind(video);
        // No list URL is passed, so the watch screen gets no URL_LIST_PLAY extra.
        holder.itemView.setOnClickListener(v -> VideoViewHolder.watch(activity, video, null));
    }
}
