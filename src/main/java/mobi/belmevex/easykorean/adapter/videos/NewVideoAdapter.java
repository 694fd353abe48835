/*
 * Shows one video list and can grow it itself: seeMore fetches the next page through
 * GetListVideoHelper on the thread pool and appends it. With showAll, a URL and at least one
 * video, an extra tile follows the videos; it is the only position equal to videos.size(), which
 * is how the view type and binding tell it apart.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.MoreVideoActivity;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;
import mobi.belmevex.easykorean.util.videos.GetListVideoHelper;

/**
 * A list of the video page. urlList is the list's URL template (limit and skip to fill in): seeMore
 * adds its next page to the list in place; with showAll the last tile opens the whole list in
 * MoreVideoActivity. A tap on a video plays it.
 */
public class NewVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_ALL = 1;
    private static final int PAGE = 10;

    private final Context context;
    private final Activity activity;
    private final List<VideoObject> videos = new ArrayList<>();
    private final boolean showAll;
    private final String urlList;
    /**
     * True while a seeMore request is out, so a second call cannot ask for the same skip offset
     * again.
     */
    private boolean loading;

    public NewVideoAdapter(Context context, Activity activity, List<VideoObject> videos, boolean showAll, String urlList) {
        this.context = context;
        this.activity = activity;
        this.videos.addAll(videos);
        this.showAll = showAll;
        this.urlList = urlList;
    }

    public void setNewData(List<VideoObject> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * The next page of the list after the videos shown; nothing while one is coming.
     */
    public void seeMore() {
        if (loading || urlList == null) return;
        loading = true;
        // The template gets the page size then the count already shown; with 20 shown it asks for
        // 10 skipping 20.
        new GetListVideoHelper(null, page -> {
            // Cleared whether or not a page came back, so after an empty or failed fetch the next
            // seeMore can try again.
            loading = false;
            if (page != null && page.getVideoObjects() != null && !page.getVideoObjects().isEmpty()) {
                // New videos go in before the extra tile, which moves down with the insert.
                int start = videos.size();
                videos.addAll(page.getVideoObjects());
                notifyItemRangeInserted(start, page.getVideoObjects().size());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.US, urlList, PAGE, videos.size()));
    }

    @Override
    public int getItemViewType(int position) {
        return position == videos.size() ? TYPE_ALL : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ALL ? R.layout.item_video_all : R.layout.item_video;
        return new VideoViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        if (position == videos.size()) {
            // urlList is not null here, because getItemCount only adds this tile when it isn't;
            // the title goes in the singer field.
            holder.singer.setText(titleOf(urlList));
            holder.itemView.setOnClickListener(v -> openAll());
            return;
        }
        VideoObject video = videos.get(position);
        holder.bind(video);
        holder.itemView.setOnClickListener(v -> VideoViewHolder.watch(activity, video, urlList));
    }

    @Override
    public int getItemCount() {
        // Example: 5 videos with showAll and a URL give 6 rows, the sixth being the tile; an empty
        // list gives no tile, which lets openAll take the first video's thumbnail.
        return videos.size() + (showAll && urlList != null && !videos.isEmpty() ? 1 : 0);
    }

    private void openAll() {
        Intent intent = new Intent(activity, MoreVideoActivity.class);
        intent.putExtra("TITLE_OF_LIST", context.getString(titleOf(urlList)));
        intent.putExtra("URL_OF_LIST", urlList);
        intent.putExtra("IMAGE_OF_LIST", videos.get(0).getThumbnail());
        activity.startActivity(intent);
    }

    private static int titleOf(String urlList) {
        // The title is chosen by which section name the URL contains, checked in this order; any
        // other URL gets the hot-video title.
        if (urlList.contains("Voice_News")) return R.string.title_news_video;
        if (urlList.contains("Voice_Culture")) return R.string.title_new_video;
        return R.string.title_hot_video;
    }
}
