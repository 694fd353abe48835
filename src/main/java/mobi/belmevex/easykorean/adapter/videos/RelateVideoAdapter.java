/*
 * Paged list of related videos in item_video_row rows, with scroll paging from the parent. Instead
 * of starting an activity, a tap sends the video, serialised to JSON with Gson, over the default
 * EventBus.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;

/**
 * The related tab's list of other videos, paged on scroll. A tap plays the video in the screen
 * already open: it posts PlayVideoEvent, which WatchVideoActivity and its lyric tab follow.
 */
public class RelateVideoAdapter extends PagedVideoAdapter {
    private final Context context;

    public RelateVideoAdapter(Activity activity, Context context, List<VideoObject> videos, RecyclerView recyclerView) {
        super(videos, recyclerView);
        this.context = context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same row layout as the chart, but bind hides its rank and views.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The video is captured at bind time; the event carries it as a JSON string, so receivers
        // build their own object rather than sharing the adapter's.
        VideoObject video = videos.get(position);
        holder.bind(video);
        holder.itemView.setOnClickListener(v ->
                EventBus.getDefault().post(new PlayVideoEvent(EventBusState.PLAY_VIDEO, new Gson().toJson(video))));
    }
}
