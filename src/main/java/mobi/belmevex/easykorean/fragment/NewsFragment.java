/*
 * onCreate builds the parts that outlive the view: the view model and its observer, two handler
 * threads and the adapter. onCreateView binds a fresh view around that adapter and loads page 1
 * only if the adapter is empty. Every page arrives through onListNewsResponse and is appended,
 * while resetLoadNews clears the rows and starts again from page 1. Subclasses such as
 * NewsFavoriteFragment change the source by overriding hasFilter, listLiveData, loadNews and
 * emptyMessage. The threads are stopped in onDestroy.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.NewsActivity;
import mobi.belmevex.easykorean.adapter.FilterNewsAdapter;
import mobi.belmevex.easykorean.adapter.NewsAdapter;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.google.admob.AdsReward;
import mobi.belmevex.easykorean.listener.EndlessRecyclerViewScrollListener;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.news.HandlerThreadCheckSeen;
import mobi.belmevex.easykorean.util.news.HandlerThreadGetNumTranslate;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * The easy or difficult news list: pages from the server on scroll, pull to refresh, seen marks,
 * translation counts, the source and topic filter. A tap opens the article through
 * intentNewsActivity, which keeps the free-article limit. The list, its adapter and the handler
 * threads live as long as the fragment; its view comes and goes when the page toggles to the
 * favourites.
 */
public class NewsFragment extends BaseFragment {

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
    @BindView(R.id.fab_filter)
    FloatingActionButton fabFilter;

    /**
     * Read from the arguments in onCreate, with false when there are none; it selects the easy or
     * difficult feed for loading, the filter and the opened article.
     */
    protected boolean isDifficult;
    protected NewsViewModel newsViewModel;
    private NewsAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Both threads are passed to the adapter for its rows, started in onCreate and quit in
     * onDestroy.
     */
    private HandlerThreadCheckSeen<NewsAdapter.NewsViewHolder> mHandlerCheckSeen;
    private HandlerThreadGetNumTranslate<NewsAdapter.NewsViewHolder> mHandlerGetNumTrans;
    /**
     * Stays null for premium users, so for them the limit alert's confirm action does nothing.
     */
    private AdsReward adsReward;
    private Unbinder unbinder;

    /**
     * The row is marked seen only if the article actually opened; when the limit alert appears
     * instead, the row is left unchanged.
     */
    private final Function2<News, Integer, Void> itemClickCallback = (news, position) -> {
        if (intentNewsActivity(requireActivity(), news.getIdParent(), isDifficult, null, adsReward))
            setSeenNews(recyclerView, news.getIdParent(), position);
        return null;
    };

    private final Function2<News, Integer, Void> itemLongClickCallback = (news, position) -> {
        // The article is passed to ActionsSheetDF as JSON through the child fragment manager.
        ActionsSheetDF.newInstance(false, news.toJson(), isDifficult).show(getChildFragmentManager(), "actions_sheet");
        return null;
    };

    public static NewsFragment newInstance(boolean isDifficult) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(arguments(isDifficult));
        return fragment;
    }

    /**
     * Also used by NewsFavoriteFragment; the "isDifficult" key must match the one read in
     * onCreate.
     */
    static Bundle arguments(boolean isDifficult) {
        Bundle args = new Bundle();
        args.putBoolean("isDifficult", isDifficult);
        return args;
    }

    /**
     * Opens an article. With the server's limit on, a free user who has used up the day's free
     * articles (PreferenceHelper.isLimitFreeNews) gets no new, unseen article: an alert offers a
     * rewarded ad, which gives one back. Articles already seen always open. Returns whether the
     * article was opened.
     *
     * @param options ActivityOptions' bundle for the start, or null
     */
    public static boolean intentNewsActivity(Activity activity, String newsId, boolean isDifficult,
                                             @Nullable Bundle options, @Nullable AdsReward adsReward) {
        // A null activity or id opens nothing and returns false.
        if (activity == null || newsId == null) return false;
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "eup.mobi.korean_news");
        boolean isSeenNews = NewsOfflineDB.checkSeen(newsId);
        // The alert appears only when isLimitServerNews is true, the article is unseen and
        // isLimitFreeNews returns false; for example, a seen article with the limit on skips this
        // block and opens.
        if (preferenceHelper.isLimitServerNews() && !isSeenNews && !preferenceHelper.isLimitFreeNews()) {
            AlertHelper.showYesNoAlert(activity, R.drawable.img_premium,
                    activity.getString(R.string.free_limit_title),
                    activity.getString(R.string.free_limit_desc),
                    () -> {
                        // No action is passed for the second button, so declining just closes the
                        // alert.
                        if (adsReward != null) adsReward.showRewardAds();
                    }, null);
            // Returning false keeps callers such as itemClickCallback from marking the row as
            // seen.
            return false;
        }
        Intent intent = new Intent(activity, NewsActivity.class);
        intent.putExtra("NewsIdItem", newsId);
        intent.putExtra("isDifficult", isDifficult);
        // Holds the seen state from before this open, so a first open passes false even though the
        // caller marks the article seen right afterwards.
        intent.putExtra("isSeenNews", isSeenNews);
        // A null options bundle gives a normal activity start.
        activity.startActivity(intent, options);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDifficult = getArguments() != null && getArguments().getBoolean("isDifficult");
        newsViewModel = NewsViewModel.Companion.newInstance(this);
        // The fragment itself is the lifecycle owner, so pages can arrive while the view is gone;
        // onListNewsResponse drops them in that case.
        listLiveData().observe(this, this::onListNewsResponse);

        mHandlerCheckSeen = new HandlerThreadCheckSeen<>(new Handler());
        mHandlerCheckSeen.setHandlerCheckSeenListener((holder, isSeen) -> {
            if (holder != null) holder.showHideSeenTextView(isSeen);
        });
        mHandlerCheckSeen.start();
        mHandlerCheckSeen.getLooper();

        // The list asks the translation server for each row's count (the other lists read the
        // counts kept on the device).
        mHandlerGetNumTrans = new HandlerThreadGetNumTranslate<>(new Handler(), requireContext().getApplicationContext(), false);
        mHandlerGetNumTrans.setHandlerGetNumTransListener((holder, idNews, numTrans) -> {
            // A recycled holder may now show another article, so a count for id A that arrives
            // after the holder is rebound to B is ignored; a count of 0 is never shown.
            if (holder == null || holder.getNewsId() == null || !idNews.equals(holder.getNewsId())) return;
            if (numTrans > 0) holder.addNumTranslate(numTrans);
        });
        mHandlerGetNumTrans.start();
        mHandlerGetNumTrans.getLooper();

        adapter = new NewsAdapter(requireContext(), mHandlerCheckSeen, mHandlerGetNumTrans, itemClickCallback, itemLongClickCallback, null);

        if (!preferenceHelper.getUserData().isUserPremium()) adsReward = new AdsReward(requireActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The unbinder is kept so that onDestroyView can release these bound views.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A page that is already in the adapter is dropped by NewsAdapter.addItems, so a listener
        // made again with a new view only asks for pages past the ones shown.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's first load-more reports page 1, but page 1 is already loaded, so
                // the request is for page 2.
                loadNews(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(this::resetLoadNews);
        fabFilter.setOnClickListener(v -> showFilterSheet());
        // Subclasses that return false from hasFilter, such as the favourites list, hide the
        // filter button.
        fabFilter.setVisibility(hasFilter() ? View.VISIBLE : View.GONE);
        setupTheme();

        // Because the adapter outlives the view, a rebuilt view that already has rows shows them
        // again without reloading.
        if (adapter.isEmpty()) {
            showLoadingPlaceholder();
            onPreExecute();
            loadNews(1);
        }
        return view;
    }

    protected boolean hasFilter() {
        return true;
    }

    protected LiveData<List<News>> listLiveData() {
        return newsViewModel.getNewsListLiveData();
    }

    protected void loadNews(int page) {
        newsViewModel.loadNews(page, isDifficult);
    }

    protected String emptyMessage() {
        return getString(R.string.empty_news);
    }

    private void onPreExecute() {
        // Paging is turned off while a load runs, so scrolling cannot ask for the next page twice;
        // onListNewsResponse turns it back on.
        swipeRefreshLayout.setRefreshing(true);
        scrollListener.setCanLoadMore(false);
    }

    private void onListNewsResponse(List<News> response) {
        // ButterKnife's unbind sets the bound views to null, so this check means there is no view
        // and the page is dropped.
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(false);
        // A short page is the last one: the footer's spinner goes.
        if (response.size() < NewsViewModel.PAGE_SIZE) adapter.hideLoadMore();
        // The empty placeholder appears only when nothing is shown and nothing arrived; for
        // example, an empty page 3 after 40 rows leaves the rows on screen.
        if (adapter.isEmpty() && response.isEmpty()) {
            showEmptyPlaceholder();
        } else {
            placeHolder.setVisibility(View.GONE);
            adapter.addItems(new ArrayList<>(response), null);
        }
        // Only an empty page stops paging; a short but non-empty page hides the spinner yet still
        // allows one more request.
        scrollListener.setCanLoadMore(!response.isEmpty());
    }

    /**
     * Without a view (the page shows the other list) only the rows go, so that the next view loads
     * page 1.
     */
    void resetLoadNews() {
        adapter.resetItems();
        if (swipeRefreshLayout == null) return;
        // The listener's page count must restart, or the next load-more would ask for a page after
        // the old last page.
        scrollListener.resetState();
        showLoadingPlaceholder();
        onPreExecute();
        loadNews(1);
    }

    private void showLoadingPlaceholder() {
        placeHolderImageView.setImageResource(R.drawable.antenna);
        placeHolderTextView.setText(R.string.loading);
        placeHolder.setVisibility(View.VISIBLE);
    }

    private void showEmptyPlaceholder() {
        placeHolderImageView.setImageResource(R.drawable.missing_article);
        // With a network connection the subclass's empty message is shown; without one, the
        // loading-error text is shown.
        placeHolderTextView.setText(NetworkHelper.isNetWork(getContext()) ? emptyMessage() : getString(R.string.loading_news_error));
        placeHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the article as read on this device and marks its row, when the row is on the screen.
     */
    public static void setSeenNews(RecyclerView recyclerView, String newsId, int position) {
        SeenNewsItem item = new SeenNewsItem(newsId, new Date(System.currentTimeMillis()));
        // The seen mark is stored with the current time through DBFlow's model adapter, whether or
        // not a list is passed.
        FlowManager.getModelAdapter(SeenNewsItem.class).save(item);
        if (recyclerView == null) return;
        // Rows that are off screen have no holder, so the instanceof check fails for them and only
        // the stored mark is kept.
        if (recyclerView.findViewHolderForAdapterPosition(position) instanceof NewsAdapter.NewsViewHolder)
            ((NewsAdapter.NewsViewHolder) recyclerView.findViewHolderForAdapterPosition(position)).showHideSeenTextView(true);
    }

    /**
     * The source and topic checklists of this feed (easy or difficult). Apply keeps the choice and
     * loads the list again through it.
     */
    private void showFilterSheet() {
        View view = getLayoutInflater().inflate(R.layout.dialog_filter_news, null);
        FilterNewsAdapter sources = new FilterNewsAdapter(requireContext(), true, isDifficult);
        FilterNewsAdapter topics = new FilterNewsAdapter(requireContext(), false, isDifficult);
        RecyclerView rvSource = view.findViewById(R.id.rv_filter_source);
        rvSource.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSource.setAdapter(sources);
        RecyclerView rvTopic = view.findViewById(R.id.rv_filter_topic);
        rvTopic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTopic.setAdapter(topics);
        ((EditText) view.findViewById(R.id.filter_search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One search field filters both lists at the same time.
                sources.onQueryTextChange(s.toString());
                topics.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        view.findViewById(R.id.btn_apply).setOnClickListener(v -> {
            // Both choices are saved for this feed's difficulty before the sheet closes and the
            // list reloads.
            preferenceHelper.setFilterSourceNews(sources.getFilterList(), isDifficult);
            preferenceHelper.setFilterTopicNews(topics.getFilterList(), isDifficult);
            dialog.dismiss();
            resetLoadNews();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        // A settings event can arrive while there is no view, and the bound fields are null then,
        // so only the base theme is applied.
        if (placeHolderTextView == null) return;
        boolean isNightMode = preferenceHelper.isNightMode();
        placeHolderTextView.setTextColor(getResources().getColor(isNightMode ? R.color.colorTextDefaultNight : R.color.colorTextDefault));
        swipeRefreshLayout.setColorSchemeResources(isNightMode ? R.color.colorPrimaryNight : R.color.colorPrimary);
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        switch (event.getStateChange()) {
            case FONT_SIZE:
            case NIGHT_MODE:
                setupTheme();
                // Font size and night mode affect every row, so all rows are bound again.
                adapter.notifyDataSetChanged();
                break;
            case CHANGED_LANGUAGE:
                // A language change resets the translation counts the adapter holds.
                adapter.resetNumTranslate();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the long-lived adapter stops it from holding the destroyed RecyclerView; this
        // must happen before unbind, because unbind sets recyclerView to null.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        // A new listener is built with the next view; resetLoadNews checks swipeRefreshLayout for
        // null before it touches this field.
        scrollListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Each queue is cleared before its thread quits, so pending row requests are dropped
        // rather than run after the fragment is gone.
        mHandlerCheckSeen.clearQueue();
        mHandlerCheckSeen.quit();
        mHandlerGetNumTrans.clearQueue();
        mHandlerGetNumTrans.quit();
        super.onDestroy();
    }
}
