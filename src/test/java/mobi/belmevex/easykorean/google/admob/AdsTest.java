/*
 * Robolectric tests of the ad flow. Each test builds a BaseActivity, creates a banner through
 * AdsBanner or an interstitial through AdsInterval, runs the main looper briefly and then checks
 * the views or dialogs that appeared. The test object is registered on the default EventBus for
 * the whole test, so the AdsHelper events the ad code posts collect in removeAds. makePremium
 * stores a premium User in the same preferences file before any ad is requested, which is why the
 * premium tests call it first.
 */
package mobi.belmevex.easykorean.google.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/** Banners and interstitials for free users, none for premium ones (premium set here by test code). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private PreferenceHelper prefs;
    /**
     * Filled by on() in the order the events arrive, so get(0) is the first event posted during
     * the test.
     */
    private final List<AdsHelper> removeAds = new ArrayList<>();

    @Subscribe
    public void on(AdsHelper event) {
        removeAds.add(event);
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its lifecycle and
        // fragment manager are ready for the ad classes.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
        new PreferenceHelper(activity, "RATE_EJ").setCountOpenApp(5);
        // Registered after the activity is up, so any event posted while the activity starts is
        // not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the subscriber is unregistered, so events posted during
        // teardown are still delivered to this test.
        controller.destroy();
        EventBus.getDefault().unregister(this);
    }

    private void makePremium() {
        User user = new User();
        user.setPremium("1");
        prefs.setUserData(user);
    }

    /**
     * idleFor moves the paused main looper's clock ahead by 100 ms and runs everything due by
     * then, including work posted with a short delay.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each call sets a new empty container as the content view, so a second call replaces the
     * first banner and starts from zero children.
     */
    private LinearLayout banner() {
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        new AdsBanner(activity, activity.getLifecycle()).createBanner(container, false);
        idle();
        return container;
    }

    @Test
    public void freeUserSeesBannerAndItsClickRemovesAds() {
        LinearLayout container = banner();
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView adView = (AdView) container.getChildAt(0);
        adView.getChildAt(0).performClick();
        // If the click posted no AdsHelper event, get(0) throws instead of failing the assertion.
        assertEquals(AdsHelper.State.REMOVE_ADS, removeAds.get(0).getState());
        assertEquals(0, banner().getChildCount());   // none again until AdsHelper's pause is over
    }

    @Test
    public void premiumUserSeesNoBanner() {
        makePremium();
        assertEquals(0, banner().getChildCount());
    }

    @Test
    public void interstitialOffersPremiumFirstThenShowsTheAd() {
        AdsInterval ads = new AdsInterval(activity, activity.getSupportFragmentManager());
        ads.forceShowIntervalAds();
        idle();
        // The first dialog shown is the premium offer. Its negative button leads on to the ad.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // continue to the ad
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // A dialog different from the offer must be showing, which proves the ad replaced the
        // offer rather than the offer staying up.
        assertNotSame(offer, ad);
        assertTrue(ad.isShowing());
        ad.dismiss();

        ads.forceShowIntervalAds();   // not a tenth time: the ad at once
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The second request skips the offer, so the latest dialog is a new ad dialog and not the
        // dismissed one.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void premiumUserGetsNoInterstitial() {
        makePremium();
        new AdsInterval(activity, activity.getSupportFragmentManager()).forceShowIntervalAds();
        idle();
        // No dialog at all was shown, not even the premium offer.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
