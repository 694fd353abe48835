/*
 * Lists the .mp3 files of files/audios newest first through AudioAdapter and plays them with one
 * MediaPlayer at a time. A row tap records its position in the adapter and calls play. When a file
 * finishes, the adapter supplies the next or a random path, depending on the stored play mode, and
 * playback goes on. play sets mp and playingPath together and releasePlayer clears them together.
 * Deleting the playing file moves playback to the path the adapter reports, and onDestroy frees
 * the player.
 */
package mobi.belmevex.easykorean.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.AudioAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.listener.ItemAudioCallback;
import mobi.belmevex.easykorean.model.news.AudioItem;

/**
 * The downloaded audio (files/audios/, podcast episodes and articles), newest first: a tap plays a file and
 * highlights it; at its end the next one plays, in order or shuffled by the play mode (PreferenceHelper's
 * typePlayAudioManager: 0 in order, 1 shuffle); a row swiped left can be deleted.
 */
public class AudioManagerActivity extends BaseActivity implements ItemAudioCallback {
    /**
     * Stored values of PreferenceHelper's play mode; any stored value other than PLAY_SHUFFLE
     * picks the in-order icon and the next file in order.
     */
    static final int PLAY_IN_ORDER = 0;
    static final int PLAY_SHUFFLE = 1;

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.playing_tv)
    TextView playingTextView;
    @BindView(R.id.play_pause_btn)
    ImageButton playPauseButton;
    @BindView(R.id.play_mode_btn)
    ImageButton playModeButton;
    @BindView(R.id.place_holder)
    View placeholder;

    private final List<AudioItem> items = new ArrayList<>();
    private AudioAdapter adapter;
    private MediaPlayer mp;
    /**
     * Path the current player was built for, or null when there is none; onItemDeleted checks it
     * against the files on disk.
     */
    private String playingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_manager);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.downloaded_audio);
        setupTheme();
        items.addAll(loadItems(new File(getFilesDir(), "audios")));
        adapter = new AudioAdapter(this, items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        updatePlayMode();
        updatePlaceholder();
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        container.setBackgroundResource(preferenceHelper.isNightMode() ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
    }

    /** The .mp3 files of dir, newest first; a title is the file name without ".mp3", '_' read as a space. */
    static List<AudioItem> loadItems(File dir) {
        List<AudioItem> list = new ArrayList<>();
        // listFiles returns null when the directory doesn't exist or can't be read, and the next
        // line turns that into an empty list.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp3"));
        if (files == null) return list;
        // Descending modification time: a file changed at 2000 ms comes before one changed at 1000
        // ms.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName();
            // Drops the last four characters (".mp3") and turns underscores into spaces, so
            // "Daily_Talk_3.mp3" gives "Daily Talk 3"; the path is kept so the file can be played
            // and deleted.
            list.add(new AudioItem(name.substring(0, name.length() - 4).replace('_', ' '), null, file.getPath()));
        }
        return list;
    }

    private void updatePlaceholder() {
        placeholder.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (items.isEmpty()) {
            ((ImageView) placeholder.findViewById(R.id.place_holder_iv)).setImageResource(R.drawable.ic_headphones);
            ((TextView) placeholder.findViewById(R.id.place_holder_tv)).setText(R.string.no_downloaded_audio);
        }
    }

    private void updatePlayMode() {
        playModeButton.setImageResource(preferenceHelper.getTypePlayAudioManager() == PLAY_SHUFFLE
                ? R.drawable.ic_shuffle : R.drawable.ic_playlist_filled);
    }

    private void play(String path) {
        // Release must come first because releasePlayer also clears playingPath, which is set on
        // the next line; the old player never overlaps the new one.
        releasePlayer();
        playingPath = path;
        // Shows the title of the row whose path matches; if none matches, the previous title
        // stays.
        for (AudioItem item : items)
            if (item.getPath().equals(path)) playingTextView.setText(item.getTitle());
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            // prepareAsync returns at once, so starting and the pause icon wait for this callback.
            mp.setOnPreparedListener(player -> {
                player.start();
                playPauseButton.setImageResource(R.drawable.ic_pause_filled);
            });
            mp.setOnCompletionListener(player -> onAudioCompleted());
            mp.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            releasePlayer();
        }
    }

    private void onAudioCompleted() {
        if (items.isEmpty()) return;
        play(preferenceHelper.getTypePlayAudioManager() == PLAY_SHUFFLE ? adapter.random() : adapter.next());
    }

    private void releasePlayer() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        playingPath = null;
        playPauseButton.setImageResource(R.drawable.ic_play_filled);
    }

    @Override
    public void onItemClick(String path, int position) {
        // Records the tapped row in the adapter; the play button reads this position when no
        // player exists.
        adapter.setCurrentPosition(position);
        play(path);
    }

    @Override
    public void onItemDeleted(String path, boolean needRefresh) {
        updatePlaceholder();
        // the file that was playing is gone: the highlighted one plays instead, or nothing is left
        if (playingPath != null && !new File(playingPath).exists()) {
            // An empty path stops the player and clears the title; any other path becomes the new
            // playing file.
            if (path.isEmpty()) {
                releasePlayer();
                playingTextView.setText("");
            } else {
                play(path);
            }
        }
    }

    @OnClick({R.id.play_pause_btn, R.id.play_mode_btn})
    void onButton(View view) {
        switch (view.getId()) {
            case R.id.play_pause_btn:
                // With no player, this starts the adapter's current row; a paused player resumes
                // where it stopped rather than restarting.
                if (mp == null) {
                    if (!items.isEmpty()) play(items.get(adapter.getCurrentPosition()).getPath());
                } else if (mp.isPlaying()) {
                    mp.pause();
                    playPauseButton.setImageResource(R.drawable.ic_play_filled);
                } else {
                    mp.start();
                    playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                }
                break;
            case R.id.play_mode_btn:
                // Flips between the two modes, and a stored value other than 1 becomes shuffle;
                // the file now playing is unaffected and the new mode applies from the next
                // completion.
                preferenceHelper.setTypePlayAudioManager(preferenceHelper.getTypePlayAudioManager() == PLAY_SHUFFLE
                        ? PLAY_IN_ORDER : PLAY_SHUFFLE);
                updatePlayMode();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Frees the player while the views are still bound, because releasePlayer also resets the
        // play button's icon.
        releasePlayer();
        super.onDestroy();
    }
}
