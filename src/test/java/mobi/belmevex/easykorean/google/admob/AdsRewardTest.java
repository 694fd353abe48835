package mobi.belmevex.easykorean.google.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsRewardTest {
    private Activity activity;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
    }

    private void watchRewardedAd() {
        AdsReward ads = new AdsReward(activity);
        shadowOf(Looper.getMainLooper()).idle();   // the placeholder ad loads
        ads.showRewardAds();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardGivesAnArticleBackAtTheLimit() {
        prefs.setLimitCount(5);
        assertFalse(prefs.isLimitFreeNews());
        watchRewardedAd();
        assertTrue(prefs.isLimitFreeNews());
        assertEquals(1, prefs.addLimitCount() + 1);   // exactly one read left before this one
    }

    @Test
    public void rewardNeverTakesReadsAway() {
        prefs.setLimitCount(1);   // four reads left
        watchRewardedAd();
        assertEquals(5, prefs.addLimitCount() + 1);   // five left before this read: one given back
    }
}
