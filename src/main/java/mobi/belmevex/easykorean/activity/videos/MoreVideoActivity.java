/*
 * Shows one list of videos in a two-column grid under a collapsing toolbar with a backdrop image,
 * and reads its title, image, URL template and ids from the starting Intent. The URL template is
 * matched against five known templates, and the match decides which arguments fill each request.
 * loadData fetches the first page on a background executor, and the adapter's load-more listener
 * fetches further pages by moving skip_item forward by the page size. Results come back through
 * two callbacks: one shows the loading placeholder, and the other fills the grid or shows an error
 * or no-network placeholder. For the hot template a segmented control picks a filter and reloads
 * from the first page, and the play button opens WatchVideoActivity at the first loaded video.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.MoreVideoAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.listener.ListVideoCallback;
import mobi.belmevex.easykorean.listener.LoadMoreListener;
import mobi.belmevex.easykorean.listener.LoadVideoCallBack;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.videos.GetListVideoHelper;

public class MoreVideoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Format templates: the Intent's URL_OF_LIST string is compared with each by equals, so a
     * caller must pass one of these exact strings for a request to be built. Each template takes
     * its arguments in its own order, for example album id, limit, skip for this one.
     */
    private static final String URL_LIST_ALBUM = "http://api.example/api/albumSongs/listSongInAlbum?album_id=%d&limit=%d&skip=%d";
    private static final String URL_LIST_VIDEO_CULTURAL = "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture";
    private static final String URL_LIST_SONG_HOT = "https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d";
    private static final String URL_LIST_SONG_OF_SINGER = "http://api.example/api/Singers/topvideo?limit=%d&skip=%d&id_singer=%s";
    private static final String URL_LIST_VIDEO_NEWS = "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_News";
    /**
     * Page size sent as limit; load-more advances skip by it.
     */
    private static final int ITEM_PER_REQUEST = 10;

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
    @BindView(R.id.segment_control_more)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.btn_hot_week_more)
    RadioButton btn_hot_week;
    @BindView(R.id.btn_hot_month_more)
    RadioButton btn_hot_month;
    @BindView(R.id.btn_hot_all_more)
    RadioButton btn_hot_all;
    @BindView(R.id.fab_play)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.place_holder)
    RelativeLayout place_holder;
    @BindView(R.id.place_holder_iv)
    ImageView imv_place_holder;
    @BindView(R.id.place_holder_tv)
    TextView tv_place_holder;

    @BindColor(R.color.colorBackgroundDark)
    int colorDark;
    @BindColor(R.color.colorBackgroundLight)
    int colorLight;
    @BindDrawable(R.drawable.bg_round_rect_dark)
    Drawable bg_dark;
    @BindDrawable(R.drawable.bg_round_rect)
    Drawable bg_rect;
    @BindDrawable(R.drawable.bg_no_connection)
    Drawable bg_no_connection;
    @BindDrawable(R.drawable.bg_no_connection_night)
    Drawable bg_no_connection_night;
    @BindDrawable(R.drawable.bg_error)
    Drawable bg_error;
    @BindDrawable(R.drawable.bg_error_night)
    Drawable bg_error_night;
    @BindDrawable(R.drawable.antenna)
    Drawable antenna;

    @BindString(R.string.loading)
    String loading;
    @BindString(R.string.text_no_network)
    String no_network;
    @BindString(R.string.something_wrong)
    String error;

    /**
     * Read once in onCreate. The background colour uses it, while the placeholder drawables and
     * the text colour read the preference again each time.
     */
    private boolean isNight;

    private MoreVideoAdapter moreVideoAdapter;
    /**
     * Holds only the first page of the current list. The play button reads its first item, and
     * pages added by load-more go to the adapter alone.
     */
    private final List<ListVideoObject.VideoObject> videoObjects = new ArrayList<>();

    /**
     * Hot filter sent as the type parameter; onCheckedChanged sets it to 0, 1 or 2 from the week,
     * month or all button.
     */
    private int type_hot = 0;
    private String title = "";
    private String url = "";
    private String image = "";
    private int param = 0;
    /**
     * Offset of the last page requested. loadData resets it to 0 and each load-more adds the page
     * size before formatting, so requests go skip 0, 10, 20.
     */
    private int skip_item = 0;
    private int id_singer = 0;

    /**
     * Refers to the latest request only: starting another replaces this reference, and onDestroy
     * cancels whatever it holds.
     */
    private GetListVideoHelper getListVideoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_more_video);
        transparentStatusAndNavigation();
        ButterKnife.bind(this);

        ActivityHelper.applyEdgeToEdgeAndInsetsExceptTop(this, coordinatorLayout);

        isNight = preferenceHelper.isNightMode();

        // Intent extras are read before the toolbar and UI setup, because both use title and url,
        // and setupUI already starts the first request.
        getDataIntent();
        setToolBar();
        setupUI();
        setupTheme();
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        coordinatorLayout.setBackgroundColor(isNight ? colorDark : colorLight);
        tv_place_holder.setTextColor(preferenceHelper.isNightMode() ? getResources().getColor(R.color.colorTextLight) : getResources().getColor(R.color.colorTextDark));
    }

    public void transparentStatusAndNavigation() {
        //make status bar and navigation bar fully transparent
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The translucent flags are cleared because setStatusBarColor and setNavigationBarColor
        // take effect only while those flags are off.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Sets or clears the given flag bits on the window's layout params and reapplies them. With on
     * false, flags 0b1100 and bits 0b0100 leave 0b1000.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setupUI() {
        toolbar.setTitle(title);

        Glide.with(this).load(image).placeholder(R.drawable.img_loading).into(imv_backdrop);
        // The segmented filter control is shown only for the hot template.
        if (URL_LIST_SONG_HOT.equals(url)){
            segmentedGroup.setVisibility(View.VISIBLE);
            // check runs before the listener is attached, so selecting week here does not start a
            // second loadData on top of the one below.
            segmentedGroup.check(R.id.btn_hot_week_more);
            segmentedGroup.setOnCheckedChangeListener(this);
        }else {
            segmentedGroup.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        loadData();
        //Handle Play
        floatingActionButton.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            // There is nothing to play until a first page has filled videoObjects.
            if (videoObjects.isEmpty()){return;}
            Intent intent = new Intent(this, WatchVideoActivity.class);
            // Passes the URL template rather than a formatted request, together with the values
            // needed to fill it and the first video as JSON.
            intent.putExtra("URL_LIST_PLAY", url);
            intent.putExtra("PARAM_OF_LIST", param);
            intent.putExtra("ID_SINGER_OF_LIST", id_singer);
            intent.putExtra("SONG", new Gson().toJson(videoObjects.get(0)));
            intent.putExtra("SONG_ID", videoObjects.get(0).getId());
            intent.putExtra("TYPE_HOT", type_hot);
            startActivity(intent);
        }, 0.94f));
    }

    /**
     * Builds the request for the first page and starts it on the thread pool. If url matches none
     * of the templates, the request string stays empty.
     */
    private void loadData() {
        // Starts again from the first page, so a filter change also restarts at skip 0.
        skip_item = 0;
        String requestUrl = "";
        if (URL_LIST_ALBUM.equals(url)){
            // For example, with param 5 the album request carries album_id=5&limit=10&skip=0.
            requestUrl = String.format(url, param, ITEM_PER_REQUEST, skip_item);
        }else if(URL_LIST_VIDEO_CULTURAL.equals(url)) {
            requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item);
        }else if(URL_LIST_SONG_HOT.equals(url)){
            // The hot template has no place for the week/month/all filter: it goes as "type".
            requestUrl = String.format(url + "&type=%d", ITEM_PER_REQUEST, skip_item, type_hot);
        }else if(URL_LIST_SONG_OF_SINGER.equals(url)){
            // id_singer fills the %s slot, which prints the int as decimal text.
            requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item, id_singer);
        }else if(URL_LIST_VIDEO_NEWS.equals(url)){
            requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item);
        }

        // A fresh helper is needed each time, because an AsyncTask instance can be executed only
        // once.
        getListVideoHelper = new GetListVideoHelper(loadVideoCallBack, listVideoCallback);
        // The thread pool executor lets this request run alongside others instead of waiting
        // behind them on the serial executor.
        getListVideoHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);
    }

    //Khai báo interface đối tượng
    private final LoadVideoCallBack loadVideoCallBack = new LoadVideoCallBack() {
        // Shows the loading placeholder and hides the grid.
        @Override
        public void excute() {
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(antenna);
            tv_place_holder.setText(loading);
            recyclerView.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the first page. A non-empty page fills videoObjects and the grid, and an empty or
     * missing list shows an error or no-network placeholder. A null result changes nothing, so the
     * current placeholder stays on screen.
     */
    private final ListVideoCallback listVideoCallback = new ListVideoCallback() {
        @Override
        public void excute(ListVideoObject listVideoObject) {
            if (listVideoObject != null) {
                List<ListVideoObject.VideoObject> firstPage = listVideoObject.getVideoObjects();
                if (firstPage != null && !firstPage.isEmpty()) {
                    videoObjects.clear();
                    videoObjects.addAll(firstPage);

                    place_holder.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The adapter is built once and then reused, so after a filter change it
                    // receives the new first page through replaceVideos.
                    if (moreVideoAdapter == null) {
                        moreVideoAdapter = new MoreVideoAdapter(MoreVideoActivity.this, MoreVideoActivity.this, firstPage, recyclerView);
                    } else {
                        moreVideoAdapter.replaceVideos(firstPage);
                    }
                    // The listener is set again on each first page, and its requests use the
                    // current url, param, id_singer and type_hot.
                    moreVideoAdapter.setListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //load more
                            getListVideoHelper = new GetListVideoHelper(new LoadVideoCallBack() {

                                // No loading placeholder is shown for further pages, so the grid
                                // stays visible while they load.
                                @Override
                                public void excute() {}
                            }, new ListVideoCallback() {
                                @Override
                                public void excute(ListVideoObject listVideoObject) {
                                    if (listVideoObject != null) {
                                        List<ListVideoObject.VideoObject> nextPage = listVideoObject.getVideoObjects();
                                        // An empty or failed further page adds nothing and skips
                                        // setLoaded.
                                        if (nextPage != null && !nextPage.isEmpty()) {
                                            moreVideoAdapter.addVideos(nextPage);
                                            moreVideoAdapter.setLoaded();
                                        }
                                    }
                                }
                            });

                            String requestUrl = "";
                            if (URL_LIST_ALBUM.equals(url)){
                                // skip_item is advanced inside the format call, so the first
                                // load-more asks for skip 10 and the next one for skip 20.
                                requestUrl = String.format(url, param, ITEM_PER_REQUEST, skip_item += ITEM_PER_REQUEST);
                            }else if(URL_LIST_VIDEO_CULTURAL.equals(url)) {
                                requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item += ITEM_PER_REQUEST);
                            }else if(URL_LIST_SONG_HOT.equals(url)){
                                requestUrl = String.format(url + "&type=%d", ITEM_PER_REQUEST, skip_item += ITEM_PER_REQUEST, type_hot);
                            }else if(URL_LIST_SONG_OF_SINGER.equals(url)){
                                requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item += ITEM_PER_REQUEST, id_singer);
                            }else if(URL_LIST_VIDEO_NEWS.equals(url)){
                                requestUrl = String.format(url, ITEM_PER_REQUEST, skip_item += ITEM_PER_REQUEST);
                            }
                            getListVideoHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl);
                        }
                    });
                    // Set on every first page, which rebinds the grid to the same adapter after
                    // replaceVideos.
                    recyclerView.setAdapter(moreVideoAdapter);

                }else{
                    // An empty list is sorted by a connection check: with network the error
                    // placeholder is shown, and without it the no-network one.
                    if (NetworkHelper.isNetWork(MoreVideoActivity.this)) {
                        place_holder.setVisibility(View.VISIBLE);
                        imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_error_night : bg_error);
                        tv_place_holder.setText(error);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        place_holder.setVisibility(View.VISIBLE);
                        imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_connection_night : bg_no_connection);
                        tv_place_holder.setText(no_network);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A list request still running is cancelled, so its result reaches no view of this screen.
        if (getListVideoHelper != null) getListVideoHelper.cancel(true);
        super.onDestroy();
    }

    @Override
    public void updateContentViewWithBanner(int heightBanner) {
        // No-op for this Activity
    }

    /**
     * Missing string extras come back as null and missing int extras as 0. A null url matches no
     * template, so loadData then executes an empty request string.
     */
    private void getDataIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE_OF_LIST");
        url = intent.getStringExtra("URL_OF_LIST");
        image = intent.getStringExtra("IMAGE_OF_LIST");
        param = intent.getIntExtra("PARAM_OF_LIST", 0);
        id_singer = intent.getIntExtra("ID_SINGER_OF_LIST", 0);
    }

    private void setToolBar() {
        collapsingToolbarLayout.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The back arrow acts like the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button sets its type_hot value and reloads from the first page; any other id is
        // ignored.
        switch (checkedId) {
            case R.id.btn_hot_week_more:
                type_hot = 0;
                loadData();
                break;
            case R.id.btn_hot_month_more:
                type_hot = 1;
                loadData();
                break;
            case R.id.btn_hot_all_more:
                type_hot = 2;
                loadData();
                break;
            default:
                break;
        }
    }
}
