/*
 * Hosts SettingsAllFragment in BaseActivity and follows the premium entry points: the
 * activation-code dialog, the upgrade and restore entries, and DownloadAudioHelper's premium-only
 * alert. StandIn and view models are reset before each test. idle runs half a second of
 * main-looper time after each tap. sheetShown reports whether a PremiumBSDF has been added to the
 * activity's fragment manager.
 */
package mobi.belmevex.easykorean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.news.DownloadAudioHelper;

/** Where a free user meets premium: the settings' upgrade, restore and activation code, a premium-only download. */
@RunWith(RobolectricTestRunner.class)
public class PremiumEntriesTest {
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private View root;

    @Before
    public void open() {
        ViewModels.reset();
        StandIn.reset();
        // BaseActivity rather than a plain AppCompatActivity. With it the upgrade tap shows the
        // sheet, whereas in SettingsAllFragmentTest the same tap is only seen as a posted event.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        SettingsAllFragment fragment = new SettingsAllFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.requireView();
        idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private boolean sheetShown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PremiumBSDF) return true;
        return false;
    }

    @Test
    public void activationCodeIsRefused() {
        tap(R.id.tv_active);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("PREMIUM-2024");
        // The answer arrives asynchronously, so the test waits until a toast exists before reading
        // it.
        dialog.findViewById(R.id.btn_ok).performClick();
        Wait.until("the licence server's answer", () -> ShadowToast.getLatestToast() != null);

        // A refused code leaves the dialog open, keeps the user free, and still leaves the server
        // holding the code it was asked about.
        assertEquals(activity.getString(R.string.code_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(new PreferenceHelper(activity, "eup.mobi.korean_news").getUserData().isUserPremium());
        assertEquals("PREMIUM-2024", StandIn.server().store("code_checks").get(0).get("code").getAsString());
    }

    @Test
    public void upgradeOpensTheSheetAndRestoreFindsNoPurchase() {
        tap(R.id.btn_upgrade);
        assertTrue(sheetShown());

        // When the billing client holds no purchase, restore ends with the restore_purchase_none
        // toast.
        tap(R.id.tv_restore);
        assertEquals(activity.getString(R.string.restore_purchase_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumOnlyDownloadOffersTheSheet() {
        // Called directly, without a download. The alert's negative button is the one that opens
        // the sheet.
        DownloadAudioHelper.showPremiumOnlyAlert(activity);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(sheetShown());
    }
}
