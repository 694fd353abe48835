/*
 * Shows a scrollable list of vocabulary words for review, taken from a JSON argument or from
 * history, favorite or level loaders chosen by a type argument. Words are held in per-level lists,
 * and sortWordByLevel joins them in the user's level order, filtered by level visibility and
 * remember state, into a new WordAdapter or new adapter data. A Timer-driven auto-play speaks one
 * row per tick by stepping the shared currentPosition, which scrolling and audio taps also move.
 * Favorite toggles are written to WordReviewDB, mirrored in the adapter, row icon and lists, and
 * posted on EventBus.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.DetailActivity;
import mobi.belmevex.easykorean.activity.NotebookActivity;
import mobi.belmevex.easykorean.activity.userprofile.UserProfileActivity;
import mobi.belmevex.easykorean.adapter.WordAdapter;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.FavoriteListener;
import mobi.belmevex.easykorean.listener.HistoryCallback;
import mobi.belmevex.easykorean.listener.SpeakCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.listener.WordReviewCallback;
import mobi.belmevex.easykorean.listener.WordsReviewCallback;
import mobi.belmevex.easykorean.model.favorite_history.HistoryWord;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.app.BottomSheetHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventFavoriteHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.NormalAsyncHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.word.GetHistoryHelper;
import mobi.belmevex.easykorean.util.word.GetWordFavoriteHelper;
import mobi.belmevex.easykorean.util.word.GetWordJLPTHelper;
import mobi.belmevex.easykorean.util.word.HandlerThreadWord;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class WordsFragment extends BaseFragment implements WordsReviewCallback, SpeakCallback, FavoriteListener {

    /**
     * Replaced each time setupRecyclerView's sort finishes, and null until the first one does, so
     * the event handlers and auto-play check it before use.
     */
    private WordAdapter adapter;
    @BindView(R.id.rv_words) RecyclerView recyclerView;
    @BindView(R.id.place_holder_tv) TextView placeHolderTv;

    /**
     * Words grouped by getLevel() 1 to 6, with any other level in wordsUnKnown. They are filled in
     * onCreate from the arguments or replaced by a loader in onCreateView. Outside favorite mode,
     * sortWordByLevel filters them by remember state.
     */
    private List<WordReview> wordsN1;
    private List<WordReview> wordsN2;
    private List<WordReview> wordsN3;
    private List<WordReview> wordsN4;
    private List<WordReview> wordsN5;
    private List<WordReview> wordsN6;
    private List<WordReview> wordsUnKnown;
    /**
     * Favorite words per level, filled only by loadFavorite. While isFavorite is true,
     * sortWordByLevel adds these whole, with no remember filter, in place of the wordsN lists.
     */
    private List<WordReview> wordReviewsN1;
    private List<WordReview> wordReviewsN2;
    private List<WordReview> wordReviewsN3;
    private List<WordReview> wordReviewsN4;
    private List<WordReview> wordReviewsN5;
    private List<WordReview> wordReviewsN6;
    private List<WordReview> wordReviewsUnKnow;

    /**
     * Null when onCreate received a non-empty words argument. Otherwise onCreateView uses it to
     * choose the history, favorite or level loader, and WORD_REVIEW_LEVEL is passed only to the
     * level loader.
     */
    private String WORD_REVIEW_TYPE;
    private int WORD_REVIEW_LEVEL;

    /**
     * Rebuilt by setUpHandlerThreadWord for each view and passed to every new WordAdapter; its
     * listener fills a row's holder with the word data it produces.
     */
    private HandlerThreadWord<WordAdapter.ViewHolder> mHandlerThreadWord;
    private AutoPlayListener autoPlayListener;
    private SpeakTextHelper speakTextHelper;

    /**
     * Non-null only while auto-play runs. The scroll listener tracks position only when it is
     * null, and the stop paths also use it as the "was playing" test.
     */
    private Timer timer;
    private LinearLayoutManager layoutManager;
    // Written by the auto-play timer's thread and by the main thread.
    private volatile int currentPosition = 0;
    /**
     * Created in onCreateView against the view lifecycle owner; its pre-execute step shows the
     * loading placeholder before every sort.
     */
    private NormalAsyncHelper sortAsync;
    /**
     * Favorite-only filter mode, set by onActionFavorite; it switches sortWordByLevel to the
     * wordReviews lists and makes favorite toggles also update the wordsN entries.
     */
    private boolean isFavorite = false;

    /**
     * The words argument is a JSON array of WordReview. When it is null or exactly "[]", onCreate
     * ignores it and keeps the type and level for onCreateView to load with.
     */
    public static WordsFragment newInstance(String words, String wordReviewType, int wordReviewLevel) {

        Bundle args = new Bundle();
        args.putString("words", words);
        args.putString("WORD_REVIEW_TYPE", wordReviewType);
        args.putInt("WORD_REVIEW_LEVEL", wordReviewLevel);
        WordsFragment fragment = new WordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by a host that shows a floating auto-play button; the fragment asks it to show
     * or hide that button and tells it when auto-play ends.
     */
    public interface AutoPlayListener{
        void onShowHideFloatButton(boolean show, boolean showAnim);
        void onCompleted();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is used only when it implements AutoPlayListener; otherwise the listener stays
        // null and every call to it is skipped. onDetach clears it again.
        if(context instanceof AutoPlayListener){
            this.autoPlayListener = (AutoPlayListener) context;
        }
    }

    /**
     * Runs when a row's favorite button is tapped. It serializes the row as a WordReviewItem and
     * opens a sheet offering two actions, toggling the favorite or opening the notebook. Rows
     * without a word are ignored.
     */
    private final WordReviewCallback favoriteCallback = new WordReviewCallback() {

        @Override
        public void execute(WordReview item, int position) {
            if(item.getWord() == null) return;
            Gson gson = new Gson();
            WordReviewItem wordReviewItem = new WordReviewItem(item);
            // Built once, before the sheet opens, and passed to both the sheet and the notebook
            // screen.
            String wordReviewItemJson = gson.toJson(wordReviewItem);

            // The current state is read when the toggle runs, not when the sheet opens. The new
            // value goes to the database first, and the adapter, icon, lists and event are updated
            // only if that write reports success.
            VoidCallback favoriteCallback = () -> {
                boolean isFavorite = item.getFavorite();
                boolean newFavorite = !isFavorite;
                // The level comes from the adapter by word, and the database write is keyed on
                // word and level together.
                int level = adapter.getLevelByWord(item.getWord());
                if (WordReviewDB.setFavorite(item.getWord(), level, newFavorite)) {
                    View view = layoutManager.findViewByPosition(position);
                    ImageButton ib_favorite = view.findViewById(R.id.btn_favorite);
                    if(adapter != null) {
                        adapter.setFavorite(position, newFavorite);
                    }
                    // The icon follows the new state: if the word was not a favorite before, it
                    // now gets the filled heart, in the night or day variant.
                    if (!isFavorite) {
                        ib_favorite.setImageResource(preferenceHelper.isNightMode() ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_gray_filled);
                    } else {
                        ib_favorite.setImageResource(preferenceHelper.isNightMode() ? R.drawable.ic_favorite : R.drawable.ic_favorite_gray);
                    }
                    // In favorite mode the matching entry in the wordsN lists is also updated, so
                    // a later re-sort keeps the new flag.
                    if(WordsFragment.this.isFavorite) WordsFragment.this.setFavorite(item.getWord(), newFavorite);
                    // Posted as FAVORITE_WORDS. onFavoriteEvent below acts only on
                    // FAVORITE_FLASHCARD, so this post does not trigger this fragment's own
                    // handler.
                    EventBus.getDefault().post(new EventFavoriteHelper(EventBusState.FAVORITE_WORDS, item.getWord(), newFavorite));
                } else {
                    Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            };

            // Skipped when the fragment is no longer attached, since the Intent needs an activity.
            VoidCallback noteCallback = () -> {
                if(getActivity() == null) return;
                Intent intent = new Intent(getActivity(), NotebookActivity.class);
                intent.putExtra("wordReviewItem", wordReviewItemJson);
                startActivity(intent);
            };

            FavoriteWordSheetDF favoriteSheet = FavoriteWordSheetDF.newInstance(
                    item.getFavorite(), wordReviewItemJson, favoriteCallback, noteCallback);
            favoriteSheet.show(getChildFragmentManager(), "favorites_sheet");
        }
    };


    @Override
    public void onDetach() {
        this.autoPlayListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, not per view, and shut down only in onDestroy.
        speakTextHelper = new SpeakTextHelper(getContext(), null);
        if(getArguments() != null) {
            String wordsJson = getArguments().getString("words");
            String tempWordsJson = null;
            // Both null and the literal empty array "[]" count as no words, which sends onCreate
            // to the type and level branch.
            if (wordsJson != null && !wordsJson.equals("[]")) tempWordsJson = wordsJson;
            wordsN1 = new ArrayList<>();
            wordsN2 = new ArrayList<>();
            wordsN3 = new ArrayList<>();
            wordsN4 = new ArrayList<>();
            wordsN5 = new ArrayList<>();
            wordsN6 = new ArrayList<>();
            wordsUnKnown = new ArrayList<>();

            // Only here are the lists filled from the argument. For example, words with levels 2,
            // 2, 6 and 0 put two words in wordsN2, one in wordsN6 and one in wordsUnKnown.
            if (tempWordsJson != null) {
                Gson gson = new Gson();
                List<WordReview> wordReviews = gson.fromJson(tempWordsJson, new TypeToken<ArrayList<WordReview>>() {
                }.getType());

                if (wordReviews != null) {
                    for (WordReview wordReview : wordReviews) {
                        if (wordReview.getLevel() == 6) {
                            wordsN6.add(wordReview);
                        } else if (wordReview.getLevel() == 5) {
                            wordsN5.add(wordReview);
                        } else if (wordReview.getLevel() == 4) {
                            wordsN4.add(wordReview);
                        } else if (wordReview.getLevel() == 3) {
                            wordsN3.add(wordReview);
                        } else if (wordReview.getLevel() == 2) {
                            wordsN2.add(wordReview);
                        } else if (wordReview.getLevel() == 1) {
                            wordsN1.add(wordReview);
                        } else {
                            wordsUnKnown.add(wordReview);
                        }
                    }
                }
            } else {
                // Read only when no words were passed; a missing level key reads as 0.
                WORD_REVIEW_TYPE = getArguments().getString("WORD_REVIEW_TYPE");
                WORD_REVIEW_LEVEL = getArguments().getInt("WORD_REVIEW_LEVEL");
            }
        }

    }

    /**
     * Builds the list to display. It walks the level order stored in preferences as a JSON array,
     * skips levels the user hid, and appends each shown level's words. For example, an order of
     * [3,1,5] with level 1 hidden gives the level-3 words followed by the level-5 words. The empty
     * placeholder is then updated through sortAsync, and the list is returned for the caller to
     * shuffle or hand to the adapter.
     */
    public List<WordReview> sortWordByLevel(){
        // With no saved order it returns an empty list at once, without updating the placeholder.
        if(preferenceHelper.getSortLevelWordReview() == null) return new ArrayList<>();
        List<WordReview> tempWordReviews = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferenceHelper.getSortLevelWordReview());

            for(int i=0; i< jsonArray.length(); i++){
                // Each level number is read twice from the array, once for the visibility check
                // and once for the switch.
                if(preferenceHelper.isShowLevelWordReview(jsonArray.getInt(i))){
                    switch (jsonArray.getInt(i)) {
                        case 6:
                            // In favorite mode the favorites from loadFavorite are taken whole;
                            // otherwise each word's remember state is looked up in WordReviewDB
                            // one word at a time.
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsN6);
                            } else {
                                for (WordReview wordReview : wordsN6) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    // State 0 is always kept; states 1, 2 and 3 are kept only when
                                    // their matching preference (don't know, not sure, remember)
                                    // is on. For example, with only "not sure" on, a word with
                                    // state 3 is dropped and one with state 2 is kept.
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        case 5:
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsN5);
                            } else {
                                for (WordReview wordReview : wordsN5) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (isFavorite) {
                                tempWordReviews.addAll(wordReviewsN4);
                            } else {
                                for (WordReview wordReview : wordsN4) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        case 3:
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsN3);
                            } else {
                                for (WordReview wordReview : wordsN3) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        case 2:
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsN2);
                            } else {
                                for (WordReview wordReview : wordsN2) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        case 1:
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsN1);
                            } else {
                                for (WordReview wordReview : wordsN1) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                        // Any level number other than 1 to 6 in the saved order selects the
                        // unknown-level words.
                        default:
                            if(isFavorite) {
                                tempWordReviews.addAll(wordReviewsUnKnow);
                            } else {
                                for (WordReview wordReview : wordsUnKnown) {
                                    int remember = WordReviewDB.getRemember(wordReview.getWord());
                                    if (remember == 0 || (remember == 1 && preferenceHelper.getDontKnow()) || (remember == 2 && preferenceHelper.getNotSure()) || (remember == 3 && preferenceHelper.getRemember())) {
                                        tempWordReviews.add(wordReview);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on success and after a JSON error, so the placeholder matches whatever list is
        // returned.
        sortAsync.executeToMain(() -> {
            showEmptyPlaceHolder(tempWordReviews.isEmpty());
            return null;
        });
        return tempWordReviews;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_review, container, false);
        // Created before any loader or sort runs, since sortWordByLevel, the placeholders and the
        // scroll logic all read it.
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.korean_news");
        ButterKnife.bind(this, view);
        placeHolderTv.setTextColor(preferenceHelper.isNightMode() ? getResources().getColor(R.color.colorTextLight) : getResources().getColor(R.color.colorTextDefault));
        // Tied to the view lifecycle, so a view made again gets a new helper; every sort first
        // shows the loading placeholder.
        sortAsync = new NormalAsyncHelper(getViewLifecycleOwner());
        sortAsync.setOnPreExecute(() -> {
            showLoadingPlaceHolder();
            return null;
        });

        // The word thread must exist before the first adapter is built, because setupRecyclerView
        // passes it to WordAdapter.
        initUI();
        if (WORD_REVIEW_TYPE != null) {
            if (WORD_REVIEW_TYPE.equals(UserProfileActivity.TYPE_HISTORY)) {
                // History entries are turned into WordReview items in wordsUnKnown only, so they
                // are shown only when the unknown level is visible in the saved order.
                HistoryCallback historyCallback = (historyList) -> {
                    // A view made again, e.g. back from the back stack, loads the history again.
                    wordsUnKnown.clear();
                    for (HistoryWord historyWord : historyList) {
                        WordReview wordReview = new WordReview(historyWord);
                        wordsUnKnown.add(wordReview);
                    }
                    setupRecyclerView();
                    showEmptyPlaceHolder(historyList.isEmpty());
                };
                GetHistoryHelper getHistoryHelper = new GetHistoryHelper(this::showLoadingPlaceHolder, historyCallback);
                // The history loader is started with -1 as its parameter.
                getHistoryHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, -1);
            } else if (WORD_REVIEW_TYPE.equals(UserProfileActivity.TYPE_FAVORITE)) {
                // The favorite and level loaders replace all seven lists before building the view.
                // The empty check right after covers levels 1 to 6 only, and sortWordByLevel's own
                // update follows when the sort finishes.
                GetWordFavoriteHelper getWordFavoriteHelper = new GetWordFavoriteHelper(this::showLoadingPlaceHolder, (wordsN1, wordsN2, wordsN3, wordsN4, wordsN5, wordsN6, wordsUnKnow) -> {
                    this.wordsN1 = wordsN1;
                    this.wordsN2 = wordsN2;
                    this.wordsN3 = wordsN3;
                    this.wordsN4 = wordsN4;
                    this.wordsN5 = wordsN5;
                    this.wordsN6 = wordsN6;
                    this.wordsUnKnown = wordsUnKnow;
                    setupRecyclerView();
                    showEmptyPlaceHolder(wordsN1.isEmpty() && wordsN2.isEmpty() && wordsN3.isEmpty() && wordsN4.isEmpty() && wordsN5.isEmpty() && wordsN6.isEmpty());
                });
                getWordFavoriteHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                GetWordJLPTHelper getWordJLPTHelper = new GetWordJLPTHelper(this::showLoadingPlaceHolder, (wordsN1, wordsN2, wordsN3, wordsN4, wordsN5, wordsN6, wordsUnKnow) -> {
                    this.wordsN1 = wordsN1;
                    this.wordsN2 = wordsN2;
                    this.wordsN3 = wordsN3;
                    this.wordsN4 = wordsN4;
                    this.wordsN5 = wordsN5;
                    this.wordsN6 = wordsN6;
                    this.wordsUnKnown = wordsUnKnow;
                    setupRecyclerView();
                    showEmptyPlaceHolder(wordsN1.isEmpty() && wordsN2.isEmpty() && wordsN3.isEmpty() && wordsN4.isEmpty() && wordsN5.isEmpty() && wordsN6.isEmpty());
                });
                // The level loader receives the requested level and 0.
                getWordJLPTHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WORD_REVIEW_LEVEL, 0);
            }

        } else {
            // Words from the argument are already grouped in onCreate, so the list is built at
            // once.
            setupRecyclerView();
        }
        return view;
    }

    private void initUI(){
        setUpHandlerThreadWord();
    }

    /**
     * Runs sortWordByLevel through sortAsync and, in its result step, builds a new adapter and
     * layout manager, so each call replaces the whole list and resets scrolling. It also adds
     * another scroll listener on each call.
     */
    private void setupRecyclerView(){
        sortAsync.execute(this::sortWordByLevel, tempWordReviews -> {
            // The shuffle applies only to the first build here; later rebuilds shuffle only for
            // the random-sort event.
            if(preferenceHelper.isRandomWord()) Collections.shuffle(tempWordReviews);
            adapter = new WordAdapter(getContext(), tempWordReviews, mHandlerThreadWord, this, favoriteCallback);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // While auto-play is off, the listener keeps currentPosition at the first visible row,
            // so a later auto-play starts from what is on screen.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The floating button is shown on upward scrolls and hidden on downward ones,
                    // but only while not auto-playing and once the first visible row is past row
                    // 0.
                    if (autoPlayListener != null && timer == null) {
                        if(currentPosition != 0) {  // Skip the first item
                            if (dy < 0) { // Scrolling up
                                autoPlayListener.onShowHideFloatButton(true, false);
                            } else if (dy > 0) { // Scrolling down
                                autoPlayListener.onShowHideFloatButton(false, false);
                            }
                        }
                    }
                    // Updated after the button logic, so that logic sees the position from before
                    // this scroll.
                    if (adapter != null && timer == null) {
                        int newSpeakPosition = layoutManager.findFirstVisibleItemPosition();
                        if (currentPosition != newSpeakPosition) {
                            currentPosition = newSpeakPosition;
                        }
                    }
                }
            });
            return null;
        });
    }

    private void setUpHandlerThreadWord(){
        // Created on the thread running onCreateView, so the word listener below runs there and
        // can set view data. The thread of an earlier view of this fragment is quit first.
        if (mHandlerThreadWord != null) mHandlerThreadWord.quit();
        Handler mRequestHandler = new Handler();
        mHandlerThreadWord = new HandlerThreadWord<>(getContext(), mRequestHandler);
        mHandlerThreadWord.setHandlerWordListener((target, word, reading, result, isFavorite, position) -> {
            if(target != null){
                target.setData(word,reading, result, isFavorite, position);
            }
        });
        mHandlerThreadWord.start();
        mHandlerThreadWord.getLooper();
    }

    @Override
    public void onDestroy() {
        // The word thread's pending work is cleared before it quits, so queued row requests are
        // dropped, and the timer is cancelled so no tick touches the destroyed fragment.
        if (mHandlerThreadWord != null) {
            mHandlerThreadWord.clearQueue();
            mHandlerThreadWord.quit();
        }
        speakTextHelper.shutdown();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the word's detail screen after a short scale animation. If auto-play is running it is
     * stopped first, the speaker icons on the current and previous rows are reset, and the host is
     * told playback is done.
     */
    @Override
    public void onItemClick(View itemView, String word, int position) {
        AnimationHelper.ScaleAnimation(itemView, () -> {
            // Stop Timer
            if(timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                // After each tick currentPosition already points one past the row being spoken, so
                // both that row and the one before it are reset.
                if (currentPosition - 1 >= 0) setSpeak(currentPosition - 1);
                setSpeak(currentPosition);
                if(autoPlayListener != null) autoPlayListener.onCompleted();
            }
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("QUERY", word);
            startActivity(intent);
        }, 0.96f);
    }

    /**
     * Speaks the tapped word after a press animation. The first tap shows the voice picker
     * instead, and the tip flag is then saved so later taps speak directly.
     */
    @Override
    public void audioClick(View itemView, String word, int position) {
        AnimationHelper.ScaleAnimation(itemView, () -> {
            if (!preferenceHelper.isShowTipMachineVoice()) {
                showDialogVoice(word);
                preferenceHelper.setShowTipMachineVoice(true);
            } else {
                speakTextHelper.speakText(word, null, null,
                        false, R.drawable.speaker, R.drawable.speaker_fill);
            }
            // During auto-play, the next tick continues from the row after the tapped one. The
            // lock pairs with the timer task's compare-and-advance, so neither step overwrites the
            // other.
            if(timer != null){
                synchronized (WordsFragment.this) {
                    currentPosition = position + 1;
                }
            }
        }, 0.94f);
    }

    @Override
    public void addNoteCallback(View itemView, String word, int position, int remember) {
        AnimationHelper.ScaleAnimation(itemView, () -> {
            EdittextDF dialogFragment  = EdittextDF.newInstance(word, remember, position);
            dialogFragment.setWordAdapter(adapter);
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
        }, 0.94f);

    }

    @Override
    public void audioLongClick(String word) {
        showDialogVoice(word);
    }

    private void showDialogVoice(String word){
        BottomSheetHelper.Companion.showSelectVoice(getContext(), word, preferenceHelper, speakTextHelper, false, null);
    }

    /**
     * Both sort events rebuild the data from the current lists and reset the auto-play position to
     * the top. The random event shuffles the result, while the level event keeps the level order.
     */
    @Override
    public void onSettingsEvent(EventSettingsHelper eventHelper) {
        super.onSettingsEvent(eventHelper);

        if(eventHelper.getStateChange() == EventBusState.SORT_WORD_REVIEW_LEVEL) {
            if(adapter != null) {
                // Skipped before the first adapter exists, since setupRecyclerView will sort
                // anyway.
                sortAsync.execute(this::sortWordByLevel, newWords -> {
                    adapter.setNewData(newWords);
                    return null;
                });
            }
            currentPosition = 0;
        } else if(eventHelper.getStateChange() == EventBusState.SORT_WORD_REVIEW_RANDOM){
            if(adapter != null) {
                sortAsync.execute(this::sortWordByLevel, newWords -> {
                    Collections.shuffle(newWords);
                    adapter.setNewData(newWords);
                    return null;
                });
            }
            currentPosition = 0;
        }
    }

    /**
     * Starts auto-play. A timer ticks at a fixed rate, starting immediately, and each tick speaks
     * the row at currentPosition once nothing is playing, then moves on to the next row. Ticks
     * that come while speech is still playing do nothing, so the period only sets how often the
     * fragment checks. An empty list does not start the timer.
     */
    @Override
    public void onAutoSpeak() {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        if(timer != null) {
            timer.cancel();
            timer.purge();
        }
        // A new run starts from the not-playing state, so the first tick speaks at once.
        if(speakTextHelper != null) speakTextHelper.setPlaying(false);
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Read once so the UI work, the null check and the advance below all use the same
                // row even if a tap or scroll changes currentPosition meanwhile.
                int lastPosition = currentPosition;
                // A null word at lastPosition, as when it has run past the end, means this tick
                // only checks for the wrap below.
                if (speakTextHelper != null && !speakTextHelper.isPlaying()  && adapter != null && adapter.getWordByPosition(lastPosition) != null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            String word = adapter.getWordByPosition(lastPosition);
                            speakTextHelper.speakText(word, null, null,
                                    false, R.drawable.speaker, R.drawable.speaker_fill);

                            // The previous row is scrolled to the top so the spoken row sits just
                            // below it; row 0 is scrolled to itself.
                            layoutManager.scrollToPositionWithOffset(lastPosition == 0 ? lastPosition : lastPosition - 1, 0);
                            setSpeakFilled(lastPosition);
                            // On row 0 the previous highlight is the last row, left over from the
                            // run before the wrap. For example, with 3 rows the ticks speak 0, 1,
                            // 2; then position 3 wraps to 0, and the next tick speaks row 0 and
                            // clears row 2.
                            if(lastPosition == 0){
                                setSpeak(adapter.getItemCount() - 1);
                            } else {
                                if (lastPosition - 1 >= 0) setSpeak(lastPosition - 1);
                            }
                        });
                    }
                    // An audio tap since lastPosition was read keeps the row it chose.
                    synchronized (WordsFragment.this) {
                        if (currentPosition == lastPosition) currentPosition++;
                    }
                } else if(adapter != null && lastPosition == adapter.getItemCount()){
                    synchronized (WordsFragment.this) {
                        if (currentPosition == lastPosition) currentPosition = 0;
                    }
                }
            }
        };

        // The period is shared with FlashcardFragment's auto-play.
        timer.scheduleAtFixedRate(timerTask, 0, FlashcardFragment.AUTO_PLAY_PERIOD);
    }

    /**
     * Stops auto-play. Since currentPosition has already moved one past the spoken row, the icons
     * on both that row and the one before are reset, and the speaker is marked as not playing.
     */
    @Override
    public void onPauseAutoSpeak() {
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            if(currentPosition - 1 >= 0) setSpeak(currentPosition - 1);
            setSpeak(currentPosition);
        }
        if (speakTextHelper != null) speakTextHelper.setPlaying(false);
    }

    /**
     * Switches between all words and favorites only. Nothing happens before the first adapter
     * exists. Any running auto-play is stopped as on an item click, and the position returns to
     * the top.
     */
    @Override
    public void onActionFavorite(boolean isFavorite) {
        if(adapter == null) return;
        this.isFavorite = isFavorite;
        if(isFavorite){
            loadFavorite();
        } else{
            // Leaving favorite mode hides the placeholder before the re-sort, which then sets it
            // again from the real result.
            showEmptyPlaceHolder(false);
            sortAsync.execute(this::sortWordByLevel, filterWords -> {
                adapter.setNewData(filterWords);
                return null;
            });
        }

        // Stopping happens right away, while the new data is still being loaded or sorted.
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            if (currentPosition - 1 >= 0) setSpeak(currentPosition - 1);
            setSpeak(currentPosition);
            if(autoPlayListener != null) autoPlayListener.onCompleted();
        }
        if (speakTextHelper != null) speakTextHelper.setPlaying(false);
        currentPosition = 0;
    }

    /**
     * Loads the favorites per level into the wordReviews lists, then re-sorts in favorite mode. An
     * empty result clears the adapter and shows the empty placeholder.
     */
    private void loadFavorite(){
        GetWordFavoriteHelper getWordFavoriteHelper = new GetWordFavoriteHelper(this::showLoadingPlaceHolder, (wordReviewsN1, wordReviewsN2, wordReviewsN3, wordReviewsN4, wordReviewsN5, wordReviewsN6, wordReviewsUnKnow) -> {
            this.wordReviewsN1 = wordReviewsN1;
            this.wordReviewsN2 = wordReviewsN2;
            this.wordReviewsN3 = wordReviewsN3;
            this.wordReviewsN4 = wordReviewsN4;
            this.wordReviewsN5 = wordReviewsN5;
            this.wordReviewsN6 = wordReviewsN6;
            this.wordReviewsUnKnow = wordReviewsUnKnow;
            sortAsync.execute(this::sortWordByLevel, filterWords -> {
                // Setting the placeholder here repeats the update sortWordByLevel already made.
                if(filterWords == null || filterWords.isEmpty()) {
                    showEmptyPlaceHolder(true);
                    adapter.setNewData(new ArrayList<>());
                } else {
                    showEmptyPlaceHolder(false);
                    adapter.setNewData(filterWords);
                }
                return null;
            });
        });
        getWordFavoriteHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Applies favorite changes posted by another screen. This override acts only on
     * FAVORITE_FLASHCARD events with a word; the adapter is updated by word, and in favorite mode
     * the matching wordsN entry too.
     */
    @Override
    public void onFavoriteEvent(EventFavoriteHelper eventFavoriteHelper) {
        super.onFavoriteEvent(eventFavoriteHelper);
        if (eventFavoriteHelper.getStateChange() == EventBusState.FAVORITE_FLASHCARD) {
            if (eventFavoriteHelper.getWord() == null) return;
            if (adapter != null) {
                adapter.setFavorite(eventFavoriteHelper.getWord(), eventFavoriteHelper.isFavorite());
                if(isFavorite) setFavorite(eventFavoriteHelper.getWord(), eventFavoriteHelper.isFavorite());
            }
        }
    }

    /**
     * Changes only rows that are laid out. An off-screen row keeps its icon until it is rebound.
     */
    public void setSpeakFilled(int position){
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ImageButton ib_speak = view.findViewById(R.id.btn_speak);
            ib_speak.setImageResource(preferenceHelper.isNightMode() ? R.drawable.speaker_fill_white : R.drawable.speaker_fill);
        }
    }

    /**
     * The opposite of setSpeakFilled: puts back the plain speaker icon, and likewise skips rows
     * that are not laid out.
     */
    public void setSpeak(int position){
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ImageButton ib_speak = view.findViewById(R.id.btn_speak);
            ib_speak.setImageResource(preferenceHelper.isNightMode() ? R.drawable.speaker_white : R.drawable.speaker);
        }
    }

    /**
     * Shows either the placeholder or the list, and shows the floating button, with animation,
     * only when there is something to play.
     */
    private void showEmptyPlaceHolder(boolean show){
        placeHolderTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // The same empty text is shown for every list type, not just favorites.
        placeHolderTv.setText(R.string.empty_favorite_word);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        if(autoPlayListener != null) autoPlayListener.onShowHideFloatButton(!show, true);
    }

    /**
     * Hides the list and the floating button, with no animation, until a loader or sort result
     * calls showEmptyPlaceHolder.
     */
    private void showLoadingPlaceHolder(){
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderTv.setText(R.string.loading);
        recyclerView.setVisibility(View.GONE);
        if(autoPlayListener != null) autoPlayListener.onShowHideFloatButton(false, false);
    }

    /**
     * Searches levels 6 down to 1, then unknown, and stops at the first match, so a word present
     * in several lists is updated only in the first. Entries without a word never match; word is
     * never null here.
     */
    private void setFavorite(String word, boolean isFavorite) {
        for (WordReview wordReview : wordsN6) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsN5) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsN4) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsN3) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsN2) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsN1) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
        for (WordReview wordReview : wordsUnKnown) {
            if (word.equals(wordReview.getWord())) {
                wordReview.setFavorite(isFavorite);
                return;
            }
        }
    }

    /**
     * Null until the first sort finishes and replaced on each setupRecyclerView, so callers should
     * not keep the returned reference.
     */
    public WordAdapter getAdapter() {
        return adapter;
    }

}
