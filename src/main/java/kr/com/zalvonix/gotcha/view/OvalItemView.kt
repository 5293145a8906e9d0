/*
 * Shows an oval whose text background and ring stroke take one colour, with a highlight view that
 * can be revealed. Its animations run in one-shot stages. grow scales the view up from zero and
 * the text up from a tenth, and reports when the longer text animation ends. shrinkAndRemove stops
 * the grow, scales the view to zero and reports when that ends. dismiss hands the view to
 * AnimationScheduler. Each stage has its own flag, so repeated calls on one instance do nothing,
 * and every duration is multiplied by GotchaArchive's animationScale.
 */
package kr.com.zalvonix.gotcha.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.OvalItemBinding
import animation.AnimationScheduler
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R

class OvalItemView @JvmOverloads constructor(
    val color: Int, context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    interface OnFinishListener {
        fun onFinished()
    }

    private val binding = OvalItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The view's own ViewPropertyAnimator from the last grow or shrink, kept so that the next
     * stage can cancel it.
     */
    private var animator: ViewPropertyAnimator? = null
    private var hasShown = false
    private var hasDismissed = false
    private var hasShrinkStarted = false

    init {
        setOvalColor(color)
    }

    fun dismiss() {
        if (hasDismissed) {
            return
        }
        hasDismissed = true
        AnimationScheduler().schedule(this)
    }

    fun grow(listener: OnFinishListener?) {
        if (hasShown) return
        hasShown = true

        // Clearing the listener before cancel keeps the stopped animation from calling back.
        animator?.setListener(null)
        animator?.cancel()

        scaleX = 0f
        scaleY = 0f

        // With animationScale 1.0 the oval takes 300 ms and the text takes 1000 ms, so the
        // listener fires well after the oval reaches full size.
        animate().let {
            it.duration = (GotchaArchive.getInstance(context).animationScale * 300).toLong()
            it.scaleX(1f)
            it.scaleY(1f)
            animator = it
        }

        binding.ovalTextView.let {
            it.scaleX = 0.1f
            it.scaleY = 0.1f
            it.animate().apply {
                duration = (GotchaArchive.getInstance(context).animationScale * 1000).toLong()
                scaleX(1f)
                scaleY(1f)
                setListener(GrowAnimatorListener(listener))
            }
        }
    }

    fun shrinkAndRemove(listener: OnFinishListener?) {
        if (hasShrinkStarted) return
        hasShrinkStarted = true

        val shrinkAnimatorListener = ShrinkAnimatorListener(listener)
        // Stops any running grow so the shrink starts from the current scale. The text grow goes
        // too, without its listener, so a removed oval is never reported as grown.
        animator?.cancel()
        binding.ovalTextView.animate().setListener(null).cancel()
        val shrinkAnimator = animate().apply {
            duration = (GotchaArchive.getInstance(context).animationScale * 150).toLong()
            scaleY(0f)
            scaleX(0f)
            setListener(shrinkAnimatorListener)
        }
        animator = shrinkAnimator
    }

    fun showHighlight() {
        binding.highlightView.visibility = View.VISIBLE
    }

    fun setOvalColor(ovalColor: Int) {
        // SRC_IN paints the colour over the opaque pixels of the background, so its shape is kept.
        binding.ovalTextView.background.setColorFilter(ovalColor, PorterDuff.Mode.SRC_IN)

        // Assumes the ring's background is a GradientDrawable; any other drawable throws
        // ClassCastException here.
        // mutate() keeps the stroke to this view: drawables of one resource share their state.
        val circleShape = binding.ringView.background.mutate() as GradientDrawable
        circleShape.setStroke(resources.getDimensionPixelOffset(R.dimen.highlight_stroke_width), ovalColor)
    }

    fun setText(s: String?) {
        binding.ovalTextView.text = s
    }
}
