package mobi.belmevex.easykorean.util.helper;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** Draws the screen behind the system bars and pads its root view by the bars' sizes. */
public class ActivityHelper {

    public static void applyEdgeToEdgeAndInsets(Activity activity, View root) {
        apply(activity, root, true);
    }

    /** Same, but the top is left to the screen (a collapsing app bar draws under the status bar). */
    public static void applyEdgeToEdgeAndInsetsExceptTop(Activity activity, View root) {
        apply(activity, root, false);
    }

    private static void apply(Activity activity, View root, boolean top) {
        if (activity == null || root == null) return;
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        final int left = root.getPaddingLeft(), right = root.getPaddingRight();
        final int topPadding = root.getPaddingTop(), bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(left + bars.left, topPadding + (top ? bars.top : 0), right + bars.right, bottom + bars.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(root);
    }
}
