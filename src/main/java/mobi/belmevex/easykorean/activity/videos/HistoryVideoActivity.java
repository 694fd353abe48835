/*
 * A screen with overridable parts: onCreate reads getTitleRes and getEmptyRes for its texts and
 * sets up a two-column grid around an empty adapter. Each onResume calls loadVideos, whose helper
 * runs on AsyncTask's thread pool and reports to the videos callback. That callback replaces the
 * adapter's data and shows either the grid or the empty layout. FavoriteVideoActivity overrides
 * the three package-private hooks to show its list in the same layout.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.NewVideoAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.listener.ListVideoDBCallback;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.videos.GetListHistoryVideoHelper;

/**
 * All the videos watched on this device, last watched first (VideoDB); a tap plays one again. The
 * list is read again each time the screen comes back, since watching changes it.
 */
public class HistoryVideoActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rv_favorite_video)
    RecyclerView rv_favorite_video;
    @BindView(R.id.layout_container)
    RelativeLayout layout_container;
    @BindView(R.id.tv_empty_video)
    TextView tv_empty_video;
    @BindView(R.id.layout_empty_video)
    RelativeLayout layout_empty_video;
    /**
     * Both text colours are bound once; setupTheme picks between them by night mode.
     */
    @BindColor(R.color.colorTextLight)
    int colorTextLight;
    @BindColor(R.color.colorTextDark)
    int colorTextDark;

    private NewVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_video);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, layout_container);
        toolbar.setTitle(getTitleRes());
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar first, so the up arrow can be enabled only after
        // setSupportActionBar.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tv_empty_video.setText(getEmptyRes());
        rv_favorite_video.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts with an empty list so the grid has an adapter before the first load returns.
        adapter = new NewVideoAdapter(this, this, new ArrayList<>(), false, null);
        rv_favorite_video.setAdapter(adapter);
        // Runs after ButterKnife.bind because it reads the bound container, text view and colours.
        setupTheme();
    }

    /**
     * Calls the base theme first, then sets the background and empty-text colour from night mode.
     */
    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean nightMode = preferenceHelper.isNightMode();
        layout_container.setBackgroundResource(nightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        tv_empty_video.setTextColor(nightMode ? colorTextLight : colorTextDark);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call covers the first load as well.
        loadVideos(videos);
    }

    int getTitleRes() {
        return R.string.history_video;
    }

    int getEmptyRes() {
        return R.string.history_video_empty;
    }

    /**
     * The history helper gets null and the callback; the favourites override also passes the
     * activity.
     */
    void loadVideos(ListVideoDBCallback callback) {
        new GetListHistoryVideoHelper(null, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Built when the instance is created, so it is ready before the first onResume needs it.
     */
    private final ListVideoDBCallback videos = new ListVideoDBCallback() {
        @Override
        public void execute(List<ListVideoObject.VideoObject> videoObjects) {
            // The load can finish after the screen has closed; the result is then dropped without
            // touching views.
            if (isFinishing() || isDestroyed()) return;
            // Null and an empty list are treated alike: the adapter gets a new empty list, the
            // grid is hidden and the empty layout is shown.
            boolean empty = videoObjects == null || videoObjects.isEmpty();
            adapter.setNewData(empty ? new ArrayList<>() : videoObjects);
            rv_favorite_video.setVisibility(empty ? View.GONE : View.VISIBLE);
            layout_empty_video.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    };
}
