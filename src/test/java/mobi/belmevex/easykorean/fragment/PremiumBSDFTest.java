/*
 * Opens PremiumBSDF the way the interstitial's offer does and checks its prices, sale and buyer
 * data, and what a purchase does to the stored user. Each test starts from cleared StandIn and
 * view-model state, with a signed-in user whose token the activation must carry. PaidBilling's
 * static paid flag decides whether a purchase completes, and tearDown resets it. waitFor polls
 * because prices and server data reach the sheet asynchronously.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.PaidBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.google.admob.AdsInterval;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/** The premium sheet as the interstitial's upgrade offer opens it, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumBSDFTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // Clears shared state so earlier tests' stored activations and view models don't leak into
        // this one.
        StandIn.reset();
        ViewModels.reset();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        prefs = new PreferenceHelper(activity, "eup.mobi.korean_news");
        User user = new User();
        // The paid test later finds this token in the recorded activation.
        user.setRememberToken("token-1");
        prefs.setUserData(user);
        new PreferenceHelper(activity, "RATE_EJ").setCountOpenApp(5);
    }

    @After
    public void tearDown() {
        controller.destroy();
        // PaidBilling's flag is static, so it is reset here; otherwise a paid test would leave
        // every later purchase paid.
        PaidBilling.setPaid(false);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds. Each round advances 50 ms of main-looper time and sleeps 20 ms
        // of real time so work on other threads can finish. That gives roughly 10 s of real time
        // and 25 s of looper time before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private PremiumBSDF openFromInterstitialOffer() throws InterruptedException {
        // Forces the interstitial path, which shows an offer dialog; the dialog's positive button
        // then opens the sheet.
        new AdsInterval(activity, activity.getSupportFragmentManager()).forceShowIntervalAds();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PremiumBSDF)
                return (PremiumBSDF) f;
        throw new AssertionError("no premium sheet");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the tap's scale animation, then the flow
    }

    @Test
    public void sheetListsThreePlansAndPurchaseLeavesUserFree() throws InterruptedException {
        PremiumBSDF sheet = openFromInterstitialOffer();
        View root = sheet.requireView();
        // Prices reach the sheet after it opens, so the first check polls for them.
        waitFor(() -> text(root, R.id.tv_price_sub3).contains("$4.99"));
        assertTrue(text(root, R.id.tv_price_premium).startsWith("$19.99"));
        assertTrue(text(root, R.id.tv_price_premium).contains(activity.getString(R.string.one_time_purchase)));
        assertTrue(text(root, R.id.tv_price_sub12).contains("$9.99"));

        // the stand-in server's running sale and featured buyers
        waitFor(() -> text(root, R.id.tv_sale_premium).contains("-30%"));
        waitFor(() -> text(root, R.id.tv_number_premium).equals("3"));
        assertEquals("Minh Anh", text(root, R.id.tv_user_name));

        tap(root, R.id.layout_premium);
        // Without the paid flag the purchase doesn't complete: the user stays free, the sheet
        // stays, and no activation reaches the server.
        assertFalse(prefs.getUserData().isUserPremium());
        assertTrue(sheet.isAdded());
        assertTrue(StandIn.server().store("premium_activations").isEmpty());
    }

    @Test
    public void paidPurchaseMakesUserPremiumAndClosesSheet() throws InterruptedException {
        PaidBilling.setPaid(true);
        PremiumBSDF sheet = openFromInterstitialOffer();
        View root = sheet.requireView();
        waitFor(() -> text(root, R.id.tv_price_sub3).contains("$4.99"));

        tap(root, R.id.layout_sub3);
        // A completed purchase closes the sheet.
        waitFor(() -> !sheet.isAdded());
        User user = prefs.getUserData();
        assertTrue(user.isUserPremium());
        assertNotNull(user.getPremiumExpired());   // three months, not for good
        // The activation reaches the server after the sheet closes, so it is polled too, and it
        // must carry the signed-in user's token.
        waitFor(() -> StandIn.server().store("premium_activations").size() == 1);
        assertEquals("token-1", StandIn.server().store("premium_activations").get(0).get("token").getAsString());
    }

    @Test
    public void signedOutUserIsAskedToSignInFirst() throws InterruptedException {
        // With no user data stored, tapping a plan shows the not_login alert.
        prefs.setUserData(null);
        PremiumBSDF sheet = openFromInterstitialOffer();
        View root = sheet.requireView();
        waitFor(() -> text(root, R.id.tv_price_sub12).contains("$9.99"));
        tap(root, R.id.layout_sub12);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = alert.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.not_login), title.getText().toString());
    }
}
