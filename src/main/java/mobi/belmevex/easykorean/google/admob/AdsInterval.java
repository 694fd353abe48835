/*
 * Shows interstitial ads only after several checks: how often the app was opened, the gap since
 * the last interstitial, the delay after the last ad click, premium status and a random draw.
 * showIntervalAds checks the gap and then calls forceShowIntervalAds. That method requests a fresh
 * ad through createFullAds and runs the remaining checks in a callback that fires only after a
 * successful load. Every tenth showing, counted in preferences, first goes through a dialog that
 * offers either the premium sheet or the ad.
 */
package mobi.belmevex.easykorean.google.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

import mobi.belmevex.easykorean.fragment.PremiumBSDF;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;

public class AdsInterval {

    // system
    private final Activity activity;
    private final FragmentManager fm;
    private final PreferenceHelper preferenceHelper;
    private final PreferenceHelper ratePreferenceHelper;

    private String idInter;

    // settings
    private int intervalAdsInter;
    private int adpress;
    private float interstitial;

    /**
     * Static, so an ad loaded by one instance is visible to every AdsInterval; null means no ad is
     * ready, and it is cleared once the ad is shown or dismissed.
     */
    private static InterstitialAd mInterstitialAd;

    public AdsInterval(Activity activity, FragmentManager fm) {
        this.activity = activity;
        this.fm = fm;
        this.preferenceHelper = new PreferenceHelper(activity, "eup.mobi.korean_news");
        this.ratePreferenceHelper = new PreferenceHelper(activity, "RATE_EJ");
        initDataInterval();
    }

    private void initDataInterval() {

        interstitial = preferenceHelper.getInterstitial();
        adpress = preferenceHelper.getAdpress();
        intervalAdsInter = preferenceHelper.getIntervalAdsInter();
        idInter = preferenceHelper.getIdInter();

    }

    private void createFullAds(VoidCallback voidCallback) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, idInter, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });
                        // Runs only on a successful load; when the load fails,
                        // forceShowIntervalAds gets no callback and nothing is shown.
                        voidCallback.execute();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    public void showIntervalAds() {
        long lastTimeShowAdsInter = preferenceHelper.getLastTimeShowAdsInter();
        // intervalAdsInter is the minimum gap in milliseconds between interstitials; with the last
        // one at T and a gap of 120000, calls before T + 120000 do nothing.
        if (System.currentTimeMillis() < lastTimeShowAdsInter + intervalAdsInter) return;
        forceShowIntervalAds();
    }

    public void forceShowIntervalAds() {

        // No ad is requested until the app has been opened at least five times, as counted in the
        // separate rate preferences.
        if (ratePreferenceHelper.getCountOpenApp() < 5) return;

        createFullAds(new VoidCallback() {
            @Override
            public void execute() {
                if (mInterstitialAd == null) return;

                if (preferenceHelper.getUserData().isUserPremium()) return;

                Random rand = new Random();
                long lastTimeClickAds = preferenceHelper.getLastTimeClickAds();

                if (System.currentTimeMillis() < lastTimeClickAds + adpress) return;
                // The ad is shown only when the random float in [0, 1) is at most interstitial, so
                // 0.25 passes about a quarter of the time.
                if (interstitial < rand.nextFloat()) return;

                // Counts 0, 10, 20 and so on take the dialog path; the flag set here is cleared by
                // either dialog branch once that branch finishes.
                if (preferenceHelper.getNumShowFullAds() % 10 == 0) {
                    preferenceHelper.setShowingBannerAds(true);
                    AlertHelper.showDialogUpdateInterval(activity, () -> {
                        PremiumBSDF premiumBSDF = new PremiumBSDF(true);
                        try {
                            // If the sheet cannot be shown, the IllegalStateException is swallowed
                            // and the counter, the timestamp and the flag stay as they were.
                            premiumBSDF.show(fm, premiumBSDF.getTag());

                            preferenceHelper.increaseNumShowFullAds();
                            preferenceHelper.setLastTimeShowAdsInter(System.currentTimeMillis());
                            preferenceHelper.setShowingBannerAds(false);
                        } catch (IllegalStateException ignored) {
                        }
                    }, () -> {
                        // The ad can be cleared by its own callbacks while the dialog is open, so
                        // it is checked again here.
                        if (mInterstitialAd == null || activity == null) return;
                        mInterstitialAd.show(activity);

                        preferenceHelper.increaseNumShowFullAds();
                        preferenceHelper.setLastTimeShowAdsInter(System.currentTimeMillis());
                        preferenceHelper.setShowingBannerAds(false);
                    });
                } else {
                    if (mInterstitialAd == null || activity == null) return;
                    mInterstitialAd.show(activity);
                    // Only the counter and the timestamp change on this path, because the banner
                    // flag was never set here.
                    preferenceHelper.increaseNumShowFullAds();
                    preferenceHelper.setLastTimeShowAdsInter(System.currentTimeMillis());
                }
            }
        });


    }
}
