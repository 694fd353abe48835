/*
 * Shows a video's lyric lines in a list and highlights the line that matches the current playback
 * time. The song id comes from the arguments or from a PLAY_VIDEO event, getLyric starts a
 * GetLyricVideoHelper task, and its two callbacks either reveal the list or switch a placeholder
 * between loading, no-network, no-lyric and error states. setAdapter drops blank lines, records
 * the lyric's overall start and end in milliseconds and creates or refreshes the adapter.
 * timeChange, fed by WatchVideoActivity, moves the selection line by line or searches after a
 * jump, while tapping a line asks the host context to seek.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.DetailActivity;
import mobi.belmevex.easykorean.activity.videos.WatchVideoActivity;
import mobi.belmevex.easykorean.adapter.videos.LyricVideoAdapter;
import mobi.belmevex.easykorean.listener.ItemLyricListener;
import mobi.belmevex.easykorean.listener.LyricVideoCallback;
import mobi.belmevex.easykorean.listener.SetupLyricListener;
import mobi.belmevex.easykorean.listener.StringCallback;
import mobi.belmevex.easykorean.listener.TimeChangeByClickListener;
import mobi.belmevex.easykorean.listener.TimeChangeListner;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.model.videos.LyricVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;
import mobi.belmevex.easykorean.util.language.StringHelper;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.videos.GetLyricVideoHelper;

public class LyricVideoFragment extends BaseFragment implements ItemLyricListener, TimeChangeListner {
    @BindView(R.id.rv_lyric_video)
    RecyclerView recyclerView;
    /**
     * Each placeholder state with a night variant picks it when preferenceHelper.isNightMode() is
     * true; the antenna image serves both modes.
     */
    @BindDrawable(R.drawable.bg_no_connection)
    Drawable bg_no_connection;
    @BindDrawable(R.drawable.bg_no_connection_night)
    Drawable bg_no_connection_night;
    @BindDrawable(R.drawable.bg_no_lyric)
    Drawable bg_no_lyric;
    @BindDrawable(R.drawable.bg_no_lyric_night)
    Drawable bg_no_lyric_night;
    @BindDrawable(R.drawable.antenna)
    Drawable antenna;
    @BindDrawable(R.drawable.bg_error)
    Drawable bg_error;
    @BindDrawable(R.drawable.bg_error_night)
    Drawable bg_error_night;

    @BindString(R.string.loading)
    String loading;

    @BindString(R.string.text_no_network)
    String no_network;

    @BindString(R.string.something_wrong)
    String error;
    @BindString(R.string.text_no_lyric)
    String no_lyric;
    @BindView(R.id.place_holder)
    RelativeLayout place_holder;
    @BindView(R.id.place_holder_tv)
    TextView tv_place_holder;
    @BindView(R.id.place_holder_iv)
    ImageView imv_place_holder;
    Activity activity;


    /**
     * Song requested by getLyric; -1 when the argument is missing, and replaced on each PLAY_VIDEO
     * event that carries song JSON.
     */
    private int song_id;
    private LyricVideoAdapter lyricVideoAdapter;
    /**
     * Lines kept by setAdapter after blank ones are dropped; null until the first result arrives,
     * which is why the callback runs setAdapter before reading it.
     */
    private List<LyricVideoObject.Datum> data;
    private GetLyricVideoHelper getLyricVideoHelper;
    private HtmlHelper htmlHelper;
    private SetupLyricListener setupLyricListener;
    private TimeChangeByClickListener timeChangeByClickListener;

    private LinearLayoutManager layoutManager;


    /**
     * Stores the id under the key that getDataBundle reads back in onViewCreated.
     */
    public static LyricVideoFragment newInstance(int song_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("song_id", song_id);
        LyricVideoFragment lyricVideoFragment = new LyricVideoFragment();
        lyricVideoFragment.setArguments(bundle);
        return lyricVideoFragment;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_lyric_video, viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            // Only a WatchVideoActivity host gets this fragment registered as its time listener;
            // under any other host the registration is skipped.
            if (activity instanceof WatchVideoActivity) {
                ((WatchVideoActivity) activity).setTimeChange(this);
            }
        }
        // The cast throws ClassCastException when the context is of another type; itemLyricClick
        // calls this listener without a null check.
        timeChangeByClickListener = ((TimeChangeByClickListener) getContext());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because setupTheme and the placeholder updates touch bound
        // views, and the recycler view gets its layout manager before getLyric so loaded lines can
        // be laid out and scrolled.
        ButterKnife.bind(this, view);
        htmlHelper = new HtmlHelper(getContext(), 3);
        setupTheme();
        getDataBundle();
        setupRecyclerView();
        getLyric();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void playVideoEvent(PlayVideoEvent event) {
        super.playVideoEvent(event);
        switch (event.getStateChange()) {
            case PLAY_VIDEO:

                // Null or empty JSON is ignored; otherwise the new song's id replaces the old one
                // and the lyric is fetched again, reusing the existing adapter.
                if (event.getSongJson() != null && !event.getSongJson().isEmpty()) {
                    song_id = new Gson().fromJson(event.getSongJson(), ListVideoObject.VideoObject.class).getId();
                    getLyric();
                }

                break;
        }
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        tv_place_holder.setTextColor(preferenceHelper.isNightMode() ? getContext().getResources().getColor(R.color.colorTextLight) : getContext().getResources().getColor(R.color.colorTextDark));
    }

    private void getDataBundle() {
        if (getArguments() != null) {
            // A missing key yields -1, and getLyric still sends the request with that id.
            song_id = getArguments().getInt("song_id", -1);
        }
    }

    private void getLyric() {
        String lang_code = preferenceHelper.getCurrentLanguageCode();
        // The request uses "vn" where the language preference holds "vi"; every other code passes
        // through unchanged.
        if (lang_code.equals("vi")) {
            lang_code = "vn";
        }
        if (NetworkHelper.isNetWork(getContext())) {
            // A new task is made per call; the field keeps only the latest, which is the one
            // onDestroy cancels.
            getLyricVideoHelper = new GetLyricVideoHelper(loadingCallback, lyricVideoCallback);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queueing on the serial default; for song 42 with "vi" selected, the query ends
            // song_id=42&language_code=vn.
            getLyricVideoHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    String.format("http://lyrics.example/api/SongSentences/getListLyricsBylanguageCode?song_id=%d&language_code=%s", song_id, lang_code));
        } else {
            // Without a connection no task starts, so the list stays hidden behind the no-network
            // message until another getLyric call.
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_connection_night : bg_no_connection);
            tv_place_holder.setText(no_network);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Handed to the helper as its loading hook: hides the list behind the antenna image and
     * loading text.
     */
    private final VoidCallback loadingCallback = new VoidCallback() {
        @Override
        public void execute() {
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(antenna);
            tv_place_holder.setText(loading);
            recyclerView.setVisibility(View.GONE);
        }
    };

    private final LyricVideoCallback lyricVideoCallback = new LyricVideoCallback() {
        @Override
        public void callback(List<LyricVideoObject.Datum> lines) {
            // A null list means the request failed and shows the error state; a list with no
            // non-blank line means the song has no lyrics.
            if (lines != null) {
                setAdapter(lines);
                // The filtered data decides, not the raw lines, so a result whose lines are all
                // blank counts as empty.
                if (!data.isEmpty()) {
                    place_holder.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    place_holder.setVisibility(View.VISIBLE);
                    imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_lyric_night : bg_no_lyric);
                    tv_place_holder.setText(no_lyric);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                place_holder.setVisibility(View.VISIBLE);
                imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_error_night : bg_error);
                tv_place_holder.setText(error);
                recyclerView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Normalizes lines in place: null texts become "", the sentence value is trimmed and stripped
     * of literal backslash-r and backslash-n pairs, and a line is kept when any of its three texts
     * is non-blank. For example, a value of spaces plus a backslash-n pair, with empty Ro and Vn
     * texts, ends up blank and is dropped.
     */
    private void setAdapter(List<LyricVideoObject.Datum> allLines) {
        data = new ArrayList<>();
        String sentenceValue, sentenceRo, sentenceVn;
        int size = allLines.size();
        for (int i = 0; i < size; i++) {
            if (allLines.get(i).getSentenceValue() == null) {
                allLines.get(i).setSentenceValue("");
            }
            if (allLines.get(i).getSentenceRo() == null) {
                allLines.get(i).setSentenceRo("");
            }
            if (allLines.get(i).getSentenceVn() == null) {
                allLines.get(i).setSentenceVn("");
            }
            sentenceValue = allLines.get(i).getSentenceValue().trim();
            allLines.get(i).setSentenceValue(sentenceValue.replace("\\r", ""));
            allLines.get(i).setSentenceValue(allLines.get(i).getSentenceValue().replace("\\n", ""));

            if (allLines.get(i).getSentenceValue().trim().length() != 0 || allLines.get(i).getSentenceRo().trim().length() != 0 || allLines.get(i).getSentenceVn().trim().length() != 0) {
                data.add(allLines.get(i));
            }
        }
        // When every line is blank, the adapter, selection and overall range keep their previous
        // values.
        if (!data.isEmpty()) {
            // The overall range comes from the first and last entries of the unfiltered list, so
            // blank lines at either end still count toward it.
            timeStartLyric = StringHelper.convertStringToMilisecond(allLines.get(0).getStartTime());
            timeEndLyric = StringHelper.convertStringToMilisecond(allLines.get(size - 1).getEndTime());
            if (lyricVideoAdapter == null) {
                // First load only: the adapter is attached once, and setupLyricListener, when set,
                // is told the lyric is ready.
                lyricVideoAdapter = new LyricVideoAdapter(getContext(), this, data, onSearchClick);
                recyclerView.setAdapter(lyricVideoAdapter);
                if (setupLyricListener != null) {
                    setupLyricListener.lyricSuccess();
                }
            } else {
                lyricVideoAdapter.setLines(data);
                // The new song starts with no line selected and no cached range.
                lastPosition = -1;
                lastTimeStart = -1;
                lastTimeEnd = -1;
            }
        }
    }


    @Override
    public void itemLyricClick(LyricVideoObject.Datum datum, int position) {
        // Seeks only when the tapped line starts inside the overall lyric range; seekTo gets whole
        // seconds, so a start of 12345 ms seeks to 12.
        int positionClick = StringHelper.convertStringToMilisecond(datum.getStartTime());
        if (positionClick >= timeStartLyric && positionClick <= timeEndLyric) {
            timeChangeByClickListener.seekTo(positionClick / 1000);
        }
        // The previous line is unselected only when a different line is tapped.
        if (lastPosition != -1 && lastPosition != position) {
            lyricVideoAdapter.unSelected(lastPosition);
        }

        lastPosition = position;
        if (datum != null) {
            int start = StringHelper.convertStringToMilisecond(datum.getStartTime().trim());
            int end = StringHelper.convertStringToMilisecond(datum.getEndTime().trim());
            // Caching the tapped line's range lets timeChange return early while playback stays
            // inside it.
            lastTimeStart = start;
            lastTimeEnd = end;
        }

    }

    /**
     * Opens DetailActivity with the tapped text as QUERY on page 0 and logs the search; a detached
     * fragment does nothing.
     */
    private final StringCallback onSearchClick = text -> {
        if (getContext() == null)
            return;

        Intent detailActivityIntent = new Intent(getContext(), DetailActivity.class);
        detailActivityIntent.putExtra("QUERY", text);
        detailActivityIntent.putExtra("PAGE", 0);
        startActivity(detailActivityIntent);

        trackerEvent("search", "instant", "word");
    };

    /**
     * Index of the highlighted line, or -1 for none.
     */
    private int lastPosition = -1;
    /**
     * Range of the highlighted line in milliseconds; with both at -1 the early return in
     * timeChange cannot match, since no time is both below -1 and at least -1.
     */
    private int lastTimeStart = -1;
    private int lastTimeEnd = -1;
    /**
     * Overall lyric range in milliseconds, set by setAdapter from the first and last fetched
     * lines.
     */
    private int timeStartLyric = -1;
    private int timeEndLyric = -1;


    /**
     * time is in milliseconds, the same unit as the converted line times.
     */
    @Override
    public void timeChange(int time) {
        if (lyricVideoAdapter == null) {
            return;
        }
        // Before the lyric starts or within its final second, the selection is cleared and the
        // list scrolls to the top; with an end of 180000, any time above 179000 clears it.
        if (time < timeStartLyric || time > timeEndLyric - 1000) {
            if (lastPosition != -1) {
                lyricVideoAdapter.unSelected(lastPosition);
                lastPosition = -1;
                lastTimeEnd = -1;
                lastTimeStart = -1;
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else {
            // Still inside the highlighted line, so nothing changes; the start is inclusive and
            // the end exclusive.
            if (time < lastTimeEnd && time >= lastTimeStart) {
                return;
            }

            // Fast path for normal playback: only the next line is tested, which is position 0
            // when nothing is selected.
            LyricVideoObject.Datum datum = lyricVideoAdapter.getItem(lastPosition + 1);
            if (datum != null) {
                int startNew = StringHelper.convertStringToMilisecond(datum.getStartTime());
                int endNew = StringHelper.convertStringToMilisecond(datum.getEndTime());
                if (time >= startNew && time < endNew) {
                    if (lastPosition != -1) {
                        lyricVideoAdapter.unSelected(lastPosition);
                    }
                    lastPosition += 1;
                    lyricVideoAdapter.setSelectedItem(lastPosition);
                    // Brings the line to the top of the list with a one-pixel offset.
                    layoutManager.scrollToPositionWithOffset(lastPosition, 1);
                    lastTimeStart = startNew;
                    lastTimeEnd = endNew;
                    return;
                }
            }

            // Fallback after a seek or a skipped line: the adapter searches for the line
            // containing time. The unselected line's range is dropped, so coming back into it
            // selects it again.
            if (lastPosition != -1) {
                lyricVideoAdapter.unSelected(lastPosition);
                lastTimeStart = -1;
                lastTimeEnd = -1;
            }
            int position = lyricVideoAdapter.getPositionAt(time);
            // A position is used only when it is neither -1 nor past the adapter's last item.
            if (position != -1 && position < lyricVideoAdapter.getItemCount()) {
                lyricVideoAdapter.setSelectedItem(position);
                lastPosition = position;
                LyricVideoObject.Datum selectedLine = lyricVideoAdapter.getItem(position);
                lastTimeStart = StringHelper.convertStringToMilisecond(selectedLine.getStartTime());
                lastTimeEnd = StringHelper.convertStringToMilisecond(selectedLine.getEndTime());
                layoutManager.scrollToPositionWithOffset(lastPosition, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A request still running delivers nothing to this fragment once it is gone.
        if (getLyricVideoHelper != null) getLyricVideoHelper.cancel(true);
        super.onDestroy();

    }


}
