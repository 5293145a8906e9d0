/*
 * Draws straight lines between OvalModel points that share a color, and can shrink itself away
 * with an animation. Callers pass a list of models to moveLineViews or showLineViews. Either
 * method copies the list into lines, rebuilds one Paint per distinct color in paintsByColor, and
 * invalidates so that onDraw reads both. The two entry points differ only in when they skip:
 * moveLineViews ignores updates while the view is GONE, and showLineViews ignores a list equal to
 * the one already held. animateScaleOut does not touch the drawing state and reports completion
 * through its callback.
 */
package kr.com.zalvonix.gotcha.func.group;

import androidx.core.content.ContextCompat;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import model.OvalModel;

import util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;

public final class GroupResultView extends View {
    public static final Companion companion = new Companion(null);
    private final ArrayList lines;
    /**
     * Keyed by color int and rebuilt from scratch on each list update, so it holds exactly the
     * colors of the current lines. That is what lets onDraw find a paint for every model it
     * reaches.
     */
    private HashMap paintsByColor;
    /**
     * Color that ends drawing: onDraw stops at the first model carrying it, so models after that
     * one in the list get no lines.
     */
    private final int baseColor;
    private final float strokeWidth;

    public GroupResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public GroupResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paintsByColor = new HashMap();
        this.lines = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
        // Converted once here from 5 through DisplayUtil.toPx and shared by every paint
        // buildPaints creates.
        this.strokeWidth = DisplayUtil.INSTANCE.toPx(context, 5.0f);
        this.baseColor = ContextCompat.getColor(context, R.color.wild_sand);
    }

    private final void buildPaints(List list) {
        this.paintsByColor.clear();
        // Models with the same color overwrite each other's entry with an identical paint, so the
        // map ends with one paint per distinct color.
        for (OvalModel model : (List<OvalModel>) list) {
            Paint paint = new Paint();
            paint.setColor(model.getColor());
            paint.setStrokeWidth(this.strokeWidth);
            this.paintsByColor.put(Integer.valueOf(model.getColor()), paint);
        }
    }

    public final void moveLineViews(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Log.d("GRV moveLineViews", String.valueOf(list.size()));
        // While GONE the update is dropped entirely: the stored lines stay as they were and
        // nothing is redrawn.
        if (getVisibility() == View.GONE) {
            return;
        }
        this.lines.clear();
        this.lines.addAll(list);
        buildPaints(list);
        invalidate();
    }

    public final void showLineViews(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Log.d("GRV showLineViews", String.valueOf(list.size()));
        // No rebuild or redraw when Intrinsics.areEqual holds for the stored lines and the new list.
        if (Intrinsics.areEqual(this.lines, list)) {
            return;
        }
        this.lines.clear();
        this.lines.addAll(list);
        buildPaints(list);
        invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Log.d("GRV onDraw", String.valueOf(this.lines.size()));
        // For each model, the whole list is scanned for models of the same color and a line is
        // drawn to each one. A group of three points therefore draws every pair in both
        // directions, plus a zero-length line from each point to itself.
        for (OvalModel model : (ArrayList<OvalModel>) this.lines) {
            if (model.getColor() != this.baseColor) {
                Log.d("GRV onDraw om color is ", String.valueOf(model.getColor()));
                ArrayList sameColor = new ArrayList();
                for (Object element : this.lines) {
                    OvalModel other = (OvalModel) element;
                    if (model.getColor() == other.getColor()) {
                        sameColor.add(element);
                    }
                }
                // A missing paint ends the whole draw, not just this group. It does not arise
                // after an update, because lines and paintsByColor are filled from the same list.
                Paint paint = (Paint) this.paintsByColor.get(Integer.valueOf(model.getColor()));
                if (paint == null) {
                    return;
                }
                for (OvalModel other : (ArrayList<OvalModel>) sameColor) {
                    if (canvas != null) {
                        canvas.save();
                    }
                    if (canvas != null) {
                        canvas.drawLine(model.getX(), model.getY(), other.getX(), other.getY(), paint);
                    }
                    if (canvas != null) {
                        canvas.restore();
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Default-argument bridge: bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with
     * 0. The two-argument constructor passes mask 4, so it keeps attrs and gets defStyleAttr 0.
     */
    public GroupResultView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void animateScaleOut(final Function0 endListener) {
        Intrinsics.checkNotNullParameter(endListener, "endListener");
        // Duration scales 1000 ms by the app's animation-speed setting, e.g. a scale of 0.5 gives
        // 500 ms. The view shrinks to a tenth of its size on both axes.
        animate().setDuration((long) (1000L * GotchaArchive.Companion.getAnimationSpeed(getContext()).getScale())).scaleX(0.1f).scaleY(0.1f).setListener(new Animator.AnimatorListener() {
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
                // Scale is put back to 1 before the callback runs, so the view is full size again
                // when the caller reacts.
                GroupResultView.this.setScaleX(1.0f);
                GroupResultView.this.setScaleY(1.0f);
                endListener.invoke();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
