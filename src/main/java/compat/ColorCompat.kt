/*
 * Resolves a colour resource id to a packed ARGB int, letting ContextCompat apply the context's
 * theme on every API level.
 */
package compat

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Reads a colour resource for the context's theme. */
object ColorCompat {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
