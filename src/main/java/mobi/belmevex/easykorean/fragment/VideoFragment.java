/*
 * Builds a video home screen with four parts: a swipeable carousel of featured videos that
 * advances on its own, a segmented list that switches between remotely fetched new videos,
 * favorites and history, a news list and a hot list, and a row of app promotions hidden for
 * premium users. Each list is loaded by a helper started on AsyncTask.THREAD_POOL_EXECUTOR, and
 * its result callback pushes the videos into a NewVideoAdapter. The featured request also controls
 * the placeholder, which shows loading, error or no network in place of all content.
 * currentSegmentVideoChecked is shared by onCheckedChanged, onResume and onClick. A CountDownTimer
 * moves the carousel and scrolls the app row every three seconds.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rd.PageIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.videos.FavoriteVideoActivity;
import mobi.belmevex.easykorean.activity.videos.HistoryVideoActivity;
import mobi.belmevex.easykorean.adapter.MoreAdapter;
import mobi.belmevex.easykorean.adapter.videos.NewVideoAdapter;
import mobi.belmevex.easykorean.adapter.videos.VideoCommendedAdapter;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.listener.ListVideoCallback;
import mobi.belmevex.easykorean.listener.ListVideoDBCallback;
import mobi.belmevex.easykorean.listener.LoadVideoCallBack;
import mobi.belmevex.easykorean.model.other.MoreItem;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.videos.GetListFavoriteVideoHelper;
import mobi.belmevex.easykorean.util.videos.GetListHistoryVideoHelper;
import mobi.belmevex.easykorean.util.videos.GetListVideoHelper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#NewInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The refresh listener is set in initUI. setupIndicator and onPostCommended decide when the
     * spinner stops.
     */
    @BindView(R.id.swipe_refresh_video)
    SwipeRefreshLayout swipeRefreshLayout;

    //Videos
    @BindView(R.id.segment_control_video_new) SegmentedGroup segmentedGroupVideoNew;
    /**
     * rv_new_video shows whichever segment is selected (new, favorite or history) through the one
     * newVideoAdapter. layout_empty_video replaces it when the list for that segment is null or
     * empty.
     */
    @BindView(R.id.rv_new_video) RecyclerView rv_new_video;
    @BindView(R.id.tv_empty_video) TextView tv_empty_video;
    @BindView(R.id.rv_video_hot) RecyclerView rv_video_hot;
    @BindView(R.id.layout_empty_video) RelativeLayout layout_empty_video;
    @BindView(R.id.rv_news_video) RecyclerView rv_news_video;
    @BindView(R.id.tv_title_new) TextView tv_title_new_video;
    @BindView(R.id.tv_title_news) TextView tv_title_news_video;
    @BindView(R.id.tv_new_video_see_more) TextView tv_new_video_see_more;
    @BindView(R.id.imv_new_video_see_more) ImageView imv_new_video_see_more;
    @BindView(R.id.btn_news_video) LinearLayout btn_news_video;
    @BindView(R.id.layout_hot_video) RelativeLayout layout_hot_video;
    @BindView(R.id.tv_see_more_hot)TextView tv_see_more_hot;
    @BindView(R.id.tv_title_hot) TextView tv_title_hot;
    @BindView(R.id.imv_see_more_hot) ImageView imv_see_more_hot;
    @BindView(R.id.btn_seen_more_hot) LinearLayout btn_seen_more_hot;
    @BindColor(R.color.colorTextDefault) int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight) int colorTextDefaultNight;
    @BindView(R.id.place_holder)RelativeLayout place_holder;
    @BindView(R.id.place_holder_tv)TextView tv_place_holder;
    @BindView(R.id.place_holder_iv) ImageView imv_place_holder;
    @BindView(R.id.btn_new_video) LinearLayout btn_new_video;
    @BindView(R.id.layout_all_video)LinearLayout layout_all_video;

    /**
     * Frame of the featured carousel; setupTheme gives its background a day or night shape.
     */
    @BindView(R.id.content_video_indicator) FrameLayout content_video_indicator;
    /**
     * Its pages are VideoCommendedFragment instances built from the featured list, and the timer
     * in setupAutoPager advances them.
     */
    @BindView(R.id.view_pager_video_indicator) ViewPager viewPager;
    /**
     * Made visible only in setupViewPager. Its selection is the page position modulo 6.
     */
    @BindView(R.id.pager_indicator) PageIndicatorView pageIndicatorView;
    //rv listApps
    @BindView(R.id.rv_apps) RecyclerView rv_apps;
    /**
     * Hidden for premium users and shown for everyone else each time setupAppsList runs.
     */
    @BindView(R.id.layout_app_ads) FrameLayout layout_app_ads;
    //Drawable
    @BindDrawable(R.drawable.ic_voiky)Drawable icVoiky;
    /**
     * Icons for the three promoted-app rows, plus placeholder images. The offline and error
     * branches pick the night or day image through preferenceHelper.isNightMode().
     */
    @BindDrawable(R.drawable.ic_hanzii)Drawable icMazii;
    @BindDrawable(R.drawable.bg_error)Drawable bg_error;
    @BindDrawable(R.drawable.bg_error_night)Drawable bg_error_night;
    @BindDrawable(R.drawable.bg_no_connection)Drawable bg_no_connection;
    @BindDrawable(R.drawable.bg_no_connection_night)Drawable bg_no_connection_night;
    @BindDrawable(R.drawable.ic_todai)Drawable ivTodai;
    @BindDrawable(R.drawable.antenna)Drawable antenna;
    /**
     * Placeholder texts: error for a null featured result, no_network when offline, and loading
     * while the featured request runs.
     */
    @BindString(R.string.something_wrong)String error;
    @BindString(R.string.text_no_network) String no_network;
    @BindString(R.string.loading) String loading;
    /**
     * Title and description pairs for the promoted-app rows, in the order createAppsList adds
     * them.
     */
    @BindString(R.string.download_jv)String downloadJV;
    @BindString(R.string.download_jv_desc)String downloadJVDesc;
    @BindString(R.string.download_mt)String downloadMT;
    @BindString(R.string.download_mt_desc)String downloadMTDesc;
    @BindString(R.string.download_dictionary)String download;
    @BindString(R.string.download_dictionary_desc)String downloadDesc;
//Adapter
    private NewVideoAdapter videoHotAdapter;
    /**
     * There is one adapter per section. newVideoAdapter is created up front in
     * setupListVideoNewAdapter. The hot and news adapters stay null until their first non-empty
     * result, and onClick checks for that.
     */
    private NewVideoAdapter newVideoAdapter;
    private NewVideoAdapter newsVideoAdapter;

    //Helper
    private GetListVideoHelper newHelper;
    /**
     * Every setup call builds a fresh helper and stores it here, then starts it on the thread pool
     * executor, so the section requests run side by side rather than in a queue.
     */
    private GetListVideoHelper listCommended;
    private GetListVideoHelper listHot;
    private GetListVideoHelper listNews;
    private GetListVideoHelper listPichart;
    private GetListFavoriteVideoHelper listFavoriteVideo;
    private GetListHistoryVideoHelper listHistoryVideo;
    private VideoCommendedAdapter videoCommendedAdapter;
    /**
     * Created only in setupAutoPager, after the pager gets an adapter. It stays null until then,
     * which is why onDestroyView checks it.
     */
    private CountDownTimer timer;
    /**
     * onResume reloads history or favorites from this value. onClick uses it to choose between
     * loading more new videos and opening a full-list screen.
     */
    private SegmentVideoChecked currentSegmentVideoChecked = SegmentVideoChecked.NEW;

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, and the fragment reads no Bundle.
     */
    public static VideoFragment NewInstance(){
        VideoFragment fragment = new VideoFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding must run before setupTheme and initUI, because both use the bound views, colors
        // and drawables.
        ButterKnife.bind(this, rootView);
        setupTheme();
        initUI();
        return rootView;

    }

    /**
     * Reads the night-mode flag once per call and applies day or night colors to the carousel
     * frame, the section titles, the placeholder text and the segment control.
     */
    @Override
    void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        content_video_indicator.setBackgroundResource(isNightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
        tv_empty_video.setTextColor(isNightMode? colorTextDefaultNight : colorTextDefault);
        tv_title_new_video.setTextColor(isNightMode? colorTextDefaultNight : colorTextDefault);
        tv_title_news_video.setTextColor(isNightMode? colorTextDefaultNight : colorTextDefault);
        tv_title_hot.setTextColor(isNightMode? colorTextDefaultNight : colorTextDefault);
        tv_place_holder.setTextColor(isNightMode? colorTextDefaultNight : colorTextDefault);
        segmentedGroupVideoNew.setTintColor(getResources().getColor(isNightMode ? R.color.colorTextLight : R.color.colorTextDark),
                getResources().getColor(isNightMode ? R.color.colorPrimaryDarkNight : R.color.colorBackgroundTabSelect));
    }

    private void initUI() {
        // The listener is attached before check() so that the initial selection goes through
        // onCheckedChanged and sets currentSegmentVideoChecked.
        segmentedGroupVideoNew.setOnCheckedChangeListener(this);
        // If this changes the selection, onCheckedChanged records NEW and starts a new-videos
        // fetch. setupListNew further down starts another one.
        segmentedGroupVideoNew.check(R.id.btn_video_new);
        // Gives the recycler an adapter over the still-empty listCurrentNewVideo before any result
        // arrives.
        setupListVideoNewAdapter();
        // A refresh reloads every section and returns the segment to new videos. If new is already
        // checked, RadioGroup.check does not fire the listener, so the explicit setupListNew call
        // is what reloads that list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            setupIndicator();
            setupAppsList();
            setupListNew();
            setupListNews();
            setupListHot();
            segmentedGroupVideoNew.check(R.id.btn_video_new);
        });
        // The first load starts all section requests at once. Each callback fills only its own
        // section, in whatever order the results return.
        setupIndicator();
        setupAppsList();
        setupListNew();
        setupListNews();
        setupListHot();
        setClick();
    }
    /**
     * Starts empty. Each non-null remote new-videos result replaces it.
     */
    private List<ListVideoObject.VideoObject> listCurrentNewVideo = new ArrayList<>();
    private void setupListVideoNewAdapter(){
        // The adapter receives the starting list and a format template with limit and skip slots,
        // not a finished URL.
        newVideoAdapter = new NewVideoAdapter(getContext(), getActivity(), listCurrentNewVideo,
                true, "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture");
        rv_new_video.setAdapter(newVideoAdapter);
    }
    /**
     * Premium users get the ad layout hidden and no adapter. Everyone else gets a new MoreAdapter
     * on every call, including each refresh.
     */
    private void setupAppsList() {
        if(preferenceHelper.getUserData().isUserPremium()){
            layout_app_ads.setVisibility(View.GONE);
            return;
        }
        ArrayList<MoreItem> moreItems = createAppsList();

        // appClickCallback turns the clicked index into a store link, so the item order built here
        // must match its cases 0, 1 and 2.
        MoreAdapter moreAdapter = new MoreAdapter(getActivity(), moreItems, 1, appClickCallback);
        // The row has a fixed size and takes no part in nested scrolling.
        rv_apps.setHasFixedSize(true);
        rv_apps.setNestedScrollingEnabled(false);
        rv_apps.setAdapter(moreAdapter);
        layout_app_ads.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the link with ACTION_VIEW. If no activity can handle it, the fixed store page is
     * opened instead. The second startActivity is not wrapped, so a failure there propagates.
     */
    private void actionDownload(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ee) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/store/apps/details?id=ai.dunno.dict"));
            startActivity(storeIntent);
        }
    }

    /**
     * Builds three rows, indices 0 to 2, that appClickCallback matches by position.
     */
    private ArrayList<MoreItem> createAppsList() {
        ArrayList<MoreItem> items = new ArrayList<>();
        items.add(new MoreItem(downloadJV, downloadJVDesc, icVoiky));
        items.add(new MoreItem(downloadMT, downloadMTDesc, ivTodai));
        items.add(new MoreItem(download, downloadDesc, icMazii));
        return items;
    }
    /**
     * All three see-more buttons share onClick, which branches on the view id.
     */
    private void setClick() {
        btn_new_video.setOnClickListener(this);
        btn_news_video.setOnClickListener(this);
        btn_seen_more_hot.setOnClickListener(this);
    }

    /**
     * Coming back to the fragment refetches history or favorites when one of them is selected. The
     * remote new list is not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (currentSegmentVideoChecked){
            case NEW:
                break;
            case HISTORY:
                setupListHistoryVideo();
                break;
            case FAVORITE:
                setupListFavoriteVideo();
                break;
        }
    }

    /**
     * Loads favorites with no load callback. The result goes to listVideoDBCallback, which history
     * also uses, so whichever load finishes last fills the shared list.
     */
    private void setupListFavoriteVideo(){
        listFavoriteVideo = new GetListFavoriteVideoHelper(getContext(), null, listVideoDBCallback);
        listFavoriteVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupListHistoryVideo(){
        listHistoryVideo = new GetListHistoryVideoHelper(null, listVideoDBCallback);
        listHistoryVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Result handler shared by favorites and history. subList returns a view of the first six
     * items, so a list of 9 shows items 0 to 5.
     */
    ListVideoDBCallback listVideoDBCallback = new ListVideoDBCallback() {
        @Override
        public void execute(List<ListVideoObject.VideoObject> vdObjects) {
            // show at most the first 6 videos
            if(vdObjects.size() > 6){
                vdObjects = vdObjects.subList(0, 6);
            }
            setDataVideoNew(vdObjects);
        }
    };

    /**
     * After each call exactly one of the recycler and the empty layout is visible. The adapter is
     * reused for all three segments.
     */
    private void setDataVideoNew(List<ListVideoObject.VideoObject> videoObjects){
        if(videoObjects == null || videoObjects.isEmpty()){
            rv_new_video.setVisibility(View.GONE);
            layout_empty_video.setVisibility(View.VISIBLE);
        }else{
            newVideoAdapter.setNewData(videoObjects);
            rv_new_video.setVisibility(View.VISIBLE);
            layout_empty_video.setVisibility(View.GONE);
        }
    }
    /**
     * Branches on the clicked view's id. For the new button, NEW loads more into the current
     * adapter behind a press animation scaled to 0.94, while HISTORY and FAVORITE open full-list
     * screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_new_video:
                switch (currentSegmentVideoChecked){
                    case NEW:
                        AnimationHelper.ScaleAnimation(btn_new_video, () -> {
                            newVideoAdapter.seeMore();
                        }, 0.94F);
                        break;
                    case HISTORY:
                        startActivity(new Intent(getContext(), HistoryVideoActivity.class));
                        break;
                    case FAVORITE:
                        startActivity(new Intent(getContext(), FavoriteVideoActivity.class));
                        break;
                }
                break;
            case R.id.btn_news_video:
                // The news and hot buttons do nothing until their adapter exists, which happens
                // after that list's first non-empty result.
                if(btn_new_video != null && newsVideoAdapter != null){
                    AnimationHelper.ScaleAnimation(btn_news_video, () -> {
                        newsVideoAdapter.seeMore();
                    }, 0.94F);
                }
                break;
            case R.id.btn_seen_more_hot:
                if(btn_seen_more_hot != null && videoHotAdapter != null){
                    AnimationHelper.ScaleAnimation(btn_seen_more_hot, () -> {
                        videoHotAdapter.seeMore();
                    }, 0.94F);
                }
                break;
        }
    }

    LoadVideoCallBack loadHot = () -> {

    };
    /**
     * String.format with the default locale fills the template, asking for 6 hot videos from
     * offset 0 (limit=6&skip=0).
     */
    private void setupListHot() {
        listHot = new GetListVideoHelper(loadHot, videoHot);
        String url = String.format(Locale.getDefault(),
                "https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d",
                6,
                0);
        listHot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Passes each hot-list result to setDataHot, which ignores null or empty results.
     */
    ListVideoCallback videoHot = (videoObject) -> {
        setDataHot(videoObject);
    };


    private void setDataHot(ListVideoObject videoObjectModel){
        // Null or empty results keep whatever the hot list already shows. The adapter is created
        // only on the first non-empty result for the list's view.
        if(videoObjectModel != null){
            List<ListVideoObject.VideoObject> videoObjects = videoObjectModel.getVideoObjects();
            if(videoObjects!=null){
                if(!videoObjects.isEmpty()){
                    if(rv_video_hot.getAdapter() == null){
                        videoHotAdapter = new NewVideoAdapter(getContext(), getActivity(), videoObjects,
                                true, "https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d");
                        rv_video_hot.setAdapter(videoHotAdapter);

                    }else{
                        videoHotAdapter.setNewData(videoObjects);
                    }
                }
            }
        }

    }

    LoadVideoCallBack loadChart = () -> {

    };
    LoadVideoCallBack loadNew = () -> {

    };

    /**
     * Asks for the 10 newest videos from offset 0. The template is filled without an explicit
     * locale, unlike the hot list.
     */
    private void setupListNew() {
        newHelper= new GetListVideoHelper(loadNew, newVideoCallback);
        String url = String.format(
                "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture",
                10,
                0);
        newHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    /**
     * Same request shape as setupListNew (10 items from offset 0) with the news video type. It
     * shares the loadNew callback.
     */
    private void setupListNews() {
        listNews= new GetListVideoHelper(loadNew, listVideoNews);
        String url = String.format(
                "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_News",
                10,
                0);
        listNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    ListVideoCallback listVideoNews = listVideoObject -> {
        setDataNews(listVideoObject);
    };
    /**
     * A null result leaves the view unchanged. Otherwise the list replaces listCurrentNewVideo and
     * goes through setDataVideoNew, which shows the empty layout for a null or empty list. The
     * adapter is shared with favorites and history, so the last result to arrive decides what is
     * shown.
     */
    ListVideoCallback newVideoCallback = new ListVideoCallback() {
        @Override
        public void excute(ListVideoObject videoObject) {
            if(videoObject!=null){
                List<ListVideoObject.VideoObject> videoObjects = videoObject.getVideoObjects();
                listCurrentNewVideo = videoObjects;
                setDataVideoNew(listCurrentNewVideo);
            }
        }
    };


    /**
     * Creates newVideoAdapter if the field is null and otherwise swaps its data. Null or empty
     * input leaves the view as it is.
     */
    private void setDataNew( ListVideoObject vdObjects){
        if(vdObjects != null){
            List<ListVideoObject.VideoObject> videoObjects = vdObjects.getVideoObjects();
            if(videoObjects != null){
                if(!videoObjects.isEmpty()){
                    if(newVideoAdapter == null){
                        newVideoAdapter = new NewVideoAdapter(getContext(), getActivity(), videoObjects,
                                true, "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture");
                        rv_new_video.setAdapter(newVideoAdapter);
                    }else{
                        newVideoAdapter.setNewData(videoObjects);
                    }
                }
            }
        }
    }

    /**
     * News counterpart of setDataHot. Whether an adapter exists is read from the recycler, so a
     * rebuilt view gets a new adapter on its first non-empty result.
     */
    private void setDataNews( ListVideoObject vdObjects){
        if(vdObjects != null){
            List<ListVideoObject.VideoObject> videoObjects = vdObjects.getVideoObjects();
            if(videoObjects != null){
                if(!videoObjects.isEmpty()){
                    if(rv_news_video.getAdapter() == null){
                        newsVideoAdapter = new NewVideoAdapter(getContext(), getActivity(), videoObjects,
                                true, "https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_News");
                        rv_news_video.setAdapter(newsVideoAdapter);
                    }else{
                        newsVideoAdapter.setNewData(videoObjects);
                    }
                }
            }
        }
    }

    private void setupIndicator() {
        // When offline, the featured request is skipped and the no-network placeholder replaces
        // all content. No later callback clears it until a refresh runs while online; the refresh
        // spinner is cleared here, as no featured result will clear it.
        if(NetworkHelper.isNetWork(getContext())){
            // The featured request has no limit or skip. The string is used as is, with the space
            // in the type already percent-encoded.
            listCommended = new GetListVideoHelper( onPreCommended, onPostCommended);
            String urlcommended = "https://api.example/api/Songs/listnew?video_type=Korean%20Voice_Entertainment";
            listCommended.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlcommended);
        } else{
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_connection_night : bg_no_connection);
            tv_place_holder.setText(no_network);
            layout_all_video.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Load callback given to the featured helper. It hides all content behind the loading
     * placeholder until onPostCommended shows either content or the error state.
     */
    LoadVideoCallBack onPreCommended = new LoadVideoCallBack() {
        @Override
        public void excute() {
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(antenna);
            tv_place_holder.setText(loading);
            layout_all_video.setVisibility(View.GONE);

        }
    };
    /**
     * currentPage is recomputed from the pager on each timer finish. count_app chooses which app
     * row to scroll to.
     */
    private int currentPage = 0;
    private int count_app = 0;
    ListVideoCallback onPostCommended = new ListVideoCallback() {
        @Override
        public void excute(ListVideoObject videoObjectModel) {
            // Online, only this callback clears the swipe-refresh spinner, so the spinner stays
            // until the featured-videos request ends, whatever the other lists do.
            swipeRefreshLayout.setRefreshing(false);
            // A non-null model shows the content even if its list is null. In that case
            // setIndicator does nothing, and the pager keeps any pages it already had.
            if(videoObjectModel != null){
                place_holder.setVisibility(View.GONE);
                layout_all_video.setVisibility(View.VISIBLE);
                setIndicator(videoObjectModel);
            }else{
                place_holder.setVisibility(View.VISIBLE);
                imv_place_holder.setImageDrawable(preferenceHelper.isNightMode()? bg_error_night : bg_error);
                tv_place_holder.setText(error);
                layout_all_video.setVisibility(View.GONE);
            }

        }
    };


    /**
     * Builds pages only when both the model and its list are non-null.
     */
    private void setIndicator(ListVideoObject videoObjectModel) {
        if (videoObjectModel != null) {
            if (videoObjectModel.getVideoObjects() != null) {
                setDataIndicator(videoObjectModel.getVideoObjects());
            }
        }
    }
    private void setDataIndicator(List<ListVideoObject.VideoObject> objects) {
        if(!isSafe()) return;
        List<VideoCommendedFragment> fragmentList = new ArrayList<>();
        // Each non-null video becomes a page that receives the video as a Gson JSON string. Null
        // entries are dropped and take no page, so 7 entries with one null give 6 pages.
        for (ListVideoObject.VideoObject object : objects) {
            if (object != null) {
                String objectJson = new Gson().toJson(object);
                fragmentList.add(VideoCommendedFragment.newInstance(objectJson));
            }
        }
        // Added before setAdapter below, so installing the first adapter fires it. post defers
        // setupAutoPager until the pager is done handling the change.
        viewPager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> viewPager.post(() -> setupAutoPager()));
        // The first result for a view creates the adapter and the page listeners. Later refreshes
        // only swap the fragments, so the listeners in setupViewPager are not added again.
        if (viewPager.getAdapter() == null) {
            // Pages are nested fragments, so they are managed by this fragment's child fragment
            // manager.
            videoCommendedAdapter = new VideoCommendedAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(videoCommendedAdapter);
            // Jumps to the first page without animation.
            viewPager.setCurrentItem(0,false);
            setupViewPager();
        } else {
            videoCommendedAdapter.setNewFragments(fragmentList);
        }
    }

    /**
     * Pressing down cancels the timer and lifting up restarts it, so the carousel pauses while the
     * user drags. The listener returns false, so the pager still treats the touch as a swipe.
     */
    private void setupViewPager() {
        pageIndicatorView.setVisibility(View.VISIBLE);
        viewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    timer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    timer.start();
                    break;
            }
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps any page count onto 6 indicator dots. With 8 pages, page 7 selects dot 1.
                pageIndicatorView.setSelection(position % 6);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Counts down 3000 ms with 1000 ms ticks. onTick does nothing and onFinish restarts the timer,
     * so it works as a repeating three-second delay.
     */
    private void setupAutoPager(){
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reading the pager's current item lets a manual swipe set the point the
                // auto-advance continues from.
                currentPage = viewPager.getCurrentItem();
                currentPage++;
                count_app++;
                // The next page wraps to 0 when it passes the last page. With 6 pages the
                // auto-advance order is 0, 1, 2, 3, 4, 5, then back to 0.
                if (currentPage == videoCommendedAdapter.getCount()) {
                    currentPage=0;
                }
                // count_app wraps at 3, so the app row scrolls to positions 1, 2, 0, 1, 2, 0 on
                // successive finishes.
                if(count_app==3){
                    count_app = 0;
                }
                try {

                    viewPager.setCurrentItem(currentPage,true);
                    rv_apps.smoothScrollToPosition(count_app);
                } catch (OutOfMemoryError | IllegalStateException e) {
                    e.printStackTrace();
                }
                // Restarting from onFinish is what keeps the carousel cycling until the timer is
                // cancelled.
                timer.start();
            }
        };
        timer.start();
    }
    /**
     * The carousel of the view going away stops; a new view starts its own when its pager gets an
     * adapter.
     */
    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from moving a pager and a row that belong to the
        // destroyed view.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    /**
     * Indices 0, 1 and 2 follow the order in createAppsList. Each opens its store page through
     * actionDownload and logs a tracker event in the "more" category.
     */
    private final IntegerCallback appClickCallback = index -> {
            switch (index){
                case 0:
                    actionDownload("https://store.example/store/apps/details?id=com.eup.japanvoice");
                    trackerEvent("more", "download_voiky", "clicked");
                    break;
                case 1:
                    actionDownload("https://store.example/store/apps/details?id=mobi.belmevex.jpnews");
                    trackerEvent("more", "download_mytest", "clicked");
                    break;
                case 2:
                    actionDownload("https://store.example/store/apps/details?id=ai.dunno.dict");
                    trackerEvent("more", "download_dictionary", "clicked");
                    break;
            }

    };

    /**
     * Each selection records the segment and starts the matching load. All three end in
     * setDataVideoNew, which fills the same recycler.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.btn_video_new:
                currentSegmentVideoChecked = SegmentVideoChecked.NEW;
                setupListNew();
                break;
            case R.id.btn_video_favorite:
                currentSegmentVideoChecked = SegmentVideoChecked.FAVORITE;
                setupListFavoriteVideo();
                break;
            case R.id.btn_video_history:
                currentSegmentVideoChecked = SegmentVideoChecked.HISTORY;
                setupListHistoryVideo();
                break;
        }
    }

    /**
     * Segment selected in segmentedGroupVideoNew. It decides what onResume reloads and what the
     * new-videos button does.
     */
    enum SegmentVideoChecked{
        NEW, FAVORITE, HISTORY;
    }
}
