/*
 * Splits an article's HTML into sentences and shows them one at a time in a WebView, with
 * previous, next, listen and repeat buttons. The sentences come from the "sentences" extra or,
 * failing that, from the view model fetching the article by "NewsIdItem". listen records when
 * reading starts and passes plain text to SpeakTextHelper. Its finish callback, onSpoken, posts
 * speakAgain on the main handler when repeat is on. Changing sentence, starting a reading, turning
 * repeat off and destroying the screen each cancel any pending re-read first.
 */
package mobi.belmevex.easykorean.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.model.news.DetailNews;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.viewmodel.NewsViewModel;

/**
 * Listen and repeat (NewsActivity's headphones menu): the article's sentences one at a time, as
 * the listen badge counts them. The speaker reads the sentence aloud; the user says it after it.
 * With repeat on, the sentence is read again after a pause as long as its reading took, until
 * repeat is turned off or another sentence is chosen. A tip explains this once.
 */
public class ListenRepeatActivity extends BaseActivity {

    @BindView(R.id.root_ll)
    LinearLayout rootLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.sentence_wv)
    WebView webView;
    @BindView(R.id.source_tv)
    TextView sourceTv;
    @BindView(R.id.prev_btn)
    ImageButton prevBtn;
    @BindView(R.id.listen_btn)
    ImageButton listenBtn;
    @BindView(R.id.repeat_btn)
    ImageButton repeatBtn;
    @BindView(R.id.next_btn)
    ImageButton nextBtn;

    /**
     * Article sentences in order; current indexes into this list and is kept in range by the
     * checks in show and step.
     */
    private final List<String> sentences = new ArrayList<>();
    private int current;
    private boolean isRepeat;
    /**
     * Uptime in ms when the last reading began; onSpoken measures the pause from it.
     */
    private long speakStartedAt;
    private HtmlHelper htmlHelper;
    private SpeakTextHelper speakTextHelper;
    private NewsViewModel newsViewModel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel it.
     */
    private final Runnable speakAgain = this::listen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_repeat);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, rootLayout);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.listen_repeat);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        htmlHelper = new HtmlHelper(this, 2);
        // The helper's callback is a Kotlin function, so it returns Unit.INSTANCE; it leads to
        // onSpoken.
        speakTextHelper = new SpeakTextHelper(this, () -> {
            onSpoken();
            return Unit.INSTANCE;
        });
        setupTheme();

        prevBtn.setOnClickListener(v -> step(current - 1));
        nextBtn.setOnClickListener(v -> step(current + 1));
        listenBtn.setOnClickListener(v -> listen());
        // Turning repeat off drops a pending re-read; turning it on reads nothing by itself, and
        // the next finished reading schedules the re-read.
        repeatBtn.setOnClickListener(v -> {
            isRepeat = !isRepeat;
            if (!isRepeat) handler.removeCallbacks(speakAgain);
            updateRepeatIcon();
        });
        updateRepeatIcon();

        Bundle extras = getIntent().getExtras();
        String html = extras == null ? null : extras.getString("sentences");
        // The tracker label is "difficult" only when the extra is true; missing extras count as
        // "easy".
        trackerEvent("listen_repeat", extras != null && extras.getBoolean("isDifficult") ? "difficult" : "easy", "");
        // Sentences passed in take priority; with neither extra the screen stays empty and listen
        // does nothing.
        if (html != null) {
            setArticle(html, extras.getString("source"));
        } else if (extras != null && extras.getString("NewsIdItem") != null) {
            // opened before the article was loaded: load it here
            newsViewModel = NewsViewModel.Companion.newInstance(this);
            newsViewModel.getDetailNewsLiveData().observe(this, this::onDetail);
            newsViewModel.fetchNewsDetail(extras.getString("NewsIdItem"));
        }
        showTip();
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean isDarkTheme = preferenceHelper.isNightMode();
        int textColor = ContextCompat.getColor(this, isDarkTheme ? R.color.colorTextDefaultNight : R.color.colorTextDefault);
        countTv.setTextColor(textColor);
        sourceTv.setTextColor(textColor);
        webView.setBackgroundColor(ContextCompat.getColor(this, isDarkTheme ? R.color.colorBackgroundDark : R.color.colorBackgroundLightDark));
    }

    private void onDetail(DetailNews news) {
        // The title is joined to the body with a line break so that it comes first among the split
        // sentences.
        if (news != null && news.getContent() != null)
            setArticle(news.getTitle() + "<br>" + news.getContent().getBody(), news.getSource());
    }

    private void setArticle(String html, String source) {
        sentences.clear();
        // If the split gives nothing, show(0) returns early, and the count, text and buttons stay
        // as they were.
        sentences.addAll(HtmlHelper.splitSentences(html));
        sourceTv.setText(source == null || source.isEmpty() ? "" : getString(R.string.source_news, source));
        show(0);
    }

    private void show(int index) {
        if (index < 0 || index >= sentences.size()) return;
        // Changing sentence drops the pending re-read of the old sentence.
        handler.removeCallbacks(speakAgain);
        current = index;
        // The count is one-based: index 0 of 12 sentences passes 1 and 12.
        countTv.setText(getString(R.string.sentence_count, index + 1, sentences.size()));
        webView.loadDataWithBaseURL(null, htmlHelper.stringSentenceHtml(sentences.get(index)), "text/html", "utf-8", null);
        // Previous is disabled on the first sentence and next on the last, so both are off when
        // there is only one sentence.
        prevBtn.setEnabled(index > 0);
        nextBtn.setEnabled(index < sentences.size() - 1);
    }

    /** Shows the sentence and reads it at once. */
    private void step(int index) {
        if (index < 0 || index >= sentences.size()) return;
        show(index);
        listen();
    }

    private void listen() {
        if (sentences.isEmpty() || isFinishing()) return;
        handler.removeCallbacks(speakAgain);
        speakStartedAt = SystemClock.uptimeMillis();
        // The sentence is HTML, so it is reduced to plain text and trimmed before it is spoken.
        String text = Html.fromHtml(sentences.get(current), Html.FROM_HTML_MODE_COMPACT).toString().trim();
        speakTextHelper.speakText(text, listenBtn, null, false, R.drawable.speaker, R.drawable.speaker_fill);
    }

    /** The user's turn: as long as the reading took (at least a second), then the sentence again. */
    private void onSpoken() {
        if (!isRepeat || isFinishing()) return;
        // The pause lasts as long as the reading took, with a minimum of 1000 ms: a 2400 ms
        // reading gives a 2400 ms pause and a 600 ms reading gives 1000 ms. The isFinishing check
        // keeps a re-read from being queued while the screen closes.
        handler.postDelayed(speakAgain, Math.max(1000, SystemClock.uptimeMillis() - speakStartedAt));
    }

    private void updateRepeatIcon() {
        repeatBtn.setImageResource(isRepeat
                ? (preferenceHelper.isNightMode() ? R.drawable.replay_checked_night : R.drawable.replay_checked)
                : R.drawable.replay_unchecked);
    }

    private void showTip() {
        // The flag is saved before the alert shows, so the tip appears only once.
        if (preferenceHelper.showedTipListenRepeat()) return;
        preferenceHelper.setShowedTipListenRepeat(true);
        AlertHelper.showTipAlert(this, R.drawable.ic_tip, getString(R.string.tip_listen_repeat_title),
                getString(R.string.tip_listen_repeat_desc), null);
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
        // Cancels the pending re-read before the speech helper shuts down, then frees the view
        // model's subscriptions and the WebView.
        handler.removeCallbacks(speakAgain);
        if (speakTextHelper != null) speakTextHelper.shutdown();
        if (newsViewModel != null) newsViewModel.clearDisposable();
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
