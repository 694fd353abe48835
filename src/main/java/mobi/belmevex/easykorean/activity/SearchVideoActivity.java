/*
 * Runs the video search screen: text from the toolbar search box is sent page by page to a
 * Retrofit search API, and the results fill a recycler list, or a placeholder when there is
 * nothing to show. Each typed or submitted text goes through doSearch, which checks the network
 * and the text, cancels older requests and asks for the first page of 20 on an IO thread, with
 * delivery on the main thread. Scrolling to the last fully visible item appends a null loading row
 * and, 200 ms later, requests the next page from the offset held in skip. The search paths share
 * the query, skip, isLoading and isFindAnySong fields. The API is built in onCreate, and
 * searchView exists only after onCreateOptionsMenu.
 */
package mobi.belmevex.easykorean.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.SearchVideoAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.fragment.HistoryBSDF;
import mobi.belmevex.easykorean.fragment.NewsFragment;
import mobi.belmevex.easykorean.google.admob.AdsReward;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.videoMores.RetrofitClient;
import mobi.belmevex.easykorean.util.videoMores.SearchSongAPI;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

import retrofit2.Retrofit;

public class SearchVideoActivity extends BaseActivity
        implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener, SearchView.OnFocusChangeListener, BannerEvent {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.place_holder_tv)
    TextView tv_place_holder;
    @BindView(R.id.place_holder)
    RelativeLayout rl_place_holder;
    @BindView(R.id.place_holder_iv)
    ImageView iv_place_holder;

    private Retrofit retrofitClient;
    /**
     * Holds every pending request; doSearch clears it before a new search, and onDestroy disposes
     * it for good.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Observable<ListVideoObject> listVideoSearch;
    private SearchSongAPI searchSongAPI;
    private List<ListVideoObject.VideoObject> listVideos;
    private SearchVideoAdapter searchVideoAdapter;

    private SearchView searchView;

    @BindString(R.string.no_connection)
    String no_network;
    @BindString(R.string.search_video_ex)
    String search_ex;
    @BindString(R.string.loading_search_emmty)
    String search_empty;

    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(R.color.colorPrimaryNight)
    int colorPrimaryNight;

    /**
     * The text as last typed or submitted, untrimmed; load-more requests reuse it.
     */
    private String query = "";
    /**
     * Offset of the first result to fetch: 0 for a new search, then the number of real rows shown.
     */
    private int skip = 0;
    /**
     * Page size sent with every request.
     */
    private final int limit = 20;
    private boolean isSubmit = false;
    /**
     * True once a search has shown at least one result; while it stays true, pull-to-refresh only
     * stops its spinner.
     */
    private boolean isFindAnySong = false;
    /**
     * Gates paging so that one scroll to the end starts one load.
     */
    private boolean isLoading = false;

    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        // Binding runs after setContentView so the ids exist, and the preferences are created
        // before initUI because setupTheme reads night mode.
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);
        preferenceHelper = new PreferenceHelper(getApplicationContext(), "eup.mobi.korean_news");
        initUI();
        initRetrofit();
    }

    private void initUI() {
        setupTheme();

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Reward ads are prepared only when there is no user data or the user is not premium.
        if (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsReward = new AdsReward(this);
        }

        listVideos = new ArrayList<>();
        searchVideoAdapter = new SearchVideoAdapter(getApplicationContext(), this, listVideos);
        rv.setAdapter(searchVideoAdapter);

        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
                int lastItemPos = layoutManager.findLastCompletelyVisibleItemPosition();

                // The next page is requested once the last item is fully visible. isLoading blocks
                // repeat triggers and is cleared when a non-empty page arrives, the request fails
                // or a new search starts.
                if (!isLoading && layoutManager != null && lastItemPos == searchVideoAdapter.getItemCount() - 1) {
                    // Example: with 20 results, the match happens when item 19 is fully visible.
                    loadMore();
                    isLoading = true;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before any result is shown, refresh reruns the search with the current box text;
                // after that the list is left as it is.
                if (!isFindAnySong) {
                    if (searchView != null && searchView.getQuery() != null) {
                        doSearch(searchView.getQuery().toString().trim());
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        // The screen opens with the search hint placeholder.
        showPlaceHolder(TYPE_PLACE_HOLDER.SEARCH_EX);
    }

    private void loadMore() {
        // The null entry is the loading row that deleteLastItem removes when the page answers.
        searchVideoAdapter.addItem(null);

        // This Handler uses the main looper because onScrolled runs there. The offset is read from
        // the adapter's item count, less the loading row, when the delayed task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: 20 results plus the loading row give a count of 21, so skip is 20;
                // after the next 20 arrive, it becomes 40.
                skip = searchVideoAdapter.getItemCount() - 1;
                doSearchLoadMore(query);
            }
        }, 200);
    }


    /**
     * Night mode picks the dark background for the screen, placeholder and list, and the night
     * text color for the placeholder.
     */
    @Override
    public void setupTheme() {
        boolean nightMode = preferenceHelper.isNightMode();
        coordinatorLayout.setBackgroundResource(nightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        rl_place_holder.setBackgroundResource(nightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        rv.setBackgroundResource(!nightMode ? R.color.colorBackgroundLight : R.color.colorBackgroundDark);
        tv_place_holder.setTextColor(nightMode ? colorTextDefaultNight : colorTextDefault);
    }

    /**
     * Runs in onCreate, before the menu exists, so the API is ready for the first query callback.
     */
    private void initRetrofit() {
        retrofitClient = RetrofitClient.newInstance("http://videos.example/api/");
        searchSongAPI = retrofitClient.create(SearchSongAPI.class);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_video_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchItem.setOnActionExpandListener(this);

        searchView.setOnQueryTextFocusChangeListener(this);

        // Expanding at once opens the search box as the screen appears; onMenuItemActionExpand
        // allows it.
        searchItem.expandActionView();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        isSubmit = true;
        this.query = query;
        // The submitted text is searched untrimmed, and the result tells SearchView whether the
        // submit was handled.
        return doSearch(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box starts no search, so the last results or placeholder stay on screen.
        if (newText == null || newText.isEmpty()) {
            return false;
        }

        this.query = newText;
        return doSearch(newText.trim());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus stops a running refresh spinner.
        if (!hasFocus) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns false when it stops early and true once a request is sent, not when results arrive.
     * The offline check comes first, so with no network even an empty text shows the offline
     * placeholder.
     */
    boolean doSearch(String key) {

        //is connected
        if (!NetworkHelper.isNetWork(getApplicationContext())) {
            isFindAnySong = false;
            showPlaceHolder(TYPE_PLACE_HOLDER.NO_INTERNET);
            return false;
        }

        if (key == null || key.trim().isEmpty()) {
            isFindAnySong = false;
            showPlaceHolder(TYPE_PLACE_HOLDER.SEARCH_EX);
            return false;
        }

        // a new search replaces the list, so it starts from the first result
        skip = 0;
        isLoading = false;
        // requests of an earlier text are dropped, so a late one cannot replace these results
        compositeDisposable.clear();
        listVideoSearch = searchSongAPI.search_view(key, limit, skip);

        // A failed request shows the same placeholder as a search without matches.
        compositeDisposable.add(listVideoSearch
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListVideoObject>() {
                    @Override
                    public void accept(ListVideoObject listVideoObject) throws Exception {
                        if (listVideoObject != null) {
                            mappingDataToView(listVideoObject);
                        }
                    }
                }, error -> showPlaceHolder(TYPE_PLACE_HOLDER.CANNOT_FIND)));
        return true;
    }

    /**
     * Sends the stored query from the current skip without checking the network; the request sits
     * in the same container, so a new search cancels it.
     */
    boolean doSearchLoadMore(String key) {

        listVideoSearch = searchSongAPI.search_view(key, limit, skip);

        compositeDisposable.add(listVideoSearch
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListVideoObject>() {
                    @Override
                    public void accept(ListVideoObject listVideoObject) throws Exception {
                        if (listVideoObject != null) {
                            // The loading row is removed before the page is appended, so the new
                            // items follow the last real one.
                            searchVideoAdapter.deleteLastItem();
                            addMoreSearchVideoData(listVideoObject);
                            // An empty page: every result is shown, so no further page is asked.
                            isLoading = listVideoObject.getVideoObjects() == null || listVideoObject.getVideoObjects().isEmpty();
                        }
                    }
                }, error -> {
                    // On failure the loading row goes away and paging reopens, so the next scroll
                    // to the end retries the same offset.
                    searchVideoAdapter.deleteLastItem();
                    isLoading = false;
                }));
        return true;
    }

    /**
     * Hides the placeholder first, then replaces the adapter's data with the page, or shows the
     * no-match placeholder when the list is null or empty.
     */
    private void mappingDataToView(ListVideoObject listVideoObject) {
        showPlaceHolder(TYPE_PLACE_HOLDER.GONE);
        List<ListVideoObject.VideoObject> videoObjects = listVideoObject.getVideoObjects();
        if (videoObjects != null && videoObjects.size() > 0) {
            isFindAnySong = true;
            swipeRefreshLayout.setRefreshing(false);
            searchVideoAdapter.setNewData(videoObjects);
        } else {
            showPlaceHolder(TYPE_PLACE_HOLDER.CANNOT_FIND);
        }
    }

    private void addMoreSearchVideoData(ListVideoObject listVideoObject) {
        // Null or empty pages add nothing.
        if (searchVideoAdapter != null) {
            List<ListVideoObject.VideoObject> videoObjects = listVideoObject.getVideoObjects();
            if (videoObjects != null && videoObjects.size() > 0) {
                searchVideoAdapter.addItems(videoObjects);
            }
        }
    }


    /**
     * Screen states handled by showPlaceHolder.
     */
    enum TYPE_PLACE_HOLDER {
        SEARCH_EX,
        NO_INTERNET,
        CANNOT_FIND,
        GONE
    }


    /**
     * Every state except GONE hides the list. Only SEARCH_EX sets the image, so the other states
     * keep the image already shown. Each state stops a pull-to-refresh spinner.
     */
    public void showPlaceHolder(TYPE_PLACE_HOLDER type) {
        swipeRefreshLayout.setRefreshing(false);
        if (type == TYPE_PLACE_HOLDER.NO_INTERNET) {
            rv.setVisibility(View.GONE);
            rl_place_holder.setVisibility(View.VISIBLE);
            tv_place_holder.setText(no_network);
        } else if (type == TYPE_PLACE_HOLDER.CANNOT_FIND) {
            rv.setVisibility(View.GONE);
            rl_place_holder.setVisibility(View.VISIBLE);
            tv_place_holder.setText(search_empty);
        } else if (type == TYPE_PLACE_HOLDER.GONE) {
            rv.setVisibility(View.VISIBLE);
            rl_place_holder.setVisibility(View.GONE);
        } else if (type == TYPE_PLACE_HOLDER.SEARCH_EX) {
            rv.setVisibility(View.GONE);
            rl_place_holder.setVisibility(View.VISIBLE);
            tv_place_holder.setText(search_ex);
            iv_place_holder.setImageDrawable(getResources().getDrawable(R.drawable.van));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            showHistorySheet();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHistorySheet() {
        HistoryBSDF bsdf = new HistoryBSDF();

        // Passing true to setQuery submits the word, so it runs through onQueryTextSubmit and
        // doSearch like a typed search.
        bsdf.setHistoryItemCallback(historyWord -> {
            if (searchView != null) {
                searchView.setQuery(historyWord.getWord().trim(), true);
                searchView.clearFocus();

                // The sheet is dismissed only while the activity is still alive, so no fragment
                // transaction runs on a closing screen.
                if (!isFinishing() && !isDestroyed()) {
                    bsdf.dismiss();
                }
            }

        });

        // Thiết lập callback khi người dùng chọn một item news
        bsdf.setItemNewsCallback((news, position) -> {
            // Mở màn hình chi tiết tin tức
            NewsFragment.intentNewsActivity(this, news.getIdParent(), NewsViewModel.TYPE_DIFFICULT.equals(news.getValue().getType()), null, adsReward);
            return null;
        });

        bsdf.show(getSupportFragmentManager(), bsdf.getTag());
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Only the search item may expand.
        return item.getItemId() == R.id.action_search;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Collapsing the search box leaves the screen through back handling, and returning
            // false keeps the item from collapsing itself.
            onBackPressed();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends pending requests, so no callback touches the views after the
        // screen is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void updateContentViewWithBanner(int adHeight) {

    }
}
