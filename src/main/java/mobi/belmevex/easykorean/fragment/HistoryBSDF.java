/*
 * Both tabs share one RecyclerView and one adapter, and the isNewsTab flag decides which tab's
 * results are allowed into it. Words come from GetHistoryHelper on the AsyncTask thread pool and
 * replace the rows in one step. Articles come through NewsViewModel's LiveData, which is observed
 * for the view's lifetime, and are appended page by page as the endless scroll listener asks for
 * more. Row taps are routed by item type to whichever of the two callbacks the caller set.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.EndlessRecyclerViewScrollListener;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.word.GetHistoryHelper;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * The history sheet: the words looked up (EasyNewsDB, last first) and the articles read
 * (NewsOfflineDB's seen articles, fetched page by page through NewsViewModel). A tap on a row
 * hands the word or the article to the caller's callback; the caller decides what to open.
 */
public class HistoryBSDF extends BaseBottomSheetDF {

    /**
     * Receives the tapped word; if the caller never sets it, taps on word rows do nothing.
     */
    public interface HistoryItemCallback {
        void execute(HistoryWord item);
    }

    private HistoryItemCallback historyItemCallback;
    /**
     * Receives the tapped article and its adapter position; the return value is ignored.
     */
    private Function2<News, Integer, ?> itemNewsCallback;

    private Button wordsBtn, newsBtn;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    /**
     * One adapter serves both tabs, so its items can be HistoryWord or News objects; its textColor
     * is filled in by setupTheme.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    private NewsViewModel newsViewModel;
    private PreferenceHelper preferenceHelper;
    /**
     * Both async result handlers check this flag, so a result that arrives after the user has
     * switched tabs is dropped instead of mixing word rows with article rows.
     */
    private boolean isNewsTab;

    public void setHistoryItemCallback(HistoryItemCallback historyItemCallback) {
        this.historyItemCallback = historyItemCallback;
    }

    public void setItemNewsCallback(Function2<News, Integer, ?> itemNewsCallback) {
        this.itemNewsCallback = itemNewsCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bsdf_history, container, false);
        // Must be created before setupTheme and selectTab, because both of them read night mode
        // from it.
        preferenceHelper = new PreferenceHelper(requireContext(), "eup.mobi.korean_news");
        wordsBtn = view.findViewById(R.id.words_btn);
        newsBtn = view.findViewById(R.id.news_btn);
        emptyTv = view.findViewById(R.id.empty_tv);
        recyclerView = view.findViewById(R.id.history_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // the listener counts from page 1 for the first load-more; page 1 is already shown
                if (isNewsTab) newsViewModel.loadHistoryNews(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        newsViewModel = NewsViewModel.Companion.newInstance(this);
        // Observing with the view's lifecycle owner ends delivery when the view is destroyed, even
        // though the sheet object may live on.
        newsViewModel.getNewsHistoryLiveData().observe(getViewLifecycleOwner(), this::onNewsLoaded);

        wordsBtn.setOnClickListener(v -> showWords());
        newsBtn.setOnClickListener(v -> showNews());
        // setupTheme must run before showWords: selectTab uses adapter.textColor, which is still 0
        // (fully transparent) until setupTheme sets it.
        setupTheme();
        showWords();
        return view;
    }

    @Override
    void setupTheme() {
        boolean night = preferenceHelper.isNightMode();
        adapter.textColor = ContextCompat.getColor(requireContext(), night ? R.color.colorTextDefaultNight : R.color.colorTextDefault);
        emptyTv.setTextColor(adapter.textColor);
    }

    private void showWords() {
        isNewsTab = false;
        selectTab();
        // The result arrives later, so isSafe and the tab are checked again before the rows are
        // touched; the words are copied into a List<Object> because the adapter holds mixed types.
        new GetHistoryHelper(null, words -> {
            if (!isSafe() || isNewsTab) return;
            List<Object> rows = new ArrayList<>(words);
            adapter.setItems(rows);
            showEmpty(rows.isEmpty(), R.string.history_empty_words);
        }).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, -1);
    }

    private void showNews() {
        isNewsTab = true;
        selectTab();
        // Clearing the rows and resetting the listener restarts paging from page 1; without this,
        // coming back to the tab would reuse the old page count and append duplicate rows.
        adapter.setItems(new ArrayList<>());
        scrollListener.resetState();
        newsViewModel.loadHistoryNews(1);
    }

    /** A page of read articles; an empty page ends the paging. */
    private void onNewsLoaded(List<News> news) {
        // A null page is ignored, and so is any page that arrives while the words tab is showing.
        if (!isNewsTab || news == null) return;
        adapter.addItems(new ArrayList<>(news));
        // An empty page stops further paging; for example, if page 3 returns nothing, the rows
        // from pages 1 and 2 stay and the empty message is hidden because the total count is still
        // above 0.
        scrollListener.setCanLoadMore(!news.isEmpty());
        showEmpty(adapter.getItemCount() == 0, R.string.history_empty_news);
    }

    private void selectTab() {
        // The selected tab takes the accent colour and the other takes the normal text colour.
        int accent = ContextCompat.getColor(requireContext(), preferenceHelper.isNightMode() ? R.color.colorAccentNight : R.color.colorAccent);
        wordsBtn.setTextColor(isNewsTab ? adapter.textColor : accent);
        newsBtn.setTextColor(isNewsTab ? accent : adapter.textColor);
    }

    private void showEmpty(boolean empty, int message) {
        // The message is set even when it will be hidden, so it is already correct for the tab
        // when it becomes visible.
        emptyTv.setText(message);
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void onRowClicked(Object item, int position) {
        if (item instanceof HistoryWord) {
            if (historyItemCallback != null) historyItemCallback.execute((HistoryWord) item);
        } else if (item instanceof News) {
            if (itemNewsCallback != null) itemNewsCallback.invoke((News) item, position);
        }
    }

    /** Rows of words (word, date looked up) or of articles (title, date line). */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
        private final List<Object> items = new ArrayList<>();
        int textColor;

        /**
         * Replaces every row and redraws the whole list; used by the words tab, which loads in one
         * step.
         */
        void setItems(List<Object> rows) {
            items.clear();
            items.addAll(rows);
            notifyDataSetChanged();
        }

        void addItems(List<Object> rows) {
            // Only the new range is reported; for example, 5 existing rows plus 10 new ones
            // notifies positions 5 to 14.
            int start = items.size();
            items.addAll(rows);
            notifyItemRangeInserted(start, rows.size());
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Object item = items.get(position);
            // Any row that is not a HistoryWord is cast to News, so only these two types may ever
            // be added to items.
            if (item instanceof HistoryWord) {
                holder.titleTv.setText(((HistoryWord) item).getWord());
                holder.dateTv.setText(((HistoryWord) item).getDate());
            } else {
                holder.titleTv.setText(((News) item).getValue().getTitle());
                holder.dateTv.setText(((News) item).getKey());
            }
            holder.titleTv.setTextColor(textColor);
            holder.dateTv.setTextColor(textColor);
            // The position is read at click time rather than bind time, so it reflects rows
            // inserted after this row was bound.
            holder.itemView.setOnClickListener(v -> onRowClicked(item, holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView titleTv, dateTv;

            Holder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.title_tv);
                dateTv = view.findViewById(R.id.date_tv);
            }
        }
    }
}
