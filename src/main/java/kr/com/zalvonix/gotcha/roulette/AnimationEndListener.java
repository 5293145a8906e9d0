package kr.com.zalvonix.gotcha.roulette;

import android.animation.Animator;

import f4.l_2;

import g4.n_2;

/**
 * Reports the label under the pointer once the spin ends. Cancel, repeat and start do nothing
 * beyond the argument check.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {
    final l_2 listener;
    final RouletteView view;

    AnimationEndListener(l_2 listener, RouletteView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        n_2.e(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
        n_2.e(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        n_2.e(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        n_2.e(animation, "animation");
        // Uses the target rotation and the arcs from the last draw. Yields "" if nothing has been
        // drawn.
        this.listener.k(this.view.getLabelAt(this.view.getRotationValue()));
    }
}
