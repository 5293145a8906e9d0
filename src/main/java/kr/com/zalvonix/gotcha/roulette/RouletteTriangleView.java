/*
 * Draws the fixed pointer triangle for the roulette, tip down, with a filled body and an outline
 * in a second color. All geometry is computed once in the constructor from the display's width and
 * height. It uses the same diameter and padding formulas as RouletteView, but with its own bottom
 * inset, so the triangle is centered horizontally on the display and vertically near the wheel's
 * top edge. onDraw only rebuilds the path from the stored points and paints it twice.
 */
package kr.com.zalvonix.gotcha.roulette;

import androidx.core.content.ContextCompat;

import util.DisplayUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kr.com.zalvonix.gotcha.R;

public final class RouletteTriangleView extends View {
    private final int bottomInset;
    private final Point bottom;
    private final ArrayList colors;
    private final int diameterInset;
    private final Paint fillPaint;
    private final Path path;
    private final Paint strokePaint;
    private final Point topLeft;
    private final Point topRight;
    private final int triangleHeight;
    private final int triangleWidth;
    /**
     * The y coordinate of the triangle's horizontal center line; topLeft, topRight and bottom are
     * placed half the triangle height above and below it.
     */
    private float verticalPadding;

    public RouletteTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public RouletteTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.danube));
        paint.setPathEffect(new CornerPathEffect(DisplayUtil.INSTANCE.toPx(context, 4.0f)));
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.white_opacity));
        strokePaint.setStrokeWidth(DisplayUtil.INSTANCE.toPx(context, 3.0f));
        strokePaint.setPathEffect(new CornerPathEffect(DisplayUtil.INSTANCE.toPx(context, 4.0f)));
        strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint = strokePaint;
        // Both insets must be assigned before getVerticalPadding runs a few steps later, because
        // it reads them through getDiameter. Assigned afterwards, they would still be 0 when read,
        // and the padding would come out wrong.
        this.diameterInset = DisplayUtil.INSTANCE.toPx(context, 32.0f);
        this.bottomInset = DisplayUtil.INSTANCE.toPx(context, 126.0f);
        this.colors = new ArrayList();
        this.verticalPadding = getVerticalPadding();
        this.triangleWidth = DisplayUtil.INSTANCE.toPx(context, 38.0f);
        this.triangleHeight = DisplayUtil.INSTANCE.toPx(context, 42.0f);
        this.path = new Path();
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray array = getResources().obtainTypedArray(R.array.automatic_picker_arr);
        Intrinsics.checkNotNullExpressionValue(array, "obtainTypedArray(...)");
        int length = array.length();
        for (int index = 0; index < length; index++) {
            this.colors.add(Integer.valueOf(array.getColor(index, 0)));
        }
        array.recycle();
        // Horizontal center of the whole display, not of the view, so the triangle lines up only
        // when the view spans the display width starting at x = 0.
        int centerX = getResources().getDisplayMetrics().widthPixels / 2;
        // Example with a 1080×1920 display, bottomInset 378, diameterInset 96, width 114 and
        // height 126: diameter = min(1080, 1542) − 96 = 984 and verticalPadding = (1920 − 984 −
        // 378) / 2 = 279. That gives topLeft (483, 216), topRight (597, 216) and bottom (540,
        // 342). Width and height are halved with integer division, and the cast truncates the
        // float result.
        this.topLeft = new Point(centerX - (this.triangleWidth / 2), (int) (this.verticalPadding - (this.triangleHeight / 2)));
        this.topRight = new Point((this.triangleWidth / 2) + centerX, (int) (this.verticalPadding - (this.triangleHeight / 2)));
        this.bottom = new Point(centerX, (int) (this.verticalPadding + (this.triangleHeight / 2)));
    }

    public RouletteTriangleView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Wheel diameter: the smaller of the display width and the display height minus bottomInset,
     * less diameterInset.
     */
    private final float getDiameter() {
        return (float) Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - this.bottomInset) - this.diameterInset;
    }

    /**
     * Space above the wheel: half of the display height left over after the wheel and bottomInset.
     */
    private final float getVerticalPadding() {
        return (getResources().getDisplayMetrics().heightPixels - getDiameter() - this.bottomInset) / 2;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        this.path.reset();
        // The path starts at the bottom tip, runs to top right and then top left, and close
        // returns it to the tip.
        this.path.moveTo(this.bottom.x, this.bottom.y);
        this.path.lineTo(this.bottom.x, this.bottom.y);
        this.path.lineTo(this.topRight.x, this.topRight.y);
        this.path.lineTo(this.topLeft.x, this.topLeft.y);
        this.path.close();
        // Fill first, then stroke, so the outline lies over the fill's edge. Both paints round the
        // corners with the same CornerPathEffect radius, so the outline follows the filled shape.
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
    }
}
