/*
 * Mirrors the words held by WordsFragment's WordAdapter. On each resume, attachToWordList finds
 * that adapter among the parent manager's fragments and registers listObserver on it. reload then
 * copies the adapter's items into words whenever the adapter reports a full change or a removal.
 * index and showBack choose the card and the side that showCard draws, from the stored
 * WordReviewItem and the flashcard settings. Auto-play is a Runnable that reposts itself on the
 * main Handler from autoPosition up to the end of the list; pausing, switching the favourite set
 * and onDestroy cancel it.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.WordAdapter;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.FavoriteListener;
import mobi.belmevex.easykorean.listener.SpeakCallback;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventFavoriteHelper;
import mobi.belmevex.easykorean.util.notification.FlashcardWorker;

/**
 * The flashcard page of the word review screen. It shows the words of the list page, in the
 * list's order and filter, one card at a time: a tap turns the card, and "don't know", "not sure"
 * and "remember" store the word's remember state (1, 2, 3), schedule its reminder and go on.
 * What each side shows comes from FlashcardSettingsBSDF.
 */
public class FlashcardFragment extends BaseFragment implements SpeakCallback, FavoriteListener {
    /** Auto-play shows and speaks one card per period. */
    static final long AUTO_PLAY_PERIOD = 3000;

    /**
     * This handler uses the main looper, so the auto-play ticks run on the UI thread, where they
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only full changes and removals reload the cards. Other notifications, such as
     * notifyItemChanged, leave words and index as they are.
     */
    private final RecyclerView.AdapterDataObserver listObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            reload();
        }
    };
    /**
     * This is a copy, so later edits to the adapter's list do not shift cards until the next
     * reload.
     */
    private List<WordReview> words = new ArrayList<>();
    private WordAdapter observedAdapter;
    /**
     * index stays inside words, or is 0 when words is empty: reload resets it, move wraps it, and
     * auto-play sets it only after a range check.
     */
    private int index = 0;
    private boolean showBack = false;
    /**
     * -1 means auto-play is off. Any value outside the list stops the next tick.
     */
    private int autoPosition = -1;
    private SpeakTextHelper speakTextHelper;
    private WordsFragment.AutoPlayListener autoPlayListener;

    private View cardView;
    private TextView placeHolderTv;
    private TextView positionTv;
    private TextView wordTv;
    private TextView phoneticTv;
    private TextView meanTv;
    private ImageButton favoriteBtn;
    private Button[] rememberBtns;

    private final Runnable autoPlayTick = new Runnable() {
        @Override
        public void run() {
            // With three words and auto-play started on index 1, the ticks show cards 1 and 2.
            // autoPosition then reaches 3, so playback stops and the listener is told it is
            // complete.
            if (autoPosition < 0 || autoPosition >= words.size()) {
                onPauseAutoSpeak();
                if (autoPlayListener != null) autoPlayListener.onCompleted();
                return;
            }
            // Post-increment shows the card at autoPosition, and the next tick moves to the
            // following card.
            index = autoPosition++;
            showBack = false;
            showCard();
            speak();
            // The next card comes a fixed AUTO_PLAY_PERIOD (3000 ms) later, however long the
            // speech takes.
            handler.postDelayed(this, AUTO_PLAY_PERIOD);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Completion is reported only when the host activity implements the listener.
        if (context instanceof WordsFragment.AutoPlayListener) {
            autoPlayListener = (WordsFragment.AutoPlayListener) context;
        }
    }

    @Override
    public void onDetach() {
        autoPlayListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The speech helper is created in onCreate and shut down in onDestroy, so it outlives any
        // re-creation of the view.
        speakTextHelper = new SpeakTextHelper(getContext(), null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flashcard, container, false);
        // BaseFragment.onAttach has already built a helper on the same preferences file; this line
        // replaces it.
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.korean_news");
        cardView = view.findViewById(R.id.card_view);
        placeHolderTv = view.findViewById(R.id.place_holder_tv);
        positionTv = view.findViewById(R.id.position_tv);
        wordTv = view.findViewById(R.id.word_tv);
        phoneticTv = view.findViewById(R.id.phonetic_tv);
        meanTv = view.findViewById(R.id.mean_tv);
        favoriteBtn = view.findViewById(R.id.btn_favorite);
        // The array order decides the stored value: button i stores i + 1, so don't know is 1, not
        // sure is 2 and remember is 3.
        rememberBtns = new Button[]{view.findViewById(R.id.btn_dont_know),
                view.findViewById(R.id.btn_not_sure), view.findViewById(R.id.btn_remember)};

        // A tap flips the side only; index is unchanged.
        cardView.setOnClickListener(v -> {
            showBack = !showBack;
            showCard();
        });
        view.findViewById(R.id.btn_prev).setOnClickListener(v -> move(-1));
        view.findViewById(R.id.btn_next).setOnClickListener(v -> move(1));
        view.findViewById(R.id.btn_speak).setOnClickListener(v -> speak());
        favoriteBtn.setOnClickListener(v -> toggleFavorite());
        for (int i = 0; i < rememberBtns.length; i++) {
            final int remember = i + 1;
            rememberBtns[i].setOnClickListener(v -> rate(remember));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup is repeated on every resume because WordsFragment may have built a new
        // adapter since the last one.
        attachToWordList();
    }

    /** Follows the list page's adapter, which WordsFragment builds once its first sort is done. */
    private void attachToWordList() {
        WordAdapter adapter = null;
        // If more than one WordsFragment is present, the last one found wins. If there is none,
        // the adapter is null and the empty placeholder shows.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof WordsFragment) adapter = ((WordsFragment) fragment).getAdapter();
        }
        // The observer is registered only when the adapter changes, because registering the same
        // observer twice on an adapter throws IllegalStateException.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) observedAdapter.unregisterAdapterDataObserver(listObserver);
            observedAdapter = adapter;
            if (adapter != null) adapter.registerAdapterDataObserver(listObserver);
        }
        // reload runs on every resume, even when the adapter is unchanged.
        reload();
    }

    private void reload() {
        // A missing adapter or item list gives an empty list, so showCard shows the placeholder.
        words = observedAdapter != null && observedAdapter.getItems() != null
                ? new ArrayList<>(observedAdapter.getItems()) : new ArrayList<>();
        // A still-valid index is kept; otherwise the first card is shown. For example, being on
        // card 5 of 5 when the list shrinks to 3 gives index 0.
        if (index >= words.size()) index = 0;
        showBack = false;
        showCard();
    }

    /** Shows the current card; also called when the flashcard settings change. */
    public void showCard() {
        // cardView is null before onCreateView and after onDestroyView. Calls from settings
        // changes at those times do nothing.
        if (cardView == null) return;
        boolean empty = words.isEmpty();
        placeHolderTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        cardView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) return;

        WordReview word = words.get(index);
        WordReviewItem stored = WordReviewDB.loadWord(word.getWord());
        // The stored meaning is used unless it is null or the value EdittextDF writes for new
        // rows; the list's meaning is used otherwise. Phonetic likewise falls back when the stored
        // one is null or empty.
        String mean = stored != null && stored.getMean() != null && !stored.getMean().equals("。。。")
                ? stored.getMean() : word.getMean();
        String phonetic = stored != null && stored.getPhonetic() != null && !stored.getPhonetic().isEmpty()
                ? stored.getPhonetic() : word.getPhonetic();
        // getFlashcardSettings is asked per field and per side. INVISIBLE keeps a hidden field's
        // space, so the card layout does not jump between sides.
        boolean front = !showBack;

        // The position is shown 1-based, so index 2 of 10 words reads "3/10".
        positionTv.setText((index + 1) + "/" + words.size());
        wordTv.setText(word.getWord());
        wordTv.setVisibility(preferenceHelper.getFlashcardSettings("w", front) ? View.VISIBLE : View.INVISIBLE);
        phoneticTv.setText(phonetic == null ? "" : phonetic);
        phoneticTv.setVisibility(preferenceHelper.getFlashcardSettings("p", front) ? View.VISIBLE : View.INVISIBLE);
        meanTv.setText(mean == null ? "" : mean);
        meanTv.setVisibility(preferenceHelper.getFlashcardSettings("m", front) ? View.VISIBLE : View.INVISIBLE);
        favoriteBtn.setImageResource(word.getFavorite() ? R.drawable.ic_favorite_gray_filled : R.drawable.ic_favorite_gray);
        // A stored remember value outside 1 to 3, such as 0 for a word never rated, selects no
        // button.
        int remember = WordReviewDB.getRemember(word.getWord());
        for (int i = 0; i < rememberBtns.length; i++) rememberBtns[i].setSelected(remember == i + 1);
    }

    private void move(int step) {
        if (words.isEmpty()) return;
        // Adding words.size() keeps the value positive before the modulo. Index 0 with step -1 on
        // five words gives (0 - 1 + 5) % 5 = 4, and the last card with step 1 wraps to 0.
        index = (index + step + words.size()) % words.size();
        showBack = false;
        showCard();
    }

    /**
     * Stores the remember state (a word not stored yet is saved first), schedules the word's
     * reminder unless notifications are turned off, and shows the next card.
     */
    private void rate(int remember) {
        if (words.isEmpty()) return;
        WordReview word = words.get(index);
        // An unsaved word gets a row first, so setRemember has something to update.
        if (WordReviewDB.loadWord(word.getWord()) == null) {
            WordReviewDB.saveWordReview(new WordReviewItem(word));
        }
        WordReviewDB.setRemember(word.getWord(), remember);
        if (preferenceHelper.getTypeNotification() != 0 && getContext() != null) {
            // The word is reloaded after setRemember, so the reminder is built from the row that
            // carries the new remember value.
            FlashcardWorker.Companion.startRemindFlashcard(getContext().getApplicationContext(),
                    new WordReview(WordReviewDB.loadWord(word.getWord())));
        }
        // Rating always moves on, and rating the last card goes back to the first one.
        move(1);
    }

    private void toggleFavorite() {
        if (words.isEmpty()) return;
        WordReview word = words.get(index);
        boolean newFavorite = !word.getFavorite();
        // The card's flag changes, and the event is posted, only when the database update
        // succeeds. On failure the screen stays as it was.
        if (WordReviewDB.setFavorite(word.getWord(), word.getLevel(), newFavorite)) {
            word.setFavorite(newFavorite);
            // WordsFragment applies FAVORITE_FLASHCARD to its rows.
            EventBus.getDefault().post(new EventFavoriteHelper(EventBusState.FAVORITE_FLASHCARD, word.getWord(), newFavorite));
            showCard();
        }
    }

    private void speak() {
        if (words.isEmpty() || speakTextHelper == null) return;
        // Only the word itself is spoken, never its meaning or phonetic.
        speakTextHelper.speakText(words.get(index).getWord(), null, null,
                false, R.drawable.speaker, R.drawable.speaker_fill);
    }

    /** Plays from the current card to the last one, then reports completion to the screen. */
    @Override
    public void onAutoSpeak() {
        // Pending ticks are removed first, so a second call restarts playback instead of running
        // two chains at once.
        handler.removeCallbacks(autoPlayTick);
        autoPosition = index;
        // The first tick goes through the handler, so the current card is shown and spoken right
        // away and the next one follows AUTO_PLAY_PERIOD later.
        handler.post(autoPlayTick);
    }

    @Override
    public void onPauseAutoSpeak() {
        handler.removeCallbacks(autoPlayTick);
        // Setting -1 makes any tick that still runs stop straight away.
        autoPosition = -1;
        if (speakTextHelper != null) speakTextHelper.setPlaying(false);
    }

    /** The list page reloads its words for the new set; the cards follow through the observer. */
    @Override
    public void onActionFavorite(boolean isFavorite) {
        onPauseAutoSpeak();
        // The next card shown is the first of the new set, once the observer's reload shows it.
        index = 0;
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives this view, so the observer is removed here and registered again on
        // the next resume. A null cardView turns showCard into a no-op until the views return.
        if (observedAdapter != null) observedAdapter.unregisterAdapterDataObserver(listObserver);
        observedAdapter = null;
        cardView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The auto-play chain is stopped before the speech helper is shut down, so no tick can
        // call speak on a helper that is already shut down.
        handler.removeCallbacks(autoPlayTick);
        if (speakTextHelper != null) speakTextHelper.shutdown();
        super.onDestroy();
    }
}
