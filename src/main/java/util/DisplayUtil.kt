/*
 * Rounds dp times density to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which
 * truncates to 5.
 */
package util

import android.content.Context

/** Converts density-independent pixels to whole screen pixels. */
object DisplayUtil {
    fun toPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
