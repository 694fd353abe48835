/*
 * Loads and shows rewarded ads, keeping at most one loaded ad in a static field shared by every
 * instance. The constructor starts a load only when no ad is held. The ad's callbacks clear the
 * field on impression and reload after a failed show. showRewardAds shows the held ad to
 * non-premium users and, when the reward is earned, lowers the stored limit count by one.
 */
package mobi.belmevex.easykorean.google.admob;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class AdsReward {

    private final Activity activity;
    private final PreferenceHelper preferenceHelper;

    private String idRewardAds;

    // reward
    private static RewardedAd adReward;

    public AdsReward(Activity activity) {
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(activity, "eup.mobi.korean_news");
        initDataReward();
        if (adReward == null) createRewardAds();
    }

    private void initDataReward() {
        idRewardAds = preferenceHelper.getIdReward();
    }

    public void createRewardAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, idRewardAds,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        adReward = rewardedAd;
                        adReward.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // After a failed show the old ad stays in the field until the
                                // reload replaces it, or until that reload fails and clears it.
                                createRewardAds();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Clearing the field on impression keeps the same ad from being
                                // shown twice; nothing reloads here, so the next ad needs a later
                                // createRewardAds call.
                                adReward = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adReward = null;
                    }
                });
    }


    public void showRewardAds() {
        // Returns without a toast when no ad has loaded yet.
        if(adReward == null) return;
        if (preferenceHelper.getUserData().isUserPremium()) return;
        Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        adReward.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Gives one free read back.
                preferenceHelper.minusLimitCount(1);
            }
        });
    }

}
