/*
 * Fetches the podcast channel list on a background pool thread with a shared HTTP client and
 * parses the JSON body with Gson into PodcastChannel objects. The result is posted back to the
 * main looper. There, showChannels shows either a no-internet placeholder or an adapter of
 * channels. Before a channel goes to the adapter, its icon name is resolved to a drawable id. The
 * fetch runs each time the view is created.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.AudioManagerActivity;
import mobi.belmevex.easykorean.activity.PodcastDetailActivity;
import mobi.belmevex.easykorean.adapter.PodcastAdapter;
import mobi.belmevex.easykorean.model.podcast.PodcastChannel;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Page 1 of the more tab: the podcast channels of the podcast server. A tap opens the channel's episodes
 * (PodcastDetailActivity, the channel as JSON in "CHANNEL"); the row above the list opens the downloaded audio.
 */
public class PodCastFragment extends BaseFragment {
    /**
     * Package-visible, so other classes in this package can read it.
     */
    static final String CHANNELS_URL = "https://api.newsapp.example/api/podcast/channels";
    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @BindView(R.id.container)
    RelativeLayout containerView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Gives the fragment an empty arguments bundle rather than none.
     */
    public static PodCastFragment NewInstance() {
        PodCastFragment fragment = new PodCastFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_podcast, container, false);
        // Must come before setupTheme, which reads containerView filled in here.
        ButterKnife.bind(this, view);
        setupTheme();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // isSafe is checked inside the animation callback, not at the tap, so the activity is not
        // started once the fragment has gone.
        view.findViewById(R.id.downloaded_tv).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            if (isSafe()) startActivity(new Intent(getActivity(), AudioManagerActivity.class));
        }, 0.96f));
        // Called from onCreateView, so coming back to this page after its view was destroyed
        // fetches the list again.
        loadChannels();
        return view;
    }

    @Override
    void setupTheme() {
        boolean nightMode = preferenceHelper.isNightMode();
        containerView.setBackgroundResource(nightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        ((TextView) containerView.findViewById(R.id.downloaded_tv)).setTextColor(getResources().getColor(
                nightMode ? R.color.colorTextLight : R.color.colorTextDark));
    }

    private void loadChannels() {
        Handler main = new Handler(Looper.getMainLooper());
        // execute() on the call blocks, which is why the request runs on the pool thread and not
        // on the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<PodcastChannel> channels = null;
            // try-with-resources closes the response. A failed status or a missing body leaves
            // channels null.
            try (Response response = client.newCall(new Request.Builder().url(CHANNELS_URL).build()).execute()) {
                // Network errors (IOException) and JSON or other runtime errors are swallowed,
                // leaving channels null so the placeholder is shown.
                if (response.isSuccessful() && response.body() != null)
                    channels = new Gson().fromJson(response.body().string(),
                            new TypeToken<ArrayList<PodcastChannel>>() {}.getType());
            } catch (IOException | RuntimeException ignored) {
            }
            // A copy that never changes, because the lambda below cannot capture channels, which
            // is reassigned.
            ArrayList<PodcastChannel> result = channels;
            main.post(() -> {
                // The post may run after the view is gone; the isSafe and null checks skip the UI
                // update then.
                if (isSafe() && recyclerView != null) showChannels(result);
            });
        });
    }

    private void showChannels(ArrayList<PodcastChannel> channels) {
        View placeholder = containerView.findViewById(R.id.place_holder);
        // A failed fetch (null) and an empty list both show the no-internet placeholder.
        if (channels == null || channels.isEmpty()) {
            placeholder.setVisibility(View.VISIBLE);
            ((ImageView) placeholder.findViewById(R.id.place_holder_iv)).setImageResource(R.drawable.missing_article);
            ((TextView) placeholder.findViewById(R.id.place_holder_tv)).setText(R.string.no_internet);
            return;
        }
        placeholder.setVisibility(View.GONE);
        // a channel names its drawable; one the app does not have gets the podcast icon
        for (PodcastChannel channel : channels) {
            // A null icon gives 0 without a lookup. getIdentifier also gives 0 for a name with no
            // drawable, so both cases fall to ic_podcast.
            int id = channel.getIcon() == null ? 0
                    : getResources().getIdentifier(channel.getIcon(), "drawable", requireContext().getPackageName());
            channel.setImage(id != 0 ? id : R.drawable.ic_podcast);
        }
        // A new adapter is set on each load, replacing any earlier one.
        recyclerView.setAdapter(new PodcastAdapter(getContext(), channels, (channel, position) -> {
            if (!isSafe()) return;
            Intent intent = new Intent(getActivity(), PodcastDetailActivity.class);
            // The JSON includes the image id set just above, so the detail screen gets the
            // resolved drawable.
            intent.putExtra("CHANNEL", new Gson().toJson(channel));
            startActivity(intent);
        }));
    }
}
