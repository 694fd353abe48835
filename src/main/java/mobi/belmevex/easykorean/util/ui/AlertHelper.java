/*
 * Each method first drops the request when there is no context or the Activity is finishing. It
 * then builds an AlertDialog and routes every button through run, which skips null callbacks. The
 * tip and interval dialogs cannot be cancelled. The premium-only dialog can be cancelled without
 * running onOk.
 */
package mobi.belmevex.easykorean.util.ui;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.fragment.PremiumBSDF;
import mobi.belmevex.easykorean.listener.VoidCallback;

/** The app's small dialogs; every callback may be null. */
public class AlertHelper {

    /** A tip with one button; onOk runs when it is closed. */
    public static void showTipAlert(Context context, int iconRes, String title, String desc, VoidCallback onOk) {
        if (isGone(context)) return;
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_ok, (d, w) -> run(onOk))
                .show();
    }

    /**
     * Back or an outside tap counts as No: onNo runs then as well.
     */
    public static void showYesNoAlert(Context context, int iconRes, String title, String desc,
                                      VoidCallback onYes, VoidCallback onNo) {
        if (isGone(context)) return;
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton(R.string.yes, (d, w) -> run(onYes))
                .setNegativeButton(R.string.no, (d, w) -> run(onNo))
                .setOnCancelListener(d -> run(onNo))
                .show();
    }

    /**
     * Tells that a function is for premium users; onOk runs when it is closed. On a screen it also
     * offers the premium sheet.
     */
    public static void showPremiumOnlyDialog(Context context, String message, VoidCallback onOk) {
        if (isGone(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.alert_premium_only_title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok, (d, w) -> run(onOk));
        // The sheet needs a FragmentManager, so Upgrade is offered only when the context is a
        // FragmentActivity; elsewhere only OK shows.
        if (context instanceof FragmentActivity) {
            builder.setNegativeButton(R.string.alert_upgrade, (d, w) -> {
                // onOk runs before the sheet opens, so callers see the dialog closed by either
                // button.
                run(onOk);
                PremiumBSDF premiumBSDF = new PremiumBSDF();
                // A new fragment has no tag yet, so getTag gives null and the sheet is shown
                // without one.
                premiumBSDF.show(((FragmentActivity) context).getSupportFragmentManager(), premiumBSDF.getTag());
            });
        }
        builder.show();
    }

    /** Before an interstitial ad: upgrade to premium, or continue to the ad. Not cancelable. */
    public static void showDialogUpdateInterval(Activity activity, VoidCallback onUpgrade, VoidCallback onContinue) {
        if (isGone(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_interval_title)
                .setMessage(R.string.alert_interval_desc)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_upgrade, (d, w) -> run(onUpgrade))
                .setNegativeButton(R.string.alert_continue, (d, w) -> run(onContinue))
                .show();
    }

    private static boolean isGone(Context context) {
        // Contexts that are not Activities pass this check; only a finishing Activity is skipped.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static void run(VoidCallback callback) {
        if (callback != null) callback.execute();
    }
}
