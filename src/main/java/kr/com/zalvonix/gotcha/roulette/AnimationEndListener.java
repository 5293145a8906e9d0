/*
 * Bridges a roulette spin to a result callback. When the wheel's rotation animation ends, it looks
 * up the label under the pointer for the view's target rotation and passes it to the Function1 it
 * was given. The start, repeat and cancel callbacks only check their argument for null.
 */
package kr.com.zalvonix.gotcha.roulette;

import android.animation.Animator;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndListener implements Animator.AnimatorListener {
    final Function1 listener;
    final RouletteView view;

    AnimationEndListener(Function1 listener, RouletteView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The label comes from rotationValue, the angle that spin animated toward, matched against
        // the arcs recorded by the view's most recent draw.
        this.listener.invoke(this.view.getLabelAt(this.view.getRotationValue()));
    }
}
