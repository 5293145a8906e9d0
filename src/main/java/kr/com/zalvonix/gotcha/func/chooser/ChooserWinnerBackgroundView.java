/*
 * Draws a filled circle split into equal pie wedges, one per entry of colorList, inside a box set
 * through the circle bounds. circleStart and circleTop have no setter and stay 0, so the box
 * starts at the view's top-left corner and grows with circleEnd and circleBottom. Setting a new
 * color list triggers a redraw.
 */
package kr.com.zalvonix.gotcha.func.chooser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ChooserWinnerBackgroundView extends View {

    private float circleStart;
    private float circleTop;
    private float circleEnd;
    private float circleBottom;

    /**
     * Paint and bounds are reused across draws so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private List<Integer> colorList = new ArrayList<>();

    public ChooserWinnerBackgroundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChooserWinnerBackgroundView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setCircleEnd(float circleEnd) {
        this.circleEnd = circleEnd;
    }

    public final float getCircleEnd() {
        return circleEnd;
    }

    public final void setCircleBottom(float circleBottom) {
        this.circleBottom = circleBottom;
    }

    public final float getCircleBottom() {
        return this.circleBottom;
    }

    public final List<Integer> getColorList() {
        return this.colorList;
    }

    public final void setColorList(List<Integer> list) {
        this.colorList = list;
        // Requests a redraw so the wedges match the new colors.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        arcBounds.set(circleStart, circleTop, circleEnd, circleBottom);

        float startAngle = 0f;

        for (Integer color : colorList) {
            paint.setColor(color);
            // The circle is split evenly, so three colors give 120° wedges starting at 0°, 120°
            // and 240°. An empty list skips the loop, so nothing is drawn and no division happens.
            float sweepAngle = 360f / colorList.size();

            if (canvas != null) {
                // useCenter true closes each arc to the center, which turns it into a wedge;
                // angles run clockwise from the right-hand side.
                canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            }

            startAngle += sweepAngle;
        }
    }
}
