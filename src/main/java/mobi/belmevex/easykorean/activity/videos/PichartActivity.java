/*
 * Shows a chart screen: a collapsing toolbar whose title and backdrop image come from the
 * launching intent, above a list of top-viewed music videos loaded in the background. onCreate
 * binds views, caches the night-mode flag and reads the intent extras before theming and building
 * the UI, because setUI reads the title and image that getDataIntent fills in. setupChart hands
 * GetListVideoHelper two callbacks: loadChart, which shows a loading placeholder, and listChart,
 * which passes the result to setDataChart. setDataChart fills the shared videoObjects list and the
 * adapter, or shows an error or no-network placeholder. The play button reads the first entry of
 * videoObjects to open WatchVideoActivity.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.PichartMoreAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.listener.ListVideoCallback;
import mobi.belmevex.easykorean.listener.LoadVideoCallBack;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.videos.GetListVideoHelper;

public class PichartActivity extends BaseActivity {

    @BindView(R.id.layout_more_video)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.mCollapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tool_bar_video)
    Toolbar toolbar;

    @BindView(R.id.imv_backdrop)
    ImageView imv_backdrop;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.fab_play)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.place_holder)
    RelativeLayout place_holder;
    @BindView(R.id.place_holder_iv)
    ImageView imv_place_holder;
    @BindView(R.id.place_holder_tv)
    TextView tv_place_holder;

    @BindColor(R.color.colorBackgroundDark) int colorDark;
    @BindColor(R.color.colorBackgroundLight) int colorLight;

    @BindDrawable(R.drawable.bg_round_rect_dark) Drawable bg_dark;
    @BindDrawable(R.drawable.bg_round_rect) Drawable bg_rect;
    @BindDrawable(R.drawable.bg_no_connection) Drawable bg_no_connection;
    @BindDrawable(R.drawable.bg_no_connection_night) Drawable bg_no_connection_night;
    @BindDrawable(R.drawable.bg_error) Drawable bg_error;
    @BindDrawable(R.drawable.bg_error_night) Drawable bg_error_night;
    @BindDrawable(R.drawable.antenna) Drawable antenna;

    @BindString(R.string.loading) String loading;
    @BindString(R.string.text_no_network) String no_network;
    @BindString(R.string.something_wrong) String error;

    private String title = "";
    private String image = "";

    /**
     * Read once in onCreate; setupTheme uses it for the background, while other night-mode checks
     * query the preference again.
     */
    private boolean isNight;

    private PichartMoreAdapter piChartVideoAdapter;
    /**
     * Holds the latest non-empty result. It is final, so the play-button lambda always reads the
     * current contents, and it stays empty until a load succeeds.
     */
    private final List<ListVideoObject.VideoObject> videoObjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pichart);
        // Must run before any bound field is used: it fills every annotated view, color, drawable
        // and string (see PichartActivity_ViewBinding).
        ButterKnife.bind(this);

        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);

        isNight = preferenceHelper.isNightMode();
        // Runs before setUI, which reads title and image.
        getDataIntent();
        setupTheme();
        setToolBar();
        setUI();
        setupChart();
    }

    private void setUI() {
        toolbar.setTitle(title);
        // Glide shows img_loading while the backdrop image loads.
        Glide.with(this).load(image).placeholder(R.drawable.img_loading).into(imv_backdrop);
        // The launch action is passed to AnimationHelper.ScaleAnimation together with a scale
        // factor of 0.94f.
        floatingActionButton.setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, () -> {
                    // Before the first successful load the list is empty; returning here keeps
                    // get(0) from throwing IndexOutOfBoundsException.
                    if (videoObjects.isEmpty()) return;
                    Intent playIntent = new Intent(this, WatchVideoActivity.class);
                    // The list endpoint goes over as a format template with its placeholders
                    // unfilled, while the first video's id and its Gson JSON form say what to
                    // play.
                    playIntent.putExtra("URL_LIST_PLAY", "http://videohub.example/api/Songs/topViewVideo?video_type=%s&limit=%d&type=%d&skip=%d");
                    playIntent.putExtra("SONG_ID", videoObjects.get(0).getId());
                    playIntent.putExtra("SONG", new Gson().toJson(videoObjects.get(0)));

                    startActivity(playIntent);
                }, 0.94f));
    }

    private void getDataIntent() {
        Intent intent = getIntent();
        if(intent != null){
            // getStringExtra returns null for a missing extra, which replaces the empty-string
            // defaults.
            title = intent.getStringExtra("TITLE_OF_PICHART");
            image = intent.getStringExtra("IMAGE_OF_PICHART");
        }
    }

    /**
     * The banner height is ignored, so the layout stays unchanged here.
     */
    @Override
    public void updateContentViewWithBanner(int bannerHeight) { }

    @Override
    public void setupTheme() {
        super.setupTheme();
        // The background uses the cached isNight flag; the text color below reads the preference
        // at call time.
        coordinatorLayout.setBackgroundColor(isNight ? colorDark : colorLight);
        tv_place_holder.setTextColor(preferenceHelper.isNightMode() ? getResources().getColor(R.color.colorTextLight) : getResources().getColor(R.color.colorTextDark));
    }

    private void setToolBar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation (up) icon behaves like the back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Loading state: shows the antenna icon and the loading text, and hides the list until
     * setDataChart decides what to show.
     */
    LoadVideoCallBack loadChart = () -> {
        place_holder.setVisibility(View.VISIBLE);
        imv_place_holder.setImageDrawable(antenna);
        tv_place_holder.setText(loading);
        recyclerView.setVisibility(View.GONE);
    };


    /**
     * Method reference that routes the fetched ListVideoObject into setDataChart.
     */
    ListVideoCallback listChart = this::setDataChart;

    private void setupChart() {
        // Asks for 20 "music" videos with type 0 and skip 0. THREAD_POOL_EXECUTOR lets this task
        // run alongside other AsyncTasks instead of queuing on the default serial executor.
        new GetListVideoHelper(loadChart, listChart).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format("http://videohub.example/api/Songs/topViewVideo?video_type=%s&limit=%d&type=%d&skip=%d", "music", 20, 0, 0));
    }

    /**
     * A null listVideo changes nothing, so the loading placeholder stays. A null or empty list
     * shows the error or no-network placeholder, and a non-empty list shows the videos.
     */
    private void setDataChart(ListVideoObject listVideo) {
        if(listVideo != null){
            List<ListVideoObject.VideoObject> videoHotList = listVideo.getVideoObjects();
            if(videoHotList != null && !videoHotList.isEmpty()){
                place_holder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Clearing first keeps the play button in step with the newest result rather than
                // adding to older entries.
                videoObjects.clear();
                videoObjects.addAll(videoHotList);

                // The adapter is created once on the first result; later results are passed to it
                // through setNewData.
                if(piChartVideoAdapter == null) {
                    piChartVideoAdapter = new PichartMoreAdapter(this, videoHotList);
                    recyclerView.setAdapter(piChartVideoAdapter);
                }
                else piChartVideoAdapter.setNewData(videoHotList);
            }
            else {
                // Connectivity decides which placeholder appears: online means the fetch failed
                // (error image), offline means the no-connection image.
                if(NetworkHelper.isNetWork(this)) {
                    place_holder.setVisibility(View.VISIBLE);
                    imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_error_night : bg_error);
                    tv_place_holder.setText(error);
                    recyclerView.setVisibility(View.GONE);
                }
                else {
                    place_holder.setVisibility(View.VISIBLE);
                    imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_connection_night : bg_no_connection);
                    tv_place_holder.setText(no_network);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
