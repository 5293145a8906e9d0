/*
 * Adapts an Animator listener to OvalItemView's OnFinishListener: onFinished is called when the
 * shrink animation ends, and start, cancel and repeat events are ignored.
 */
package kr.com.zalvonix.gotcha.view

import android.animation.Animator

internal class ShrinkAnimatorListener(private val listener: OvalItemView.OnFinishListener?) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        listener?.onFinished()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
