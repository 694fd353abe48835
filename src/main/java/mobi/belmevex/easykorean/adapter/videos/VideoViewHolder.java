package mobi.belmevex.easykorean.adapter.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.WatchVideoActivity;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * A video of the video lists (item_video or item_video_row): thumbnail, title and singer, and in
 * the chart its rank and views.
 */
class VideoViewHolder extends RecyclerView.ViewHolder {
    final ImageView thumbnail;
    final TextView name;
    final TextView singer;
    final TextView rank;
    final TextView views;

    VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.iv_thumbnail);
        name = itemView.findViewById(R.id.tv_name);
        singer = itemView.findViewById(R.id.tv_singer);
        rank = itemView.findViewById(R.id.tv_rank);
        views = itemView.findViewById(R.id.tv_views);
    }

    void bind(VideoObject video) {
        name.setText(video.getName());
        singer.setText(video.getSinger());
        if (rank != null) rank.setVisibility(View.GONE);
        if (views != null) views.setVisibility(View.GONE);
        Glide.with(itemView.getContext()).load(video.getThumbnail()).placeholder(R.drawable.img_loading).into(thumbnail);
    }

    /**
     * The chart's row: rank from 1 and the number of views.
     */
    void bindRanked(VideoObject video, int position) {
        bind(video);
        rank.setVisibility(View.VISIBLE);
        rank.setText(String.valueOf(position + 1));
        views.setVisibility(View.VISIBLE);
        views.setText(itemView.getResources().getString(R.string.video_views, String.format(Locale.US, "%,d", video.getViews())));
    }

    /**
     * Opens the video in WatchVideoActivity; urlList (may be null) is the list it was chosen from,
     * which the related tab lists.
     */
    static void watch(Context context, VideoObject video, String urlList) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra("SONG", new Gson().toJson(video));
        intent.putExtra("SONG_ID", video.getId());
        if (urlList != null) intent.putExtra("URL_LIST_PLAY", urlList);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
