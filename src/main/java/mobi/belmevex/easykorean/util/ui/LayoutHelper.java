/*
 * Converts dp to pixels by display density, rounded: 10 dp at 2.75 gives 28.
 */
package mobi.belmevex.easykorean.util.ui;

import android.content.Context;

public class LayoutHelper {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
