/*
 * Builds a vertical list of text rows, one per GnbItem, and keeps each row keyed by its item. A
 * tap goes to whatever listener is set at the moment of the tap. setMode restyles every row so
 * that exactly one looks selected.
 */
package kr.com.zalvonix.gotcha.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R

/**
 * The drawer menu (GNB): one row per GnbItem, in declaration order. A tap reports the item to the
 * listener; setMode highlights the current tab.
 */
class GnbView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: ((GnbItem) -> Unit)? = null
    /**
     * LinkedHashMap keeps the rows in enum order, so setMode visits them top to bottom.
     */
    private val rows = LinkedHashMap<GnbItem, TextView>()

    init {
        orientation = VERTICAL
        // 16dp is converted to pixels for the current screen and used on all four sides of each
        // row.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        for (item in GnbItem.values()) {
            val row = TextView(context).apply {
                text = GotchaArchive.getInstance(context).getLabel(item)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                // The listener field is read when the row is tapped, so a listener set after
                // construction still applies. With no listener set, a tap does nothing.
                setOnClickListener { listener?.invoke(item) }
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            rows[item] = row
        }
    }

    fun setOnSelectedGnbItemListener(listener: (GnbItem) -> Unit) {
        this.listener = listener
    }

    /**
     * Marks gnbItem as the current one: bold on a tinted background. The others are reset.
     */
    fun setMode(gnbItem: GnbItem) {
        val selectedColor = ContextCompat.getColor(context, R.color.gnb_selected)
        for ((item, row) in rows) {
            val selected = item == gnbItem
            // Sets the row's selected view state for any state-based styling, alongside the
            // explicit typeface and background below.
            row.isSelected = selected
            row.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            row.setBackgroundColor(if (selected) selectedColor else Color.TRANSPARENT)
        }
    }
}
