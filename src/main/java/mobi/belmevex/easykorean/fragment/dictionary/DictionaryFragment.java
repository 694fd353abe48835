/*
 * Builds the dictionary screen in onCreateView. It binds the views, chooses the language and its
 * database, and wires the search field, handwriting pad, tabs and detail buttons, then opens the
 * given word or runs a first search. search reads the query and the selected tab, cancels pending
 * lookups and fills one shared ResultAdapter through subscribe, which queries off the main thread.
 * A row tap opens the detail for words or the sentence analysis for examples; the detail also
 * loads its examples and favourite state. All Rx work sits in one CompositeDisposable, cleared on
 * each search and when the view is destroyed.
 */
package mobi.belmevex.easykorean.fragment.dictionary;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.SentenceAnalyticActivity;
import mobi.belmevex.easykorean.database.dictionary.DictionarySQLiteDatabase;
import mobi.belmevex.easykorean.database.dictionary.utils.GetWordHelper;
import mobi.belmevex.easykorean.handwrite.offline.HandwriteOfflineCanvasView;
import mobi.belmevex.easykorean.listener.DetailFragmentCallback;
import mobi.belmevex.easykorean.model.offline_dictionary.Word;
import mobi.belmevex.easykorean.model.word.ExampleJSONObject;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.GlobalHelperKT;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.word.CheckWordFavoriteHelper;
import mobi.belmevex.easykorean.util.word.ToggleWordFavoriteHelper;

/**
 * The dictionary: a search field (typed, or drawn on the handwriting pad), the matching words
 * (page 0) or example sentences (page 1) from Korean into the language `lang` (the app language
 * when null), and a word's detail with its meanings, examples and favourite star. In DetailActivity
 * (a DetailFragmentCallback) its back button closes the screen.
 */
public class DictionaryFragment extends Fragment {
    /**
     * This is the tab index of the word results; any other index means the examples tab.
     */
    private static final int PAGE_WORDS = 0;

    @BindView(R.id.btn_back) ImageButton backBtn;
    @BindView(R.id.edt_search) EditText searchEdt;
    @BindView(R.id.btn_handwrite) ImageButton handwriteBtn;
    @BindView(R.id.btn_search) ImageButton searchBtn;
    @BindView(R.id.layout_handwrite) LinearLayout handwriteLayout;
    @BindView(R.id.ll_candidates) LinearLayout candidatesLayout;
    @BindView(R.id.canvas_handwrite) HandwriteOfflineCanvasView canvasView;
    @BindView(R.id.btn_undo) View undoBtn;
    @BindView(R.id.btn_clear) View clearBtn;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.rv_result) RecyclerView resultRv;
    @BindView(R.id.tv_empty) TextView emptyTv;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.sv_detail) ScrollView detailSv;
    @BindView(R.id.tv_detail_word) TextView detailWordTv;
    @BindView(R.id.btn_detail_favorite) ImageButton detailFavoriteBtn;
    @BindView(R.id.btn_detail_close) ImageButton detailCloseBtn;
    @BindView(R.id.tv_detail_pronounce) TextView detailPronounceTv;
    @BindView(R.id.tv_detail_mean) TextView detailMeanTv;
    @BindView(R.id.tv_detail_examples) TextView detailExamplesTv;

    private Unbinder unbinder;
    /**
     * Holds the search subscriptions and the detail's example subscription. clear() rather than
     * dispose() keeps the container usable for the next search.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One adapter serves both tabs; search swaps its rows and its click action.
     */
    private final ResultAdapter adapter = new ResultAdapter();
    /**
     * Queries the database chosen for lang; it is set in onCreateView before any search runs.
     */
    private GetWordHelper getWordHelper;
    private String lang;
    /**
     * The word in the detail panel. toggleFavorite uses it, and favourite checks for a word no
     * longer shown are dropped by comparing against it.
     */
    private Word detailWord;
    /**
     * The last known favourite state of detailWord, sent with the toggle request.
     */
    private boolean detailFavorite;

    public DictionaryFragment() {
    }

    /**
     * word, when given, is shown in the detail at once; showHandwrite opens the handwriting pad.
     */
    public static DictionaryFragment newInstance(String query, int page, String lang, Word word, boolean showHandwrite) {
        // The Word is stored as Gson JSON, or null, and parsed back in onCreateView. Page 0 opens
        // the words tab, and any other value opens the examples tab.
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putInt("page", page);
        args.putString("lang", lang);
        args.putString("word", word == null ? null : new Gson().toJson(word));
        args.putBoolean("showHandwrite", showHandwrite);
        DictionaryFragment fragment = new DictionaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments, an empty Bundle gives the defaults: no language, page 0, no word, the
        // pad hidden and an empty query.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        lang = args.getString("lang");
        if (lang == null) lang = new PreferenceHelper(requireContext(), "eup.mobi.korean_news").getCurrentLanguageCode();
        // The database is named from lang, so the result language and the database used match.
        getWordHelper = DictionarySQLiteDatabase.newInstance(requireContext(), GlobalHelperKT.getDbName(lang)).getGetWordHelper();

        // The back button is visible only inside a DetailFragmentCallback activity, so the cast in
        // its listener cannot be reached elsewhere.
        backBtn.setVisibility(getActivity() instanceof DetailFragmentCallback ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(v -> ((DetailFragmentCallback) requireActivity()).backStack());
        searchBtn.setOnClickListener(v -> search());
        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key counts only on key down, so one press does not search twice.
            // Other actions return false and keep their default handling.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            search();
            return true;
        });
        setupHandwrite(args.getBoolean("showHandwrite"));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.dictionary_tab_words));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dictionary_tab_examples));
        // The start tab is selected before the listener is added, so this selection does not start
        // a search before the query text is set.
        TabLayout.Tab tab = tabLayout.getTabAt(args.getInt("page") == PAGE_WORDS ? 0 : 1);
        if (tab != null) tab.select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs reruns the current query against the other source; reselecting
                // the same tab does nothing.
                search();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        resultRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        resultRv.setAdapter(adapter);
        detailCloseBtn.setOnClickListener(v -> detailSv.setVisibility(View.GONE));
        detailFavoriteBtn.setOnClickListener(v -> toggleFavorite());

        // The query must be set before the first search, which reads it from the field.
        searchEdt.setText(args.getString("query", ""));
        String wordJson = args.getString("word");
        // An initial word opens straight in the detail without a search. Otherwise the query is
        // searched at once, and an empty query only clears the results.
        if (wordJson != null) showDetail(new Gson().fromJson(wordJson, Word.class));
        else search();
        return view;
    }

    private void setupHandwrite(boolean show) {
        handwriteLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        handwriteBtn.setOnClickListener(v -> handwriteLayout.setVisibility(
                handwriteLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The candidates are rebuilt after each stroke; a canvas with no strokes yields an empty
        // list, which clears the row.
        canvasView.setStrokeAddListener(() -> showCandidates(canvasView.getStroke() > 0
                ? canvasView.getKanjiResultList() : new ArrayList<>()));
        undoBtn.setOnClickListener(v -> canvasView.undoCanvas());
        clearBtn.setOnClickListener(v -> canvasView.clearCanvas());
    }

    /** One button a candidate character; a tap adds it to the search and searches. */
    private void showCandidates(List<String> candidates) {
        // Old candidates are removed first, so the row shows only the latest recognition.
        candidatesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (String candidate : candidates) {
            TextView item = (TextView) inflater.inflate(R.layout.item_handwrite_candidate, candidatesLayout, false);
            item.setText(candidate);
            item.setOnClickListener(v -> {
                // The candidate is appended to the typed text rather than replacing it, and the
                // canvas is cleared for the next character.
                searchEdt.append(candidate);
                canvasView.clearCanvas();
                search();
            });
            candidatesLayout.addView(item);
        }
    }

    private void search() {
        // Runs on every search trigger: the search button, the keyboard action, a tab change and a
        // candidate tap.
        String query = searchEdt.getText().toString().trim();
        // Disposing the pending lookups first stops an earlier, slower result from overwriting
        // this one, and it also cancels a detail's example lookup.
        disposables.clear();
        detailSv.setVisibility(View.GONE);
        // The rows, the detail and the empty text are reset before the new query, so stale results
        // do not show beside the spinner.
        adapter.setRows(new ArrayList<>(), null);
        emptyTv.setVisibility(View.GONE);
        if (query.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The selected tab picks the source: words come from searchWordObservable and examples
        // from searchExampleObservable.
        if (tabLayout.getSelectedTabPosition() == PAGE_WORDS) {
            subscribe(getWordHelper.searchWordObservable(query, 1, lang), tabs -> {
                // Only the first list of the result is used, and an empty result gives no rows.
                List<Word> words = tabs.isEmpty() ? new ArrayList<>() : tabs.get(0);
                List<String[]> rows = new ArrayList<>();
                for (Word word : words) {
                    // A row title is the word followed by its hanja after a space, when there is
                    // hanja: word W with hanja H becomes "W H".
                    String hanja = word.getHanja() != null && !word.getHanja().isEmpty() ? " " + word.getHanja() : "";
                    rows.add(new String[]{word.getWord() + hanja, word.getShortMean()});
                }
                // A tap maps a row back to the same index in words, because the rows were built in
                // that order.
                adapter.setRows(rows, position -> showDetail(words.get(position)));
                showResultCount(rows.size(), query);
            }, query);
        } else {
            subscribe(getWordHelper.searchExampleObservable(query, lang), examples -> {
                List<String[]> rows = new ArrayList<>();
                if (examples.getResults() != null) {
                    for (ExampleJSONObject.Result result : examples.getResults()) {
                        // The subtitle puts the transcription and the meaning on two separate
                        // lines.
                        rows.add(new String[]{result.getContent(), result.getTranscription() + "\n" + result.getMean()});
                    }
                }
                // An example opens in the sentence analysis (its words, each with its meaning).
                adapter.setRows(rows, position -> startActivity(new Intent(getActivity(), SentenceAnalyticActivity.class)
                        .putExtra("SENTENCE", examples.getResults().get(position).getContent())
                        .putExtra("MEAN", examples.getResults().get(position).getMean())
                        .putExtra("TRANSCRIPTION", examples.getResults().get(position).getTranscription())));
                // Null results give zero rows and so show the no-result text.
                showResultCount(rows.size(), query);
            }, query);
        }
    }

    /**
     * Runs the lookup on the IO scheduler and delivers the result on the main thread, where the
     * views are touched. The subscription goes into disposables, so search and onDestroyView can
     * cancel it.
     */
    private <T> void subscribe(Observable<T> source, io.reactivex.functions.Consumer<T> onResult, String query) {
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    progressBar.setVisibility(View.GONE);
                    onResult.accept(result);
                }, throwable -> {
                    progressBar.setVisibility(View.GONE);
                    // A failed lookup is shown like an empty result, with the no-result text for
                    // the query.
                    showResultCount(0, query);
                }));
    }

    private void showResultCount(int count, String query) {
        // The text is always filled in but shown only for zero results, so callers just pass the
        // count.
        emptyTv.setText(getString(R.string.dictionary_no_result, query));
        emptyTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /** The word, its readings, its meanings ("☆ kind", "◆ mean") and example sentences holding it. */
    private void showDetail(Word word) {
        // Set before the async work below starts, so its results can be matched against the word
        // still on show.
        detailWord = word;
        detailSv.setVisibility(View.VISIBLE);
        detailWordTv.setText(word.getWord());
        StringBuilder pronounce = new StringBuilder();
        // Each part is added only when present. For example, with only a pronunciation P and hanja
        // H the text becomes " 「P」 [H]", and trim removes the leading space.
        if (word.getRomaja() != null && !word.getRomaja().isEmpty()) pronounce.append(word.getPronounceStr());
        if (word.getPronunciation() != null && !word.getPronunciation().isEmpty()) pronounce.append(" 「").append(word.getPronunciation()).append("」");
        if (word.getHanja() != null && !word.getHanja().isEmpty()) pronounce.append(" [").append(word.getHanja()).append("]");
        if (word.getHanviet() != null && !word.getHanviet().isEmpty()) pronounce.append(" [").append(word.getHanviet()).append("]");
        detailPronounceTv.setText(pronounce.toString().trim());

        StringBuilder means = new StringBuilder();
        // Each kind adds a star line and each meaning a diamond line, joined by <br> with none
        // before the first. Text is HTML-escaped so that its own < or & is not read as markup. A
        // kind "noun" with meanings m1 and m2 gives "☆ noun<br> ◆ m1<br> ◆ m2".
        for (Word.Content content : word.getContents()) {
            if (content.getKind() != null && !content.getKind().isEmpty())
                means.append(means.length() == 0 ? "" : "<br>").append("☆ ").append(Html.escapeHtml(content.getKind()));
            // A content with no meanings adds only its kind line.
            if (content.getMeans() == null) continue;
            for (Word.Mean mean : content.getMeans())
                means.append(means.length() == 0 ? "" : "<br>").append(" ◆ ").append(Html.escapeHtml(String.valueOf(mean.getMean())));
        }
        detailMeanTv.setText(Html.fromHtml(means.toString(), Html.FROM_HTML_MODE_COMPACT));

        // The detail's examples load separately; the old text is cleared first and stays empty on
        // failure.
        detailExamplesTv.setText("");
        // This lookup shares disposables, so a new search cancels it along with the result
        // lookups.
        disposables.add(getWordHelper.searchExampleObservable(word.getWord(), lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examples -> {
                    StringBuilder text = new StringBuilder();
                    if (examples.getResults() != null) {
                        for (ExampleJSONObject.Result result : examples.getResults())
                            text.append(text.length() == 0 ? "" : "\n\n").append(result.getContent()).append("\n").append(result.getMean());
                    }
                    detailExamplesTv.setText(text.toString());
                }, throwable -> detailExamplesTv.setText("")));

        // The star stays hidden until the favourite check answers, so the state left from the
        // previous word is not shown.
        detailFavoriteBtn.setVisibility(View.INVISIBLE);
        new CheckWordFavoriteHelper(isFavorite -> {
            // The check is not in disposables, so it may answer after unbind or after another word
            // has opened; both cases are dropped.
            if (detailWordTv == null || detailWord != word) return;
            showFavorite(isFavorite);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, word.getWord());
    }

    /**
     * Keeps detailFavorite in step with the icon, so the next toggle starts from the state shown.
     */
    private void showFavorite(boolean isFavorite) {
        detailFavorite = isFavorite;
        detailFavoriteBtn.setImageResource(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
        detailFavoriteBtn.setVisibility(View.VISIBLE);
    }

    private void toggleFavorite() {
        if (detailWord == null) return;
        // The item carries the state currently shown, and the icon is then set from the value the
        // helper returns.
        WordReviewItem item = new WordReviewItem(detailWord);
        item.setFavorite(detailFavorite);
        // The button stays disabled until the helper answers, so repeated taps cannot send
        // overlapping toggles.
        detailFavoriteBtn.setEnabled(false);
        new ToggleWordFavoriteHelper(requireContext(), isFavorite -> {
            // A null button means the view was unbound before the answer came back.
            if (detailFavoriteBtn == null) return;
            detailFavoriteBtn.setEnabled(true);
            showFavorite(isFavorite);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before unbinding, so no lookup result reaches a nulled view.
        disposables.clear();
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    interface RowClick {
        void onClick(int position);
    }

    /** Rows of a title and a subtitle. */
    static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
        /**
         * Each row is a two-element array, with the title at 0 and the subtitle at 1.
         */
        private List<String[]> rows = new ArrayList<>();
        private RowClick onClick;

        /**
         * Replaces the list and its click action together and redraws every row; a null onClick
         * leaves the rows inert.
         */
        void setRows(List<String[]> rows, RowClick onClick) {
            this.rows = rows;
            this.onClick = onClick;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dictionary_result, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.titleTv.setText(rows.get(position)[0]);
            holder.subtitleTv.setText(rows.get(position)[1]);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than bind time, and taps at NO_POSITION
                // are ignored.
                int at = holder.getAdapterPosition();
                if (onClick != null && at != RecyclerView.NO_POSITION) onClick.onClick(at);
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView titleTv;
            final TextView subtitleTv;

            ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.title_tv);
                subtitleTv = itemView.findViewById(R.id.subtitle_tv);
            }
        }
    }
}
