/*
 * Shows one sentence with its meaning and, below it, a list built by analysing that sentence in
 * the background. onCreate reads the SENTENCE and MEAN extras and starts SentenceAnalyticHelper on
 * a thread pool. When the result list arrives, it creates the HandlerThreadWord and passes both to
 * the RecyclerView adapter; the thread's listener writes transcription and meaning into the
 * adapter's view holders. Copy and speak actions from rows come back through copySpeakCallback.
 * For users without premium data, a banner and an interstitial are shown, and the content margins
 * follow the banner height.
 */
package mobi.belmevex.easykorean.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.SentenceAnalyticAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.AdsInterval;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.listener.CopySpeakCallback;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.app.BottomSheetHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.ui.LayoutHelper;
import mobi.belmevex.easykorean.util.word.HandlerThreadWord;
import mobi.belmevex.easykorean.util.word.SentenceAnalyticHelper;
import mobi.belmevex.easykorean.view.furiganaview.FuriganaView;

public class SentenceAnalyticActivity extends BaseActivity implements BannerEvent {

    /**
     * Created in onCreate and shut down in onDestroy; used for direct speech and also handed to
     * the voice-choice sheet.
     */
    private SpeakTextHelper speakTextHelper;
    /**
     * Stays null until the analysis list arrives, so onDestroy must null-check it.
     */
    private HandlerThreadWord<SentenceAnalyticAdapter.ViewHolder> mHandlerThreadWord;

    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;
    @BindView(R.id.fv)
    FuriganaView fv;
    @BindView(R.id.mean_tv)
    TextView meanTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    @BindColor(R.color.colorKindMatchesNight)
    int colorKindMatchesNight;
    @BindColor(R.color.colorKindMatches)
    int colorKindMatches;
    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorTextGrayNight)
    int colorTextGrayNight;

    /**
     * Given to the adapter so that row buttons reach the clipboard and speech through this
     * activity.
     */
    private final CopySpeakCallback copySpeakCallback = new CopySpeakCallback() {
        @Override
        public void copy(String sentence) {
            // Rows may fire while the activity is closing; copying is then skipped silently.
            if (isFinishing() || isDestroyed()) return;
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy_sentence", sentence);

            // Without a clipboard service nothing is copied and no toast is shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(SentenceAnalyticActivity.this, R.string.copied, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void speak(String text) {
            // On the first speak request ever, the voice-choice sheet opens instead of speaking
            // and the flag is stored, so every later request speaks straight away.
            if (!preferenceHelper.isShowTipMachineVoice()) {
                showDialogVoice(text);
                preferenceHelper.setShowTipMachineVoice(true);
            }
            else
                speakTextHelper.speakText(text, null, null, false, R.drawable.speaker, R.drawable.speaker_fill);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_analytic);
        // Fills the bound views and colours, so it must follow setContentView and come before
        // setupTheme, which reads them.
        ButterKnife.bind(this);

        ActivityHelper.applyEdgeToEdgeAndInsets(this, rootLayout);

        speakTextHelper = new SpeakTextHelper(this, null);

        setupTheme();

        Intent intent = getIntent();
        if (intent != null) {
            String sentence = intent.getStringExtra("SENTENCE");
            String mean = intent.getStringExtra("MEAN");
            String transcription = intent.getStringExtra("TRANSCRIPTION");

            // A missing or empty sentence leaves the page with no text and no adapter, and no
            // background work starts.
            if (sentence != null && !sentence.isEmpty()) {
                TextPaint textPaintMatch = new TextPaint();
                textPaintMatch.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSizeFrag_lv3));
                textPaintMatch.setAntiAlias(true);
                textPaintMatch.setColor(preferenceHelper.isNightMode() ? colorKindMatchesNight : colorKindMatches);
                textPaintMatch.setDither(true);
                textPaintMatch.setStyle(Paint.Style.FILL);
                textPaintMatch.setStrokeJoin(Paint.Join.ROUND);

                fv.setText(sentence);
                // The meaning is trimmed of surrounding whitespace; a null meaning keeps the
                // layout's default text.
                if (meanTv != null && mean != null)
                    meanTv.setText(mean.trim());


                // The handler thread and adapter are created only when results arrive. If the
                // activity closes first, onDestroy finds mHandlerThreadWord null, and results
                // arriving after it are dropped, so no thread is started that nothing quits.
                SentenceAnalyticHelper sentenceAnalyticHelper = new SentenceAnalyticHelper(null
                        , list -> {
                    if (isDestroyed()) return;
                    setUpHandlerThreadWord();
                    rv.setHasFixedSize(true);

                    // Row clicks open DetailActivity with the clicked string as QUERY; the handler
                    // thread is passed so rows can request word data.
                    SentenceAnalyticAdapter sentenceAnalyticAdapter = new SentenceAnalyticAdapter(list, copySpeakCallback,
                            s -> {
                                Intent intentDetail = new Intent(this, DetailActivity.class);
                                intentDetail.putExtra("QUERY", s);
                                startActivity(intentDetail);
                            }, this, mHandlerThreadWord);
                    rv.setAdapter(sentenceAnalyticAdapter);
                });
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                sentenceAnalyticHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sentence});
            }
        }

        // Null user data counts as non-premium, so ads are set up in that case too.
        if (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsBanner = new AdsBanner(this, getLifecycle());
            adsBanner.createBanner(containerAdView, false);

            adsInterval = new AdsInterval(this,getSupportFragmentManager());
            adsInterval.showIntervalAds();
        }

    }

    private void showDialogVoice(String text) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager == null) return;

        BottomSheetHelper.Companion.showSelectVoice(this, text,
                preferenceHelper, speakTextHelper, false, null);
    }

    private void setUpHandlerThreadWord() {
        // The no-argument Handler uses the looper of the calling thread, so listener callbacks are
        // posted back to that thread.
        Handler responseHandler = new Handler();
        mHandlerThreadWord = new HandlerThreadWord<>(SentenceAnalyticActivity.this, responseHandler);
        mHandlerThreadWord.setHandlerWordListener((target, kanji, transcription, mean, isDisChanged, start) -> {
            // A null target means there is no view holder to update, so that result is dropped.
            if(target != null)
                target.setData(transcription, mean, isDisChanged, start);
        });
        mHandlerThreadWord.start();
        mHandlerThreadWord.getLooper();
    }

    @Override
    protected void onDestroy() {
        if(mHandlerThreadWord != null){
            // Queued lookups are dropped before the thread quits.
            mHandlerThreadWord.clearQueue();
            mHandlerThreadWord.quit();
        }
		
		if(speakTextHelper != null) {
            speakTextHelper.shutdown();
        }

        // The interstitial is shown again on leaving, under the same non-premium test as in
        // onCreate.
        if (adsInterval != null && (preferenceHelper.getUserData() == null
                || !preferenceHelper.getUserData().isUserPremium())) {
            adsInterval.showIntervalAds();
        }
		
        super.onDestroy();
    }

    @Override
    public void setupTheme() {
        super.setupTheme();

        boolean isNightMode = preferenceHelper.isNightMode();

        rootLayout.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        contentLayout.setBackgroundResource(isNightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);

        // Night mode uses the gray night colour for the meaning; day mode uses the default text
        // colour.
        meanTv.setTextColor(isNightMode ? colorTextGrayNight : colorTextDefault);
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        // The cast relies on contentLayout sitting directly inside a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams();

        int marginVertical = LayoutHelper.dpToPx(4, this);
        int marginHorizontal = LayoutHelper.dpToPx(8, this);
        // Only the bottom margin grows with the banner: at density 2 with a 100 px banner, the
        // sides get 16 px, the top 8 px and the bottom 108 px.
        params.setMargins(marginHorizontal, marginVertical, marginHorizontal, bannerHeight + marginVertical);

        contentLayout.setLayoutParams(params);
    }

    @Override
    public void onAdsmobEvent(AdsHelper adsHelper) {
        super.onAdsmobEvent(adsHelper);
        // When ads are removed, the banner is hidden and the bottom margin drops back to the 4 dp
        // base.
        if(adsHelper.getState() == AdsHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }
}
