/*
 * Both entry points turn the toolbar menu into a bullet list and show it in one dialog with an OK
 * button. Nothing in this class records that a tour was shown.
 */
package mobi.belmevex.easykorean.util.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import devlight.io.library.ntb.NavigationTabBar;

import mobi.belmevex.easykorean.R;

/** One-time tours of a screen's controls: a dialog naming each action of its toolbar. */
public class TapTargetHelper {

    public void createTipNews(Activity activity, Toolbar toolbar) {
        showTips(activity, describeMenu(toolbar.getMenu()));
    }

    /** The word review's toolbar actions; the tab bar's pages carry their own titles. */
    public void createTipWordReview(Activity activity, Toolbar toolbar, NavigationTabBar navTabBar) {
        showTips(activity, describeMenu(toolbar.getMenu()));
    }

    private String describeMenu(Menu menu) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items and items without a title are left out; titles Search and Share give "•
            // Search" and "• Share" on separate lines.
            if (item.isVisible() && item.getTitle() != null && item.getTitle().length() > 0) {
                if (builder.length() > 0) builder.append('\n');
                builder.append("• ").append(item.getTitle());
            }
        }
        return builder.toString();
    }

    private void showTips(Activity activity, String tips) {
        // A menu with no visible titled items yields an empty text, and then no dialog shows.
        if (activity == null || activity.isFinishing() || tips.isEmpty()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tip_toolbar_title)
                .setMessage(tips)
                .setPositiveButton(R.string.alert_ok, null)
                .show();
    }
}
