/*
 * Draws one bold text label over each oval. showNumberViews rebuilds all labels from parallel oval
 * and text lists, and updateLabelPosition moves labels found by their oval-id tag. animateOut
 * shrinks the whole view, clears the labels and then calls back. Label size and placement both
 * come from half the oval stroke dimension.
 */
package kr.com.zalvonix.gotcha.func.text

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R
import model.OvalModel

class TextResultView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Half the oval stroke, so a 100 px stroke gives labels 100 px wide and 65 px tall.
     */
    private val radius = resources.getDimension(R.dimen.oval_stroke) / 2
    private val isRtl: Boolean by lazy {
        resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    private val deviceWidth: Int by lazy {
        resources.displayMetrics.widthPixels
    }

    private fun createLabelView(text: String, ovalModel: OvalModel, isWinner: Boolean): TextView {
        return TextView(context).apply {
            // Placed like the oval's bounding square. For example, x 300 and radius 50 give a
            // start margin of 250; in RTL with width 1080 it is 1080 - 350 = 730.
            layoutParams = FrameLayout.LayoutParams((2 * radius).toInt(), ((2 * radius) * 0.65).toInt()).apply {
                marginStart = if (isRtl) {
                    deviceWidth - (ovalModel.x + radius).toInt()
                } else {
                    (ovalModel.x - radius).toInt()
                }
                topMargin = (ovalModel.y - radius).toInt()
            }
            // The oval id tag is how updateLabelPosition finds this label later.
            tag = ovalModel.id
            typeface = Typeface.DEFAULT_BOLD
            setText(text)
            setShadowLayer(2f, 10f, 10f, SHADOW_COLOR)
            gravity = Gravity.CENTER
            // Winning labels get a different colour from the rest.
            setTextColor(if (isWinner) 0xFFFF0077.toInt() else 0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
        }
    }

    /**
     * Updates every child TextView tagged with the oval's id, and nothing changes when none match.
     * Reassigning layoutParams makes the new margins take effect.
     */
    fun updateLabelPosition(ovalModel: OvalModel) {
        for (i in 0 until childCount) {
            val view = getChildAt(i) as? TextView
            if (view != null && view.tag == ovalModel.id) {
                val lParams = view.layoutParams as FrameLayout.LayoutParams
                lParams.marginStart = if (isRtl) {
                    deviceWidth - (ovalModel.x + radius).toInt()
                } else {
                    (ovalModel.x - radius).toInt()
                }
                lParams.topMargin = (ovalModel.y - radius).toInt()
                view.layoutParams = lParams
            }
        }
    }

    fun showNumberViews(list: MutableList<OvalModel>, textList: MutableList<String>, winnerText: String) {
        removeAllViews()
        Log.d("GRV showNumberViews", list.size.toString())
        // textList is read by the same index, so it must be at least as long as list. Every label
        // whose text equals winnerText is highlighted, so repeated winner text marks several
        // labels.
        list.withIndex().forEach { indexedValue: IndexedValue<OvalModel> ->
            val index = indexedValue.index
            val ovalModel = indexedValue.value
            val text = textList[index]
            addView(
                    createLabelView(
                            text, ovalModel, text == winnerText
                    )
            )
        }
    }

    /**
     * Scales the whole container rather than single labels. On end, the scale is restored to 1 and
     * the labels are removed, so the next showNumberViews draws at full size.
     */
    fun animateOut(endListener: () -> Unit) {
        animate().apply {
            duration = (1000L * GotchaArchive.getInstance(context).animationScale).toLong()
            scaleX(0.1f)
            scaleY(0.1f)
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    this@TextResultView.scaleX = 1f
                    this@TextResultView.scaleY = 1f
                    removeAllViews()
                    endListener()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    companion object {
        private const val SHADOW_COLOR = 0x33000000
    }
}
