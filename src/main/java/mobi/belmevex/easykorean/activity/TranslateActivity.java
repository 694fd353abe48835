/*
 * Shows the readers' translations of one article paragraph by paragraph, or a page where the user
 * writes a translation, and switches between the two modes. Both modes are drawn by showPage from
 * shared state: the translations list, isWriting, and the createid of the translation being shown.
 * Each fetch result replaces the list through onTranslations and redraws the page, and a post or a
 * vote that succeeds starts a new fetch. Text typed on the page reaches the inputs map through the
 * JavaScript bridge, keyed by paragraph index, and postTranslation reads it from there. An
 * optional player bar sends commands to the article's player over EventBus and follows its time
 * updates.
 */
package mobi.belmevex.easykorean.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.model.news.DetailNews;
import mobi.belmevex.easykorean.model.news.translation.NewsTranslation;
import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.language.StringHelper;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.news.PostNewsTranslateHelper;
import mobi.belmevex.easykorean.util.news.VoteHelper;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * The translations of an article (NewsActivity's translate button and menu): the readers'
 * translations into the app's language, one at a time under each paragraph, best rated first,
 * with a vote for or against each one not written on this device; and the user's own translation,
 * written in the page's text boxes and posted (again) with PostNewsTranslateHelper. The article's
 * audio keeps playing in NewsActivity, driven from here through EventAudioHelper messages.
 */
public class TranslateActivity extends BaseActivity {

    @BindView(R.id.root_ll)
    LinearLayout rootLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.author_tv)
    TextView authorTv;
    @BindView(R.id.prev_btn)
    ImageButton prevBtn;
    @BindView(R.id.next_btn)
    ImageButton nextBtn;
    @BindView(R.id.vote_up_btn)
    ImageButton voteUpBtn;
    @BindView(R.id.vote_down_btn)
    ImageButton voteDownBtn;
    @BindView(R.id.translate_wv)
    WebView webView;
    @BindView(R.id.audio_ll)
    LinearLayout audioLayout;
    @BindView(R.id.play_pause_btn)
    ImageButton playPauseButton;
    @BindView(R.id.replay_audio_btn)
    ImageButton replayAudioButton;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.total_time_tv)
    TextView totalTimeTv;
    @BindView(R.id.mode_btn)
    AppCompatButton modeBtn;
    @BindView(R.id.post_btn)
    AppCompatButton postBtn;

    private String idItem;
    /**
     * The title and body split into pieces. A piece's index is its key in inputs and in the posted
     * content.
     */
    private List<String> paragraphs;
    private HtmlHelper htmlHelper;
    private NewsViewModel newsViewModel;
    private final List<NewsTranslation> translations = new ArrayList<>();
    /** The createid of the translation shown, kept across reloads, which sort by votes. */
    private String shownCreateId;
    /**
     * True while the user's own translation page is shown, false while reading the others'
     * translations.
     */
    private boolean isWriting;
    /**
     * Set by the first fetch result. It tells "no translations" apart from "still loading".
     */
    private boolean isLoaded;
    /** The paragraphs written, by index; filled from the page's bridge thread. */
    private final Map<Integer, String> inputs = new ConcurrentHashMap<>();
    /**
     * Local copy of whether the article's player is playing, used only to choose the play/pause
     * icon.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, rootLayout);

        Bundle extras = getIntent().getExtras();
        DetailNews news = null;
        try {
            // Without extras, an empty string is parsed. A parse failure or a null leaves news
            // null, and the activity then finishes below.
            news = DetailNews.Companion.create(extras == null ? "" : extras.getString("detailNews", ""));
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        idItem = extras == null ? null : extras.getString("NewsIdItem");
        // The article's content and its item id are both required: the first to split the
        // paragraphs, the second for every fetch, post and vote.
        if (news == null || news.getContent() == null || idItem == null) {
            finish();
            return;
        }

        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.translate);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Title and body are joined with a break, so the title is split together with the body and
        // its pieces come first.
        paragraphs = HtmlHelper.splitSentences(news.getTitle() + "<br>" + news.getContent().getBody());
        htmlHelper = new HtmlHelper(this, 1);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be on for the page to call the bridge, which is how typed text reaches
        // inputs.
        webView.addJavascriptInterface(new TranslateInterface(), "JSInterface");
        setupTheme();
        setupAudio(extras);

        // prev and next step from the index of the translation shown. showTranslation ignores
        // steps past either end.
        prevBtn.setOnClickListener(v -> showTranslation(indexOfShown() - 1));
        nextBtn.setOnClickListener(v -> showTranslation(indexOfShown() + 1));
        voteUpBtn.setOnClickListener(v -> vote(1));
        voteDownBtn.setOnClickListener(v -> vote(-1));
        modeBtn.setOnClickListener(v -> {
            isWriting = !isWriting;
            showPage();
        });
        postBtn.setOnClickListener(v -> postTranslation());

        // Without translations (NewsActivity's badge hidden) the page opens on the user's own.
        isWriting = !extras.getBoolean("isTranslate", false);
        newsViewModel = NewsViewModel.Companion.newInstance(this);
        newsViewModel.getTranslationNewsLiveData().observe(this, this::onTranslations);
        // The first draw comes before the fetch. That is either the writing page, or the "loading"
        // label when reading.
        showPage();
        newsViewModel.fetchNewsTranslation(idItem);
        trackerEvent("translate", extras.getBoolean("isDifficult", false) ? "difficult" : "easy", "");
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean isDarkTheme = preferenceHelper.isNightMode();
        int textColor = ContextCompat.getColor(this, isDarkTheme ? R.color.colorTextDefaultNight : R.color.colorTextDefault);
        authorTv.setTextColor(textColor);
        currentTimeTv.setTextColor(textColor);
        totalTimeTv.setTextColor(textColor);
        webView.setBackgroundColor(ContextCompat.getColor(this, isDarkTheme ? R.color.colorBackgroundDark : R.color.colorBackgroundLightDark));
    }

    /**
     * Runs for every fetch, including the ones after a post or a vote. The list is replaced as a
     * whole, and a null list counts as empty.
     */
    private void onTranslations(List<NewsTranslation> list) {
        isLoaded = true;
        translations.clear();
        if (list != null) translations.addAll(list);
        // With nothing to read, the page switches to writing.
        if (translations.isEmpty()) isWriting = true;
        showPage();
    }

    private NewsTranslation myTranslation() {
        // The user's own translation is the first whose createid equals this device's id. With no
        // device id nothing matches.
        String deviceId = preferenceHelper.getDeviceId();
        for (NewsTranslation translation : translations) {
            if (deviceId != null && deviceId.equals(translation.getCreateId())) return translation;
        }
        return null;
    }

    /**
     * Finds the shown translation by createid rather than by position, because a reload can
     * reorder the list. Example: if a vote moves the shown translation from the third place to the
     * first, this returns 0 afterwards. When nothing matches, for example shownCreateId is null,
     * it falls back to 0, the first.
     */
    private int indexOfShown() {
        for (int i = 0; i < translations.size(); i++) {
            if (translations.get(i).getCreateId() != null && translations.get(i).getCreateId().equals(shownCreateId))
                return i;
        }
        return 0;
    }

    private void showTranslation(int index) {
        // Out-of-range steps are ignored, so prev on the first translation does nothing.
        if (index < 0 || index >= translations.size()) return;
        shownCreateId = translations.get(index).getCreateId();
        showPage();
    }

    private void showPage() {
        String html;
        // The mode button is hidden while there is nothing to read, so writing is then the only
        // page.
        modeBtn.setVisibility(translations.isEmpty() ? View.GONE : View.VISIBLE);
        if (isWriting) {
            NewsTranslation mine = myTranslation();
            // Inputs are refilled from the user's posted translation, trimmed and stripped of one
            // leading and one trailing quote. A paragraph left untouched is therefore posted again
            // as it was. Example: ' "Hello" ' becomes Hello.
            inputs.clear();
            if (mine != null && mine.getContent() != null) {
                HashMap<Integer, String> written = StringHelper.getContentTranslate(mine.getContent());
                for (Map.Entry<Integer, String> entry : written.entrySet())
                    inputs.put(entry.getKey(), entry.getValue().trim().replaceAll("^\"", "").replaceAll("\"$", ""));
            }
            html = htmlHelper.convertDict2Html(mine, paragraphs, mine != null);
            // "No translation yet" appears only after a fetch has come back empty. Before that,
            // the label reads as the user's own translation.
            authorTv.setText(translations.isEmpty() && isLoaded ? R.string.translation_none : R.string.my_translation);
            modeBtn.setText(R.string.read_translations);
            postBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            voteUpBtn.setVisibility(View.GONE);
            voteDownBtn.setVisibility(View.GONE);
        } else if (translations.isEmpty()) {
            // Nothing is loaded into the web view here, so the previous page stays until the fetch
            // returns.
            authorTv.setText(R.string.loading);
            return;
        } else {
            int index = indexOfShown();
            NewsTranslation translation = translations.get(index);
            // Pins the shown createid, so a fallback to index 0 keeps showing the same translation
            // after the next reload.
            shownCreateId = translation.getCreateId();
            html = htmlHelper.convertDict2Html(translation, paragraphs, false);
            String author = translation.getAuthor() != null && translation.getAuthor().getName() != null
                    ? translation.getAuthor().getName() : getString(R.string.anonymous);
            // The label shows the author, the rate, and the position among all translations
            // counted from 1. Example: the second of five shows 2 and 5.
            authorTv.setText(getString(R.string.translation_author, author, translation.getRate(), index + 1, translations.size()));
            modeBtn.setText(R.string.my_translation);
            postBtn.setVisibility(View.GONE);
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setEnabled(index > 0);
            nextBtn.setEnabled(index < translations.size() - 1);
            // the server takes no vote from a translation's own device
            boolean isMine = translation == myTranslation();
            voteUpBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
            voteDownBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Posts the paragraphs written as {"index": "text", ...}; with none written nothing is posted.
     */
    private void postTranslation() {
        // A LinkedHashMap keeps the paragraph order in the JSON.
        Map<String, String> content = new LinkedHashMap<>();
        // Only indexes of existing paragraphs are read. Any other key in inputs is left out, and
        // blank paragraphs are skipped. Example: with three paragraphs and inputs {0:" Hi ", 2:"
        // ", 5:"x"}, the content is {"0":"Hi"}.
        for (int i = 0; i < paragraphs.size(); i++) {
            String text = inputs.get(i);
            if (text != null && !text.trim().isEmpty()) content.put(String.valueOf(i), text.trim());
        }
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.translation_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until the callback runs, so a second tap cannot post the same
        // text twice.
        postBtn.setEnabled(false);
        new PostNewsTranslateHelper(this, isPosted -> {
            // The result is dropped if the activity is finishing by the time it arrives.
            if (isFinishing()) return;
            postBtn.setEnabled(true);
            Toast.makeText(this, isPosted ? R.string.translation_posted : R.string.translation_post_failed, Toast.LENGTH_SHORT).show();
            if (isPosted) {
                isWriting = false;
                // After a successful post the page shows the user's own translation, found by
                // device id once the reload arrives.
                shownCreateId = preferenceHelper.getDeviceId();
                newsViewModel.fetchNewsTranslation(idItem);
            }
        }).execute(idItem, new GsonBuilder().disableHtmlEscaping().create().toJson(content));
    }

    private void vote(int rate) {
        // Only called in reading mode, so the translation voted on is the one shown. The rate is
        // +1 or -1.
        if (translations.isEmpty()) return;
        NewsTranslation translation = translations.get(indexOfShown());
        new VoteHelper(this, isVoted -> {
            if (isFinishing()) return;
            Toast.makeText(this, isVoted ? R.string.vote_sent : R.string.vote_failed, Toast.LENGTH_SHORT).show();
            // A successful vote is followed by a reload, which shows the new rate and possibly a
            // new order.
            if (isVoted) newsViewModel.fetchNewsTranslation(idItem);
        }).execute(String.valueOf(rate), idItem, translation.getCreateId());
    }

    /**
     * The player bar mirrors NewsActivity's player (its state at the start, then its UPDATE_TIME and
     * AUDIO_COMPLETED messages); its buttons send the commands NewsActivity's player carries out.
     */
    private void setupAudio(Bundle extras) {
        if (!extras.getBoolean("hasAudio", false)) {
            audioLayout.setVisibility(View.GONE);
            return;
        }
        audioLayout.setVisibility(View.VISIBLE);
        isPlaying = extras.getBoolean("isPlaying", false);
        // Duration and position are in milliseconds, the unit that time() formats.
        seekBar.setMax(extras.getInt("duration", 0));
        seekBar.setProgress(extras.getInt("current", 0));
        totalTimeTv.setText(time(seekBar.getMax()));
        currentTimeTv.setText(time(seekBar.getProgress()));
        updateAudioIcons();

        playPauseButton.setOnClickListener(v -> {
            // The icon flips at once, before the player has answered.
            isPlaying = !isPlaying;
            updateAudioIcons();
            EventBus.getDefault().post(new EventAudioHelper(EventBusState.PLAY_PAUSE));
        });
        findViewById(R.id.skip_back_btn).setOnClickListener(v -> EventBus.getDefault().post(new EventAudioHelper(EventBusState.SKIP_BACK)));
        findViewById(R.id.skip_next_btn).setOnClickListener(v -> EventBus.getDefault().post(new EventAudioHelper(EventBusState.SKIP_NEXT)));
        replayAudioButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventAudioHelper(EventBusState.REPEAT));
            updateAudioIcons();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags are sent as seeks. Progress set from UPDATE_TIME is not
                // echoed back to the player.
                if (fromUser) EventBus.getDefault().post(new EventAudioHelper(EventBusState.SEEK_BAR, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void updateAudioIcons() {
        playPauseButton.setImageResource(isPlaying ? R.drawable.ic_pause_filled : R.drawable.ic_play_filled);
        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio()
                ? (preferenceHelper.isNightMode() ? R.drawable.replay_checked_night : R.drawable.replay_checked)
                : R.drawable.replay_unchecked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEvent(EventAudioHelper event) {
        // Events are ignored when the article has no audio and the bar is hidden.
        if (audioLayout == null || audioLayout.getVisibility() != View.VISIBLE) return;
        if (event.getStateChange() == EventBusState.UPDATE_TIME) {
            seekBar.setProgress(event.getCurrent());
            currentTimeTv.setText(time(event.getCurrent()));
        } else if (event.getStateChange() == EventBusState.AUDIO_COMPLETED && !preferenceHelper.isReplayAudio()) {
            isPlaying = false;
            seekBar.setProgress(0);
            currentTimeTv.setText(time(0));
            updateAudioIcons();
        }
    }

    /** m:ss, e.g. 185000 ms gives 3:05. */
    private static String time(int ms) {
        return String.format(Locale.getDefault(), "%d:%02d", ms / 60000, ms / 1000 % 60);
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
        // The bridge is removed and the web view destroyed before super.onDestroy. The view is
        // null when the binding was cleared.
        if (webView != null) {
            webView.removeJavascriptInterface("JSInterface");
            webView.destroy();
        }
        if (newsViewModel != null) newsViewModel.clearDisposable();
        super.onDestroy();
    }

    /** The bridge "JSInterface" of assets/html/news_translate.html. */
    class TranslateInterface {
        @JavascriptInterface
        public void onInputChange(int index, String text) {
            if (text != null) inputs.put(index, text);
        }
    }
}
