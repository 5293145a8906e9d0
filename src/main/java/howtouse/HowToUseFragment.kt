/*
 * Builds the how-to-use page in code, with no layout file: a vertical column holding a title and
 * one text per string in PARAGRAPHS, placed inside a ScrollView. The view is made fresh in each
 * onCreateView; onViewCreated only logs the screen. create() is the factory callers use for the
 * fragment.
 */
package howtouse

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import analytics.Analytics
import kr.com.zalvonix.gotcha.R

/**
 * How to use: one page with a paragraph per tab. It is an overlay on MainActivity's back stack,
 * so back closes it.
 */
class HowToUseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp converted to pixels for this screen; at a density of 2.0 it gives 32 px, used for
        // the page border and the gap above each paragraph.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        page.addView(TextView(context).apply {
            setText(R.string.howto_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        })
        // Each paragraph gets only top padding, so texts are spaced 16 dp apart while their side
        // edges come from the page padding.
        for (paragraphRes in PARAGRAPHS) {
            page.addView(TextView(context).apply {
                setText(paragraphRes)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(0, padding, 0, 0)
            })
        }
        // The page covers the tab below it and takes its touches.
        val background = TypedValue()
        // resolveRefs true follows theme references, so data holds the colour itself rather than a
        // reference to another attribute.
        context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        return ScrollView(context).apply {
            setBackgroundColor(background.data)
            isClickable = true
            addView(page)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logScreen("HowToUseFragment")
    }

    companion object {
        /**
         * The order here is the order the paragraphs appear on the page.
         */
        private val PARAGRAPHS = intArrayOf(
            R.string.howto_chooser,
            R.string.howto_group,
            R.string.howto_ranking,
            R.string.howto_percent,
            R.string.howto_roulette,
            R.string.howto_create_game,
            R.string.howto_counts
        )

        @JvmStatic
        fun create(): HowToUseFragment = HowToUseFragment()
    }
}
