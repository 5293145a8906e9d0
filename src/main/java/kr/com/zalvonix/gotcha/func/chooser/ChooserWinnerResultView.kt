/*
 * Reveals the chosen oval in an overlay. setWinner places a circular background at the first oval
 * and grows it while the content view scales up. animateWinnerOut reverses both animations and
 * then reports back through OnAnimationEndListener. Each out-animation leaves its view at a large
 * scale, so setWinner and animateGrowIn set the start scale explicitly before animating.
 */
package kr.com.zalvonix.gotcha.func.chooser

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.databinding.ChooserWinnerBinding
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R
import model.OvalModel
import animation.AnimationScheduler

class ChooserWinnerResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var binding: ChooserWinnerBinding
    /**
     * Read once on first use, so a later change of layout direction is not picked up by this
     * instance.
     */
    private val rtl: Boolean by lazy {
        this.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    private val deviceWidth: Int by lazy {
        this.resources.displayMetrics.widthPixels
    }
    private val animationScheduler = AnimationScheduler()

    init {
        binding = ChooserWinnerBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Recomputed on every read, so an animationScale of 0.5 gives 500 ms and 0 gives 0 ms.
     */
    private val animationDuration: Long
        get() = (1000L * GotchaArchive.getInstance(context).animationScale).toLong()

    /**
     * Shrinks the content to a tenth and then jumps it to 10x; animateGrowIn overwrites that with
     * 0.1 before the next reveal.
     */
    private fun shrinkOutAndReset() {
        binding.winnerContent.animate().apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            scaleX(0.1f)
            scaleY(0.1f)
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    binding.winnerContent.scaleX = 10f
                    binding.winnerContent.scaleY = 10f
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun isRtl(): Boolean {
        return rtl
    }

    /**
     * The listener is cleared because ViewPropertyAnimator keeps the one set by shrinkOutAndReset,
     * which would otherwise snap the content to 10x when this grow-in ends.
     */
    private fun animateGrowIn() {
        binding.winnerContent.scaleX = 0.1f
        binding.winnerContent.scaleY = 0.1f
        binding.winnerContent.animate().apply {
            setListener(null)
            duration = animationDuration
            interpolator = AccelerateInterpolator()
            scaleX(1f)
            scaleY(1f)
        }
    }

    fun animateWinnerOut(onAnimationEndListener: OnAnimationEndListener) {
        animationScheduler.cancel()
        binding.winnerBackground.animate()?.apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            scaleX(0.05f)
            scaleY(0.05f)
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.winnerBackground.scaleX = 20f
                    binding.winnerBackground.scaleY = 20f
                    onAnimationEndListener.onAnimationEnd()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        shrinkOutAndReset()
    }

    fun setWinner(ovalModelList: MutableList<OvalModel>) {
        Log.d("ChooserWinnerResultView", "setWinner $ovalModelList")
        binding.winnerBackground.visibility = VISIBLE
        val lParamsBeginAni = (binding.winnerBackground.layoutParams as FrameLayout.LayoutParams)
        // first() throws NoSuchElementException on an empty list. Only the first oval positions
        // the circle, while every oval contributes a colour.
        val firstOval = ovalModelList.first()
        val stroke = resources.getDimensionPixelOffset(R.dimen.oval_stroke).toFloat()
        // The margins put the circle's corner half a stroke before the oval's point. For example,
        // stroke 100, x 300 and y 500 give start 250 and top 450; in RTL with width 1080 the end
        // margin is 1080 - 350 = 730.
        if (isRtl()) {
            lParamsBeginAni.setMargins(
                    0,
                    (firstOval.y - stroke / 2).toInt(),
                    deviceWidth - (firstOval.x + stroke / 2).toInt(),
                    0)
        } else {
            lParamsBeginAni.setMargins(
                    (firstOval.x - stroke / 2).toInt(),
                    (firstOval.y - stroke / 2).toInt(),
                    0,
                    0)
        }
        binding.winnerBackground.apply {
            setCircleEnd(stroke)
            setCircleBottom(stroke)
            setColorList(ovalModelList.map { it.color } as ArrayList<Int>)
        }
        // The background starts at 0.05 and grows to 20, a 400-fold growth over one duration,
        // while animateGrowIn takes the content from 0.1 to 1 in parallel.
        binding.winnerBackground.apply {
            scaleX = 0.05f
            scaleY = 0.05f
            animate().apply {
                // Clearing the listener drops the one left by animateWinnerOut, which would
                // otherwise reset the scale and call the old end callback again.
                setListener(null)
                duration = animationDuration
                interpolator = AccelerateInterpolator()
                scaleX(20f)
                scaleY(20f)
            }
        }

        animateGrowIn()
    }

    interface OnAnimationEndListener {
        fun onAnimationEnd()
    }

    companion object
}
