/*
 * Loads the word list for the current song when the view is built, and again each time a play
 * event names another song. getWords checks the network, builds the request URL from songId and
 * the app language, and runs GetListWordHelper on the thread pool. Its callbacks switch the screen
 * between the placeholder and the list. songId and adapter are kept across reloads, and
 * recyclerView also serves as the sign that the view still exists.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.VocabularyVideoAdapter;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;
import mobi.belmevex.easykorean.util.videos.GetListWordHelper;

/**
 * WatchVideoActivity's vocabulary page: the words of the song's lyric lines, in the app's language,
 * from the lyrics server, line by line (GetListWordHelper). It follows a video played from the
 * related page.
 */
public class VocabularyVideoFragment extends BaseFragment {
    /**
     * Takes the song id (%d) and a language code (%s). It is filled with Locale.US, so the id is
     * written with ASCII digits.
     */
    private static final String URL_WORDS = "http://lyrics.example/api/SongWords/getListWordBylanguageCode?song_id=%d&language_code=%s";

    private RecyclerView recyclerView;
    private View placeHolder;
    private TextView placeHolderText;
    private ImageView placeHolderImage;
    /**
     * Created on the first non-empty result and then refilled, so the list keeps one adapter
     * across songs.
     */
    private VocabularyVideoAdapter adapter;
    private int songId;

    public static VocabularyVideoFragment newInstance(int videoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("song_id", videoId);
        VocabularyVideoFragment fragment = new VocabularyVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vocabulary_video, container, false);
        recyclerView = view.findViewById(R.id.rv_vocabulary_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        placeHolder = view.findViewById(R.id.place_holder);
        placeHolderText = view.findViewById(R.id.place_holder_tv);
        placeHolderImage = view.findViewById(R.id.place_holder_iv);
        // The placeholder text colour follows night mode once, when the view is created.
        placeHolderText.setTextColor(ContextCompat.getColor(requireContext(),
                preferenceHelper.isNightMode() ? R.color.colorTextLight : R.color.colorTextDark));
        // A missing argument leaves songId at -1, which is still sent in the request.
        songId = requireArguments().getInt("song_id", -1);
        getWords();
        return view;
    }

    @Override
    public void playVideoEvent(PlayVideoEvent event) {
        super.playVideoEvent(event);
        // Only PLAY_VIDEO events with a non-empty song JSON trigger a reload, and only while the
        // view exists, since recyclerView is null after onDestroyView.
        if (event.getStateChange() == EventBusState.PLAY_VIDEO && event.getSongJson() != null
                && !event.getSongJson().isEmpty() && recyclerView != null) {
            // The new song's id replaces songId, so later reloads use it too.
            songId = new Gson().fromJson(event.getSongJson(), ListVideoObject.VideoObject.class).getId();
            getWords();
        }
    }

    private void getWords() {
        // Without a connection, the no-network placeholder is shown and no request starts.
        if (!NetworkHelper.isNetWork(getContext())) {
            showPlaceHolder(R.drawable.bg_no_connection, R.string.text_no_network);
            return;
        }
        // the lyrics server's code for Vietnamese is "vn"
        String language = preferenceHelper.getCurrentLanguageCode();
        // Any other language code is sent unchanged.
        if (language.equals("vi")) language = "vn";
        // The first callback shows the loading placeholder before the request runs. The second
        // receives the items: null is treated as an error, and an empty list as a song without
        // vocabulary.
        new GetListWordHelper(getContext(), () -> showPlaceHolder(R.drawable.antenna, R.string.loading), items -> {
            // The result may arrive after the view is destroyed; a null list view means the result
            // is dropped.
            if (recyclerView == null) return;
            if (items == null) {
                showPlaceHolder(R.drawable.bg_error, R.string.something_wrong);
            } else if (items.isEmpty()) {
                showPlaceHolder(R.drawable.bg_no_lyric, R.string.text_no_vocabulary);
            } else {
                placeHolder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new VocabularyVideoAdapter(getContext(), items);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setNewData(items);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.US, URL_WORDS, songId, language));
    }

    private void showPlaceHolder(int image, int text) {
        placeHolder.setVisibility(View.VISIBLE);
        placeHolderImage.setImageResource(image);
        placeHolderText.setText(text);
        // Hiding the list keeps only one of the two states on screen at a time.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Nulling the list marks the view as gone for the late callbacks and play events above.
        recyclerView = null;
        super.onDestroyView();
    }
}
