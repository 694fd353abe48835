/*
 * Places an adaptive AdMob banner into a caller's LinearLayout and ties the ad view to the host's
 * lifecycle. The constructor reads the ad settings from preferences and registers this object as a
 * lifecycle observer, so resume, pause and destroy reach the ad view once createBanner has made
 * one. createBanner first checks isShowAble, then waits for the first layout pass so loadBanner
 * can size the ad from the container's measured width. The load listener then shows the container
 * at the computed height and, for non-medium banners, reports that height to the activity through
 * BannerEvent.
 */
package mobi.belmevex.easykorean.google.admob;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.base.BaseAudioAcitivty;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class AdsBanner implements LifecycleObserver {

    private final PreferenceHelper preferenceHelper;

    private String idBanner;

    // interface
    private final BannerEvent bannerEvent;

    // settings ad
    private int adpress;
    private float probBanner;

    // banner
    private AdView mAdView;
    private LinearLayout containerAdView;
    /**
     * Set once the first load request is sent, so later layout passes never send a second request
     * for this instance.
     */
    private boolean isLoaded = false;
    /**
     * Pixel height of the chosen ad size, computed in loadBanner before the request and applied to
     * the container when the ad arrives.
     */
    private int heightContainer = 0;

    // system
    private final Lifecycle lifecycle;
    private final Activity activity;

    public AdsBanner(Activity activity, Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(activity, "eup.mobi.korean_news");
        // The activity must implement BannerEvent; otherwise this cast throws ClassCastException
        // during construction.
        this.bannerEvent = (BannerEvent) activity;
        initDataBanner();
    }

    private void initDataBanner() {
        adpress = preferenceHelper.getAdpress();
        probBanner = preferenceHelper.getBanner();
        idBanner = preferenceHelper.getIdBanner();

        // add listener
        lifecycle.addObserver(this);
    }

    private boolean isPremiumUser() {
        return preferenceHelper != null &&
                preferenceHelper.getUserData() != null &&
                preferenceHelper.getUserData().isUserPremium();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        if (mAdView != null) mAdView.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        if (mAdView != null) mAdView.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        if (mAdView != null) mAdView.pause();
    }

    // public function
    public void createBanner(LinearLayout containerView, boolean isMedium) {
        if (!isShowAble()) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerAdView = containerView;

        mAdView = new AdView(activity);
        mAdView.setAdUnitId(idBanner);
        mAdView.setLayoutParams(params);
        containerView.addView(mAdView);
        // The container stays hidden until onAdLoaded, and a failed load hides it again.
        containerView.setVisibility(View.GONE);
        ViewTreeObserver viewTreeObserver = containerView.getViewTreeObserver();
        containerView.requestLayout();
        // Loading waits for the first layout pass so getAdSize can read the container's real
        // width; the listener removes itself after one run.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerView.requestLayout();
                loadBanner(mAdView);
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Premium status is checked again at load time because it can change after
                // isShowAble ran.
                if(!isPremiumUser()){
                    containerView.setVisibility(View.VISIBLE);
                    containerView.setBackgroundColor(Color.WHITE);

                    containerAdView.getLayoutParams().height = heightContainer;

                    if (!isMedium) {
                        bannerEvent.updateContentViewWithBanner(heightContainer);
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                containerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The stored click time starts the adpress delay that isShowAble checks, and the
                // REMOVE_ADS event goes out on the default EventBus.
                preferenceHelper.setLastTimeClickAds(System.currentTimeMillis());
                EventBus.getDefault().post(new AdsHelper(AdsHelper.State.REMOVE_ADS));

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).trackerEvent("Click Ads", "banner", "");
                } else if (activity instanceof BaseAudioAcitivty) {
                    ((BaseAudioAcitivty) activity).trackerEvent("Click Ads", "banner", "");
                }
            }
        });
    }

    // support function
    private void loadBanner(AdView mAdView) {
        if (idBanner != null) {
            if (!isLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                AdSize adSize = getAdSize();
                mAdView.setAdSize(adSize);
                // Example: a 50 dp tall ad on a density 3 screen gives heightContainer 150 px.
                heightContainer = dpsToPixel(adSize.getHeight());
                mAdView.loadAd(adRequest);
                isLoaded = true;
            }
        }
    }

    private int dpsToPixel(float dps) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, activity.getResources().getDisplayMetrics()));
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = containerAdView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a 1080 px container at density 3 gives an ad width of 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private boolean isShowAble() {
        Random random = new Random();
        long lastTimeClickAds = preferenceHelper.getLastTimeClickAds();
        if (isPremiumUser()) return false;
        // adpress is the number of milliseconds after the last ad click during which no banner is
        // created; with a click at time T and adpress 60000, banners return from T + 60000.
        if (System.currentTimeMillis() < lastTimeClickAds + adpress) return false;
        // nextFloat is in [0, 1), so probBanner 0.3 passes about 30% of the time, 0 or less never
        // passes, and 1 or more always passes.
        return probBanner >= random.nextFloat();
    }
}
