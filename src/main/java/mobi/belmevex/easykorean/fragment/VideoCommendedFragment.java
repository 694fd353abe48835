/*
 * Carries one video as a JSON string in its arguments and parses it with Gson when the view is
 * built. When the page is tapped, it hands the same string on to WatchVideoActivity.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.WatchVideoActivity;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;

/**
 * A page of the video page's carousel: one featured video (thumbnail, title, singer); a tap plays it.
 */
public class VideoCommendedFragment extends Fragment {

    /**
     * The video is stored as JSON under the "SONG" key, so it lives in the fragment's arguments
     * bundle.
     */
    public static VideoCommendedFragment newInstance(String videoObjectJson) {
        Bundle bundle = new Bundle();
        bundle.putString("SONG", videoObjectJson);
        VideoCommendedFragment fragment = new VideoCommendedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_commended, container, false);
        String json = requireArguments().getString("SONG");
        // The parsed object feeds both the labels and the click handler below.
        VideoObject video = new Gson().fromJson(json, VideoObject.class);
        ((TextView) view.findViewById(R.id.tv_name)).setText(video.getName());
        ((TextView) view.findViewById(R.id.tv_singer)).setText(video.getSinger());
        Glide.with(this).load(video.getThumbnail()).placeholder(R.drawable.img_loading)
                .into((ImageView) view.findViewById(R.id.iv_thumbnail));
        // The whole page is the tap target. The activity receives both the original JSON, under
        // the same "SONG" key, and the video's id under "SONG_ID".
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WatchVideoActivity.class);
            intent.putExtra("SONG", json);
            intent.putExtra("SONG_ID", video.getId());
            startActivity(intent);
        });
        return view;
    }
}
