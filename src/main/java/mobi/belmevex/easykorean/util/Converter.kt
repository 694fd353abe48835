/*
 * Scales dp by screen density, rounded to nearest: density 1.5 turns 10 dp into 15 px.
 */
package mobi.belmevex.easykorean.util

import android.content.Context
import kotlin.math.roundToInt

class Converter {
    companion object {
        fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
    }
}
