/*
 * Places circular OvalItemView children at model coordinates inside a frame and keeps them in step
 * with OvalModel updates. addOval creates a view tagged with the model id and records that id in
 * addedIds. Later calls find the view by scanning the children for that tag, then move, recolour,
 * highlight or shrink it. An id leaves addedIds only when OvalRemovalListener runs after the
 * shrink ends, so the same id cannot be added again while its view is still shrinking. Raw touch
 * events go to the listener, which is also told when an oval's grow animation finishes.
 */
package kr.com.zalvonix.gotcha.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kr.com.zalvonix.gotcha.R
import model.OvalModel
import model.TouchState

class OvalContainerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    interface OvalContainerListener {
        fun onTouch(event: MotionEvent?)
        fun onOvalClicked(ovalModel: OvalModel)
    }

    /**
     * Ids of ovals that are shown or still shrinking. It is internal so OvalRemovalListener can
     * drop an id once its view is removed. Because it is a list, containsId scans it linearly.
     */
    internal val addedIds = mutableListOf<Int>()

    private val isRtl by lazy { resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL }
    /**
     * Half the oval width in pixels, as a Float, read once at construction. updateOvalMargins
     * subtracts it from the centre point.
     */
    private val radius = resources.getDimension(R.dimen.oval_item_width) / 2
    private val deviceWidth by lazy { resources.displayMetrics.widthPixels }

    var listener: OvalContainerListener? = null

    fun containsId(id: Int) = addedIds.contains(id)

    fun addOval(ovalModel: OvalModel) {
        if (containsId(ovalModel.id)) {
            return
        }
        addedIds.add(ovalModel.id)
        val size = resources.getDimension(R.dimen.oval_item_width).toInt()
        val params = LayoutParams(size, size)

        // The margins put the view's centre on (x, y). For a 100 px oval with x = 300, LTR gives
        // marginStart 250. In RTL the start edge is the right side, so on a 1080 px wide screen
        // marginStart = 1080 - 350 = 730.
        if (isRtl) {
            params.marginStart = deviceWidth - (ovalModel.x + (size / 2)).toInt()
        } else {
            params.marginStart = (ovalModel.x - (size / 2)).toInt()
        }
        params.topMargin = (ovalModel.y - (size / 2)).toInt()
        OvalItemView(ovalModel.color, context).apply {
            tag = ovalModel.id
            setText(ovalModel.text)
            // This fires when the text grow ends, about animationScale × 1000 ms later. It reports
            // the model to the listener and then dismisses the view.
            grow(object : OvalItemView.OnFinishListener {
                override fun onFinished() {
                    listener?.onOvalClicked(ovalModel)
                    dismiss()
                }
            })
        }.let { addView(it, params) }
    }

    /**
     * Uses the same centring as addOval but with the Float radius. Reassigning layoutParams makes
     * the new margins take effect on the next layout.
     */
    fun updateOvalMargins(ovalModel: OvalModel) {
        for (i in 0 until childCount) {
            val ovalItemView = getChildAt(i) as? OvalItemView ?: continue
            if (ovalItemView.tag == ovalModel.id) {
                val params = ovalItemView.layoutParams as LayoutParams
                params.topMargin = (ovalModel.y - radius).toInt()

                if (isRtl) {
                    params.marginStart = deviceWidth - (ovalModel.x + radius).toInt()
                } else {
                    params.marginStart = (ovalModel.x - radius).toInt()
                }
                ovalItemView.layoutParams = params
            }
        }
    }

    fun updateOvalState(ovalModel: OvalModel) {
        val ovalState = ovalModel.state
        val childCount = childCount
        Log.d("dev", "ovalState : $ovalState childCount : $childCount")
        // A model in the Finish state leaves its view as it is. Any other state shrinks the
        // matching view and removes it once the shrink ends.
        if (ovalModel.state == TouchState.Finish) return
        for (i in 0 until childCount) {
            val ovalItemView = getChildAt(i) as? OvalItemView ?: continue
            if (ovalItemView.tag == ovalModel.id) {
                ovalItemView.shrinkAndRemove(OvalRemovalListener(ovalModel, this, ovalItemView))
            }
        }
    }

    fun showOval(ovalModel: OvalModel) {
        Log.d("dev", "childCount : $childCount")
        for (i in 0 until childCount) {
            val ovalItemView = getChildAt(i) as? OvalItemView ?: continue
            if (ovalItemView.tag == ovalModel.id) {
                ovalItemView.showHighlight()
            }
        }
    }

    fun updateOvalColor(ovalModel: OvalModel) {
        for (i in 0 until childCount) {
            val ovalItemView = getChildAt(i) as? OvalItemView ?: continue
            if (ovalItemView.tag == ovalModel.id) {
                ovalItemView.setOvalColor(ovalModel.color)
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Masking with ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_POINTER_DOWN -> Log.d("OCV TouchEventManager", "ACTION_POINTER_DOWN + ${event?.pointerCount}")
            MotionEvent.ACTION_DOWN -> Log.d("OCV TouchEventManager", "ACTION_DOWN + ${event?.pointerCount}")
            MotionEvent.ACTION_POINTER_UP -> Log.d("OCV TouchEventManager", "ACTION_POINTER_UP + ${event?.pointerCount}")
            MotionEvent.ACTION_UP -> Log.d("OCV TouchEventManager", "ACTION_UP + ${event?.pointerCount}")
        }

        // Gesture events go to the listener; the gesture is consumed until it ends or is cancelled
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                listener?.onTouch(event)
                return true
            }

            // UP and CANCEL still reach the listener so it sees the gesture end. Actions not
            // listed here fall through to the FrameLayout default below.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                listener?.onTouch(event)
                return false
            }
        }
        return super.onTouchEvent(event)
    }

}
