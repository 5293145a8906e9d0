/*
 * schedule posts one Runnable on the view, and when that runs, startPulse builds an ObjectAnimator
 * on the view's alpha. The target view and the animator are the only state. cancel clears both,
 * and schedule calls it first, so each scheduler has at most one pulse pending or running.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Runs a short delayed pulse on a view: after DELAY_MS its alpha dips and comes back PULSES times.
 * Alpha is used so the pulse never fights the scale animations the views run themselves.
 * cancel() drops a pending pulse, stops a running one and restores the alpha.
 */
class AnimationScheduler {

    private var target: View? = null
    private var animator: Animator? = null
    private val pulse = Runnable { startPulse() }

    fun schedule(view: View) {
        cancel()
        target = view
        view.postDelayed(pulse, DELAY_MS)
    }

    fun cancel() {
        val view = target ?: return
        view.removeCallbacks(pulse)
        animator?.let {
            it.cancel()
            view.alpha = 1f
        }
        animator = null
        target = null
    }

    private fun startPulse() {
        val view = target ?: return
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, PULSE_ALPHA, 1f).apply {
            duration = PULSE_MS
            // repeatCount counts extra runs, so PULSES - 1 gives PULSES runs. With 2, alpha goes
            // from 1 to 0.6 and back twice, 800 ms in all.
            repeatCount = PULSES - 1
            start()
        }
    }

    private companion object {
        const val DELAY_MS = 200L
        const val PULSE_MS = 400L
        const val PULSES = 2
        const val PULSE_ALPHA = 0.6f
    }
}
