/*
 * Shows a paged, pull-to-refresh list of news for one of three profile categories chosen by the
 * TYPE intent extra: favorites, read history, or news that has the user's own translation.
 * loadNews asks the NewsViewModel for a page. All three of the view model's LiveData streams feed
 * onListNewsResponse, which stops the spinner, appends the items and re-opens paging. Two
 * background handler threads are created before the adapter that uses them; they report per-row
 * seen state and translation counts back to the main thread and are stopped in onDestroy. Tapping
 * a row opens the article and records it as seen, and a long press opens an actions sheet.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.NewsAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.fragment.ActionsSheetDF;
import mobi.belmevex.easykorean.fragment.NewsFragment;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsReward;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.listener.EndlessRecyclerViewScrollListener;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.news.HandlerThreadCheckSeen;
import mobi.belmevex.easykorean.util.news.HandlerThreadGetNumTranslate;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

public class ListNewsActivity extends BaseActivity implements BannerEvent {

    @BindView(R.id.container)
    RelativeLayout containerView;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.adView)
    LinearLayout containerAdView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;

    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImageView;

    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.colorPrimaryNight)
    int colorPrimaryNight;

    @BindColor(R.color.colorTextDefault)
    int colorDefault;

    @BindColor(R.color.colorTextDefaultNight)
    int colorDefaultNight;

    @BindString(R.string.loading)
    String loading;
    @BindString(R.string.loading_favorite_news_error)
    String loadingNewsError;
    @BindString(R.string.empty_favorite_news)
    String emptyFavoriteNews;

    private NewsViewModel newsViewModel;

    /**
     * Fixed at false and passed to every news screen, load call and actions sheet opened from
     * here.
     */
    private final Boolean isDifficult = false;

    private HandlerThreadCheckSeen<NewsAdapter.NewsViewHolder> mHandlerCheckSeen;
    private HandlerThreadGetNumTranslate<NewsAdapter.NewsViewHolder> mHandlerGetNumTrans;

    private EndlessRecyclerViewScrollListener scrollListener;

    private NewsAdapter adapter;

    /**
     * Set from the TYPE intent extra in initUI. A value that matches none of the three profile
     * types leaves the title unset and makes loadNews request nothing.
     */
    private String type = "";

    private final Function2<News, Integer, Void> itemLongClickCallback = (news, position) -> {
        showActionsSheetDF(news);
        return null;
    };

    /**
     * Marks the row as seen only when intentNewsActivity returns true; position is the adapter
     * position used later to find the on-screen holder.
     */
    private final Function2<News, Integer, Void> itemClickCallback = (news, position) -> {
        boolean isSeen = NewsFragment.intentNewsActivity(ListNewsActivity.this, news.getIdParent(), isDifficult, null, adsReward);
        if(isSeen){
            setSeenNews(news.getIdParent(), position);
        }
        return null;
    };

    /**
     * Runs before each page request. It shows the spinner and blocks further paging, so scrolling
     * cannot fire a second request while one is in flight.
     */
    private final VoidCallback onPreExecute = new VoidCallback() {
        @Override
        public void execute() {
            swipeRefreshLayout.setRefreshing(true);
            scrollListener.setCanLoadMore(false);
        }
    };

    /**
     * Shared by all three LiveData observers; which one emits depends on the load method that
     * loadNews chose.
     */
    private void onListNewsResponse(List<News> response) {
        swipeRefreshLayout.setRefreshing(false);
        updateRecyclerView(response);
        // re-enable paging shortly after the list has been updated
        new Handler().postDelayed(() -> {
            // An empty page keeps paging off, so no further page is requested until a later
            // response is non-empty, for example after a refresh reloads page 1. A page of 20
            // items re-enables paging after 500 ms; a page of 0 does not.
            scrollListener.setCanLoadMore(!response.isEmpty());
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news);
        ButterKnife.bind(this);

        ActivityHelper.applyEdgeToEdgeAndInsets(this, containerView);
        // The view model must exist and be observed before initUI runs, because initUI ends by
        // requesting page 1.
        setupViewModel();
        initUI();
        // Premium users return here, so this activity creates no banner or rewarded-ad object for
        // them.
        if (preferenceHelper.getUserData() != null && preferenceHelper.getUserData().isUserPremium()) return;

        adsBanner = new AdsBanner(this, getLifecycle());
        adsBanner.createBanner(containerAdView, false);
        adsReward = new AdsReward(this);
    }

    private void setupViewModel() {
        newsViewModel = NewsViewModel.Companion.newInstance(this);
        newsViewModel.getNewsListLiveData().observe(this, this::onListNewsResponse);
        newsViewModel.getNewsHistoryLiveData().observe(this, this::onListNewsResponse);
        newsViewModel.getFavoriteNewsLiveData().observe(this, this::onListNewsResponse);
    }

    private void initUI() {
        setupTheme();
        type = getIntent().getStringExtra("TYPE");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        if(type.equals(UserProfileActivity.TYPE_FAVORITE)){
            tvTitle.setText(getString(R.string.list_news_favorite));
        }else if(type.equals(UserProfileActivity.TYPE_READED)){
            tvTitle.setText(getString(R.string.list_news_readed));
        }else if(type.equals(UserProfileActivity.TYPE_TRANS)){
            tvTitle.setText(getString(R.string.list_news_translated));
        }

        // Pull-to-refresh discards the loaded rows and starts again from page 1.
        swipeRefreshLayout.setOnRefreshListener(this::resetLoadNews);
        // Both handler threads are started before setupRecyclerView because the adapter is
        // constructed with them.
        setupHandlerCheckSeen();
        setupHandlerGetNumTrans();
        setupRecyclerView();
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        swipeRefreshLayout.setColorSchemeColors(isNightMode ? colorPrimaryNight : colorPrimary);
        placeHolderTextView.setTextColor(isNightMode ? colorDefaultNight : colorDefault);
    }

    private void setupHandlerGetNumTrans() {
        Handler responseHandler = new Handler();
        mHandlerGetNumTrans = new HandlerThreadGetNumTranslate<>(responseHandler, this, true);
        mHandlerGetNumTrans.setHandlerGetNumTransListener((holder, idNews, numTrans) -> {
            // Drops late results whose holder has been rebound to another news id while the count
            // was being fetched; a count of zero adds nothing.
            if (holder == null || holder.getNewsId() == null || !idNews.equals(holder.getNewsId())) return;
            if(numTrans > 0){
                holder.addNumTranslate(numTrans);
            }
        });
        mHandlerGetNumTrans.start();
        mHandlerGetNumTrans.getLooper();
    }

    private void setupHandlerCheckSeen() {
        Handler responseHandler = new Handler();
        mHandlerCheckSeen = new HandlerThreadCheckSeen<>(responseHandler);
        mHandlerCheckSeen.setHandlerCheckSeenListener((holder, isSeen) -> {
            // A null holder is ignored; otherwise the seen label follows the reported flag.
            if (holder == null) return;
            holder.showHideSeenTextView(isSeen);
        });
        mHandlerCheckSeen.start();
        mHandlerCheckSeen.getLooper();
    }

    private void setupRecyclerView() {
        adapter = new NewsAdapter(this, mHandlerCheckSeen, mHandlerGetNumTrans, itemClickCallback, itemLongClickCallback, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page number is offset by one, so when it reports page 1 the
                // request is for page 2, following the page 1 loaded below.
                loadNews(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Needs scrollListener to be assigned already, since onPreExecute writes to it.
        loadNews(1);
    }

    /**
     * Each branch runs onPreExecute and then the view-model call for its type; the result arrives
     * later through onListNewsResponse.
     */
    private void loadNews(int page) {
        if(type.equals(UserProfileActivity.TYPE_READED)){
            onPreExecute.execute();
            newsViewModel.loadHistoryNews(page);
        }else if(type.equals(UserProfileActivity.TYPE_FAVORITE)){
            onPreExecute.execute();
            newsViewModel.loadFavoritesNews(page, isDifficult);
        }else if(type.equals(UserProfileActivity.TYPE_TRANS)){
            onPreExecute.execute();
            newsViewModel.loadNewsHasMyOwnTranslation(page);
        }
    }

    private void updateRecyclerView(List<News> items) {
        // Hides the load-more row first, so it is cleared whether or not any items arrived.
        adapter.hideLoadMore();
        // The placeholder appears only when nothing is shown and nothing arrived; an empty later
        // page leaves the existing rows as they are.
        if (adapter.isEmpty() && items.isEmpty()) {
            showNoConnectPlaceholder();
            return;
        }
        placeHolder.setVisibility(View.GONE);
        // Appends a new list copied from the response instead of replacing the adapter's rows.
        adapter.addItems(new ArrayList<>(items), null);
    }

    private void resetLoadNews() {
        // Clearing the rows and the listener's page state before loading page 1 keeps the new list
        // from being appended to the old one.
        adapter.resetItems();
        scrollListener.resetState();
        showLoadingPlaceholder();
        loadNews(1);
    }

    private void showLoadingPlaceholder() {
        placeHolderImageView.setImageResource(R.drawable.antenna);
        placeHolderTextView.setText(loading);
        placeHolder.setVisibility(View.VISIBLE);
    }

    private void showNoConnectPlaceholder() {
        placeHolderImageView.setImageResource(R.drawable.missing_article);
        String message;
        // Premium users always see the empty-list text; other users see the error text only when
        // there is no network.
        if (preferenceHelper.getUserData() != null && preferenceHelper.getUserData().isUserPremium()) {
            message = emptyFavoriteNews;
        } else if (!NetworkHelper.isNetWork(this)) {
            message = loadingNewsError;
        } else {
            message = emptyFavoriteNews;
        }
        placeHolderTextView.setText(message);
        placeHolder.setVisibility(View.VISIBLE);
    }

    private void setSeenNews(String newsId, int position) {
        // Saves the news id with a java.sql.Date of the current time through the DBFlow model
        // adapter.
        Date date = new Date(System.currentTimeMillis());
        SeenNewsItem item = new SeenNewsItem(newsId, date);
        FlowManager.getModelAdapter(SeenNewsItem.class).save(item);
        // Only an on-screen row has a holder; for a row that has scrolled away the save above
        // still happens, but no label changes.
        NewsAdapter.NewsViewHolder holder = (NewsAdapter.NewsViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        holder.showHideSeenTextView(true);
    }

    @Override
    public void updateContentViewWithBanner(int heightBannerView) {
    }

    private void showActionsSheetDF(News news) {
        ActionsSheetDF actionsSheetDF = ActionsSheetDF.newInstance(false, news.toJson(), isDifficult);
        actionsSheetDF.show(getSupportFragmentManager(), "actions_sheet_favorite");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each queue is cleared before its thread quits, so pending row lookups are dropped.
        mHandlerCheckSeen.clearQueue();
        mHandlerCheckSeen.quit();
        mHandlerGetNumTrans.clearQueue();
        mHandlerGetNumTrans.quit();
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        // A font size change rebinds all rows, a favorite change reloads from page 1, and a
        // language change calls resetActivity; any other change gets only the base handling.
        switch (event.getStateChange()) {
            case FONT_SIZE:
                adapter.notifyDataSetChanged();
                break;
            case FAVORITE:
                resetLoadNews();
                break;
            case CHANGED_LANGUAGE:
                resetActivity();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as Back.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
