/*
 * Searches news by a typed query in one of two feeds, easy or difficult, and lists the results in
 * pages. A submitted query goes through search, which clears the list and asks the view model for
 * page 1. The answer comes back through the search LiveData to onSearchResponse, which fills the
 * list or shows a placeholder. Scrolling then asks for the next pages. The query and isDifficult
 * fields are shared by the search, paging, swipe-refresh, row-click and feed-switch paths, so each
 * of them works on the current query in the current feed. Two handler threads give the rows their
 * seen mark and translation count, and onDestroy stops them.
 */
package mobi.belmevex.easykorean.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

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
import mobi.belmevex.easykorean.listener.EndlessRecyclerViewScrollListener;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.news.HandlerThreadCheckSeen;
import mobi.belmevex.easykorean.util.news.HandlerThreadGetNumTranslate;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * Searches the easy or the difficult news on the server; the two buttons switch the feed and ask
 * again. Results page on scroll and open like the news list's rows.
 */
public class SearchActivity extends BaseActivity {

    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout placeHolder;
    ImageView placeHolderImageView;
    TextView placeHolderTextView;
    AppCompatButton difficultBtn;
    AppCompatButton easyBtn;
    LinearLayout containerAdView;
    int colorTextDefaultNight;
    int colorTextDefault;
    int colorPrimary;
    int colorPrimaryNight;
    Drawable drawableLeft;
    Drawable drawableLeftSelected;
    Drawable drawableRight;
    Drawable drawableRightSelected;
    String loading;
    String noConnection;
    String error;
    String noMatch;
    String searchEmptyQuery;
    String searchEx;

    private NewsViewModel newsViewModel;
    private NewsAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private HandlerThreadCheckSeen<NewsAdapter.NewsViewHolder> mHandlerCheckSeen;
    private HandlerThreadGetNumTranslate<NewsAdapter.NewsViewHolder> mHandlerGetNumTrans;

    private boolean isDifficult = false;
    private String query = "";

    /**
     * Opens the article in the feed being searched. The row is marked seen only when
     * intentNewsActivity reports true. The null return is there because a Java lambda for a Kotlin
     * Function2 typed with Void must still return a value.
     */
    private final Function2<News, Integer, Void> itemClickCallback = (news, position) -> {
        if (NewsFragment.intentNewsActivity(this, news.getIdParent(), isDifficult, null, adsReward))
            NewsFragment.setSeenNews(recyclerView, news.getIdParent(), position);
        return null;
    };

    /**
     * The long press passes the news as JSON with the current feed flag, so the sheet acts on the
     * same feed the list came from.
     */
    private final Function2<News, Integer, Void> itemLongClickCallback = (news, position) -> {
        ActionsSheetDF.newInstance(false, news.toJson(), isDifficult).show(getSupportFragmentManager(), "actions_sheet");
        return null;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // The observer is registered here but only receives values once the activity is started,
        // and by then the adapter that onSearchResponse uses already exists.
        newsViewModel = NewsViewModel.Companion.newInstance(this);
        newsViewModel.getSearchNewsLiveData().observe(this, this::onSearchResponse);

        // This must run before setupRecyclerView, because the adapter is built with both handler
        // threads.
        setupHandlers();
        setupRecyclerView();
        swipeRefresh.setOnRefreshListener(() -> search(query));
        setupTheme();
        // Before any query is submitted, the page shows the example text.
        showPlaceholder(R.drawable.antenna, searchEx);

        // Premium users return here, so they get neither the banner nor a new AdsReward.
        if (preferenceHelper.getUserData().isUserPremium()) return;
        adsBanner = new AdsBanner(this, getLifecycle());
        adsBanner.createBanner(containerAdView, false);
        adsReward = new AdsReward(this);
    }

    private void setupHandlers() {
        mHandlerCheckSeen = new HandlerThreadCheckSeen<>(new Handler());
        // The null check covers the case where the holder is gone by the time the seen result
        // comes back.
        mHandlerCheckSeen.setHandlerCheckSeenListener((holder, isSeen) -> {
            if (holder != null) holder.showHideSeenTextView(isSeen);
        });
        mHandlerCheckSeen.start();
        mHandlerCheckSeen.getLooper();
        mHandlerGetNumTrans = new HandlerThreadGetNumTranslate<>(new Handler(), getApplicationContext(), true);
        mHandlerGetNumTrans.setHandlerGetNumTransListener((holder, idNews, numTrans) -> {
            // A recycled holder may already show another row by the time the count arrives. For
            // that reason the count is only added when the news id still matches, and only when it
            // is above zero.
            if (holder != null && idNews.equals(holder.getNewsId()) && numTrans > 0) holder.addNumTranslate(numTrans);
        });
        mHandlerGetNumTrans.start();
        mHandlerGetNumTrans.getLooper();
    }

    private void setupRecyclerView() {
        adapter = new NewsAdapter(this, mHandlerCheckSeen, mHandlerGetNumTrans, itemClickCallback, itemLongClickCallback, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Next pages use the query and feed as they are when the scroll happens. Page 1 is
                // requested by search, so paging never asks for page 1 again.
                newsViewModel.searchNews(query, page + 1, isDifficult);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Starts a search from page 1; an empty query only says what to type.
     */
    private void search(String text) {
        // A null query counts as empty. The trimmed text is kept, so a later refresh or feed
        // switch reuses it.
        query = text == null ? "" : text.trim();
        adapter.resetItems();
        // The list and the paging state are reset before the empty check, so an empty query also
        // clears the old results.
        scrollListener.resetState();
        if (query.isEmpty()) {
            swipeRefresh.setRefreshing(false);
            showPlaceholder(R.drawable.antenna, searchEmptyQuery);
            return;
        }
        showPlaceholder(R.drawable.antenna, loading);
        swipeRefresh.setRefreshing(true);
        // Paging is off while page 1 loads, so a scroll cannot request a later page at the same
        // time. onSearchResponse turns it back on when the answer is not empty.
        scrollListener.setCanLoadMore(false);
        newsViewModel.searchNews(query, 1, isDifficult);
    }

    private void onSearchResponse(List<News> response) {
        swipeRefresh.setRefreshing(false);
        // A page shorter than NewsViewModel.PAGE_SIZE is taken as the last one, and the load-more
        // footer is hidden.
        if (response.size() < NewsViewModel.PAGE_SIZE) adapter.hideLoadMore();
        // The no-result placeholders are used only when nothing is listed yet. An empty later page
        // adds nothing and leaves the rows already shown in place.
        if (adapter.isEmpty() && response.isEmpty()) {
            // Without a network connection, an empty first page is reported as no connection
            // rather than as no match.
            if (!NetworkHelper.isNetWork(this)) showPlaceholder(R.drawable.missing_article, noConnection);
            else showPlaceholder(R.drawable.missing_article, noMatch);
        } else {
            placeHolder.setVisibility(View.GONE);
            adapter.addItems(new ArrayList<>(response), null);
        }
        // After an empty page, further scrolling asks for nothing more until search resets the
        // state.
        scrollListener.setCanLoadMore(!response.isEmpty());
    }

    private void showPlaceholder(int image, String text) {
        placeHolderImageView.setImageResource(image);
        placeHolderTextView.setText(text);
        placeHolder.setVisibility(View.VISIBLE);
    }

    void onClick(View view) {
        // A view with the difficult button's id selects the difficult feed, and any other view
        // selects the easy feed.
        boolean difficult = view.getId() == R.id.btn_difficult;
        // Tapping the feed that is already chosen does nothing, so no request is repeated.
        if (difficult == isDifficult) return;
        isDifficult = difficult;
        setupTheme();
        // With no query yet, only the button colours change. Otherwise the same query is run again
        // from page 1 in the new feed.
        if (!query.isEmpty()) search(query);
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        // Returns early if this runs while the views are not bound yet.
        if (easyBtn == null) return;
        boolean isNightMode = preferenceHelper.isNightMode();
        int selected = isNightMode ? colorPrimaryNight : colorPrimary;
        int normal = isNightMode ? colorTextDefaultNight : colorTextDefault;
        // The easy button uses the left-hand drawables and the difficult button uses the
        // right-hand ones. Whichever is active gets the selected background and the primary
        // colour, and the other gets the default text colour.
        easyBtn.setBackground(isDifficult ? drawableLeft : drawableLeftSelected);
        difficultBtn.setBackground(isDifficult ? drawableRightSelected : drawableRight);
        easyBtn.setTextColor(isDifficult ? normal : selected);
        difficultBtn.setTextColor(isDifficult ? selected : normal);
        placeHolderTextView.setTextColor(normal);
        swipeRefresh.setColorSchemeColors(selected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();
        // The search field starts expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(R.string.search_news));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text);
                // Focus leaves the field once the query is submitted.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the SearchView, so a search runs only on
                // submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each handler thread's pending work is cleared before it quits, so queued checks do not
        // report to rows of a destroyed screen.
        mHandlerCheckSeen.clearQueue();
        mHandlerCheckSeen.quit();
        mHandlerGetNumTrans.clearQueue();
        mHandlerGetNumTrans.quit();
    }
}
