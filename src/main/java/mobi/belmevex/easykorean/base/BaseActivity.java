package mobi.belmevex.easykorean.base;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.fragment.PremiumBSDF;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.AdsInterval;
import mobi.belmevex.easykorean.google.admob.AdsReward;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.util.app.EventState;
import mobi.belmevex.easykorean.util.app.GlobalHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;
import mobi.belmevex.easykorean.viewmodel.BillingViewModel;

/**
 * Base of the app's screens. preferenceHelper is ready before the subclass's onCreate code runs;
 * the screen takes the day or night theme stored in the preferences; it gets the app's EventBus
 * messages (on the main thread) from onCreate to onDestroy, also while another screen is in
 * front; the time it is in front, from resume to pause, adds to the time on app. setupTheme() is
 * a hook the subclasses call themselves once their views are bound. The ads fields are filled by
 * the subclasses for free users.
 */
public class BaseActivity extends AppCompatActivity implements BannerEvent {
    protected PreferenceHelper preferenceHelper;
    protected AdsBanner adsBanner;
    protected AdsReward adsReward;
    protected AdsInterval adsInterval;
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.korean_news");
        // The night mode chosen since the app started (AnalyticsApp set the one stored then).
        int nightMode = preferenceHelper.isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) AppCompatDelegate.setDefaultNightMode(nightMode);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        preferenceHelper.setTimeOnApp(SystemClock.elapsedRealtime() - resumedAt);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Status bar in the day or night colour. */
    public void setupTheme() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this,
                preferenceHelper.isNightMode() ? R.color.colorPrimaryDarkNight : R.color.colorPrimaryDark));
    }

    /** Builds the screen again, e.g. in the night mode or language just chosen. */
    protected void resetActivity() {
        recreate();
    }

    public void trackerEvent(String category, String action, String label) {
        GlobalHelper.trackEvent(this, category, action, label);
    }

    /** The height of the ad banner shown at the bottom; screens with a banner make room for it. */
    @Override
    public void updateContentViewWithBanner(int height) {
    }

    /** Upgrade and restore asked from the settings; only the screen in front acts on them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsEvent(EventSettingsHelper event) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        switch (event.getStateChange()) {
            case UPGRADE_PREMIUM:
                PremiumBSDF premiumBSDF = new PremiumBSDF();
                premiumBSDF.show(getSupportFragmentManager(), premiumBSDF.getTag());
                break;
            case RESTORE_PURCHASE:
                BillingViewModel.Companion.newInstance(this).restore(true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsmobEvent(AdsHelper event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVideoEvent(PlayVideoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventState event) {
    }
}
