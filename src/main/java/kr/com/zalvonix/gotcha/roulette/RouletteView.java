/*
 * Draws a roulette wheel with one equal colored wedge per string, spins it to a random angle, and
 * reports which string ended under the pointer. setStringList stores the labels and invalidates.
 * onDraw paints the wedges, their labels along an inner arc and a two-color rim, and records each
 * wedge's angle range in arcs. spin animates the view's rotation to rotationValue, which the
 * constructor picks at random; AnimationEndListener then asks getLabelAt for the wedge at that
 * angle, so the arcs from the last draw must match the current strings. The shuffled colors and
 * the target rotation are saved and restored with the view's instance state.
 */
package kr.com.zalvonix.gotcha.roulette;

import androidx.core.content.ContextCompat;

import util.DisplayUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.R;

public final class RouletteView extends View {
    private final Paint borderPaint;
    private final int bottomInset;
    private final RectF innerRect;
    private final int innerMargin;
    private final int diameterInset;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint outlineTextPaint;
    private final RectF outerRect;
    private final Paint outlinePaint;
    private final int textPadding;
    private final TextPaint textPaint;

    /**
     * Labels in drawing order. Wedge i takes color i from colorList, so this list may hold no more
     * entries than colorList.
     */
    private List stringList;
    /**
     * Wheel bounds are computed once in the constructor from display metrics, not from the view's
     * own size.
     */
    private float bottom;
    private final ArrayList colorList;
    private float left;
    private float right;
    /**
     * Absolute target, in degrees, for the view's rotation property; it is also the angle
     * getLabelAt is given when a spin ends.
     */
    private float rotationValue;
    private float top;
    /**
     * One ArcModel per wedge, rebuilt on every draw; empty until the first onDraw.
     */
    private final ArrayList arcs;

    public RouletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public RouletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStrokeWidth(DisplayUtil.INSTANCE.toPx(context, 7.0f));
        paint.setStyle(Paint.Style.STROKE);
        this.borderPaint = paint;
        Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.danube));
        outlinePaint.setStrokeWidth(DisplayUtil.INSTANCE.toPx(context, 3.0f));
        outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint = outlinePaint;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.INSTANCE.toPx(context, 20.0f));
        this.textPaint = textPaint;
        TextPaint outlineTextPaint = new TextPaint();
        outlineTextPaint.setColor(Color.BLACK);
        outlineTextPaint.setStyle(Paint.Style.STROKE);
        outlineTextPaint.setStrokeWidth(DisplayUtil.INSTANCE.toPx(context, 1.0f));
        outlineTextPaint.setTextAlign(Paint.Align.CENTER);
        outlineTextPaint.setTextSize(DisplayUtil.INSTANCE.toPx(context, 20.0f));
        this.outlineTextPaint = outlineTextPaint;
        this.outerRect = new RectF();
        this.innerRect = new RectF();
        this.innerMargin = DisplayUtil.INSTANCE.toPx(context, 24.0f);
        this.textPadding = DisplayUtil.INSTANCE.toPx(context, 8.0f);
        // These insets are set before the bound fields below because getDiameter and the padding
        // getters read them.
        this.diameterInset = DisplayUtil.INSTANCE.toPx(context, 32.0f);
        this.bottomInset = DisplayUtil.INSTANCE.toPx(context, 134.0f);
        this.top = getVerticalPadding();
        this.left = getHorizontalPadding();
        this.right = getDiameter() + getHorizontalPadding();
        this.bottom = getDiameter() + getVerticalPadding();
        this.arcs = new ArrayList();
        this.colorList = new ArrayList();
        this.stringList = CollectionsKt.emptyList();
        Random.Default generator = Random.Default;
        // nextInt(1440, 2880) yields a whole number from 1440 up to 2879, which is four to eight
        // full turns. The float adds up to one more turn, so the target falls in [1440, 3240)
        // degrees.
        this.rotationValue = generator.nextInt(1440, 2880) + (generator.nextFloat() * 360);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray array = getResources().obtainTypedArray(R.array.automatic_picker_arr);
        Intrinsics.checkNotNullExpressionValue(array, "obtainTypedArray(...)");
        int length = array.length();
        for (int index = 0; index < length; index++) {
            this.colorList.add(Integer.valueOf(array.getColor(index, 0)));
        }
        // Shuffled once per construction, so wedge colors differ between instances unless they are
        // restored from saved state.
        Collections.shuffle(this.colorList);
        array.recycle();
    }

    public RouletteView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final float getDiameter() {
        return (float) Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - this.bottomInset) - this.diameterInset;
    }

    private final float getHorizontalPadding() {
        float divisor = 2;
        return (getResources().getDisplayMetrics().widthPixels - getDiameter()) / divisor;
    }

    private final float getVerticalPadding() {
        float divisor = 2;
        return (getResources().getDisplayMetrics().heightPixels - getDiameter() - this.bottomInset) / divisor;
    }

    /**
     * Maps a rotation to the label of the wedge under the pointer, using the arcs from the last
     * draw. Returns an empty string when no arc matches, as happens before any draw.
     */
    public final String getLabelAt(float rotation) {
        // Angle of the wheel under the pointer at the top (270 degrees), kept positive
        float shifted = (540 + 90) - (rotation % 360);
        float fullCircle = 360;
        // Canvas angles run clockwise from 3 o'clock and the view turns clockwise, so wedge angle
        // a reaches the top when a + rotation ≡ 270. Example: rotation 2000 gives 2000 % 360 =
        // 200, shifted = 630 − 200 = 430 and angle = 70, and 70 + 200 = 270. A negative rotation
        // such as −90 gives shifted 720 and angle 0.
        float angle = shifted % fullCircle;
        Iterator it = this.arcs.iterator();
        String label = "";
        while (it.hasNext()) {
            ArcModel arcModel = (ArcModel) it.next();
            float min = arcModel.getMin();
            // Both ends are inclusive, so an angle on a shared boundary matches two wedges. The
            // later one in the list wins, because each match overwrites label.
            if (angle <= arcModel.getMax() && min <= angle) {
                label = arcModel.getText();
            }
        }
        return label;
    }

    public final void spin(Function1 endAnimationListener) {
        Intrinsics.checkNotNullParameter(endAnimationListener, "endAnimationListener");
        // rotation() animates to an absolute angle, so calling spin again with an unchanged
        // rotationValue turns nothing and reports the same label. The duration is 2000 to 2999 ms,
        // slowing toward the end.
        animate().rotation(this.rotationValue).setDuration(Random.Default.nextInt(2000, 3000)).setInterpolator(new DecelerateInterpolator()).setListener(new AnimationEndListener(endAnimationListener, this));
    }

    /**
     * Returns the field itself, so changes made through it alter the colors onDraw uses and what
     * gets saved.
     */
    public final ArrayList<Integer> getColorList() {
        return this.colorList;
    }

    public final float getRotationValue() {
        return this.rotationValue;
    }

    public final List<String> getStringList() {
        return this.stringList;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // innerRect is inset by innerMargin on every side and serves as the baseline arc for the
        // labels.
        this.outerRect.set(this.left, this.top, this.right, this.bottom);
        this.innerRect.set(this.left + this.innerMargin, this.top + this.innerMargin, this.right - this.innerMargin, this.bottom - this.innerMargin);
        this.arcs.clear();
        float startAngle = 0.0f;
        int i = 0;
        for (Object item : this.stringList) {
            int nextIndex = i + 1;
            // Guards against the index counter overflowing int.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String text = (String) item;
            this.fillPaint.setColor(((Number) this.colorList.get(i)).intValue());
            // Each wedge spans 360 / n degrees. With 4 strings the wedges are [0, 90], [90, 180],
            // [180, 270] and [270, 360], starting at 3 o'clock and going clockwise. With an empty
            // list the loop doesn't run and only the rim is drawn.
            float size = (float) 360 / this.stringList.size();
            if (canvas != null) {
                canvas.drawArc(this.outerRect, startAngle, size, true, this.fillPaint);
            }
            Path path = new Path();
            path.addArc(this.innerRect, startAngle, size);
            // Text width uses the outer circle's circumference. With diameter 984 and 90-degree
            // wedges, 984 × π × 90 / 360 ≈ 773 px, less twice textPadding; longer labels are cut
            // with an ellipsis at the end.
            double arcLength = ((getDiameter() * Math.PI) * size) / 360;
            float padding = this.textPadding * 2;
            CharSequence charSeq = TextUtils.ellipsize(text, this.textPaint, (float) (arcLength - padding), TextUtils.TruncateAt.END);
            if (canvas != null) {
                // White fill, then a thin black stroke over the same glyphs, so each label has a
                // dark edge on every wedge color.
                canvas.drawTextOnPath(charSeq.toString(), path, 0.0f, 0.0f, this.textPaint);
            }
            if (canvas != null) {
                canvas.drawTextOnPath(charSeq.toString(), path, 0.0f, 0.0f, this.outlineTextPaint);
            }
            this.arcs.add(new ArcModel(text, startAngle, startAngle + size));
            startAngle += size;
            i = nextIndex;
        }
        if (canvas != null) {
            // The wide white ring goes down first, then the narrower colored ring over its middle;
            // both are centered on the edge of the wedge circle.
            canvas.drawCircle(this.outerRect.centerX(), this.outerRect.centerY(), getDiameter() / 2, this.borderPaint);
        }
        if (canvas != null) {
            canvas.drawCircle(this.outerRect.centerX(), this.outerRect.centerY(), getDiameter() / 2, this.outlinePaint);
        }
        // Pivot at the wheel center so the rotation animation turns the wheel about its own
        // center. It is set here, so it applies only once a draw has happened.
        setPivotX(this.outerRect.centerX());
        setPivotY(this.outerRect.centerY());
    }

    @Override // android.view.View
    protected void onRestoreInstanceState(Parcelable state) {
        // Replaces the shuffled colors and the target rotation with the saved ones, so a recreated
        // view shows the same wedge colors and reports from the same angle.
        if (!(state instanceof SavedState)) {
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.colorList.clear();
        CollectionsKt.addAll(this.colorList, savedState.getColors());
        this.rotationValue = savedState.getRotation();
    }

    @Override // android.view.View
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (superState == null) {
            return null;
        }
        SavedState savedState = new SavedState(superState);
        savedState.setColors(this.colorList);
        savedState.setRotation(this.rotationValue);
        return savedState;
    }

    public final void setRotationValue(float rotationValue) {
        this.rotationValue = rotationValue;
    }

    /**
     * Keeps the caller's list and redraws; arcs match the new labels only after onDraw has run.
     */
    public final void setStringList(List<String> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.stringList = value;
        invalidate();
    }

    private static final class SavedState extends View.BaseSavedState {
        public static final Companion companion = new Companion(null);
        private ArrayList colors;
        private float rotation;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            @Override // android.os.Parcelable.Creator
            public RouletteView.SavedState createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                return new RouletteView.SavedState(parcel, null);
            }

            @Override // android.os.Parcelable.Creator
            public RouletteView.SavedState[] newArray(int size) {
                return new RouletteView.SavedState[size];
            }
        };

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        /**
         * Reads in the order writeToParcel writes: superclass state, then the color list, then the
         * rotation. The two methods must change together.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            this.colors = new ArrayList();
            parcel.readList(this.colors, IntCompanionObject.INSTANCE.getClass().getClassLoader());
            this.rotation = parcel.readFloat();
        }

        public SavedState(Parcel parcel, DefaultConstructorMarker defaultConstructorMarker) {
            this(parcel);
        }

        public final ArrayList getColors() {
            return this.colors;
        }

        public final float getRotation() {
            return this.rotation;
        }

        /**
         * Stores the given list itself; its contents are written only later, when writeToParcel
         * runs.
         */
        public final void setColors(ArrayList colors) {
            Intrinsics.checkNotNullParameter(colors, "<set-?>");
            this.colors = colors;
        }

        public final void setRotation(float rotation) {
            this.rotation = rotation;
        }

        @Override // android.view.View.BaseSavedState, android.view.AbsSavedState, android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            super.writeToParcel(out, flags);
            out.writeList(this.colors);
            out.writeFloat(this.rotation);
        }

        public SavedState(Parcelable superState) {
            super(superState);
            Intrinsics.checkNotNullParameter(superState, "superState");
            this.colors = new ArrayList();
        }
    }

    /**
     * One drawn wedge: its label and the angle range it covers, in degrees clockwise from 3
     * o'clock.
     */
    public static final class ArcModel {
        private final float max;
        private final float min;
        private final String text;

        public ArcModel(String text, float min, float max) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            this.min = min;
            this.max = max;
        }

        /**
         * Equality over text, min and max. Float.compare treats NaN as equal to itself and 0.0 and
         * −0.0 as different, which matches hashCode's use of floatToIntBits.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ArcModel)) {
                return false;
            }
            ArcModel arcModel = (ArcModel) obj;
            return Intrinsics.areEqual(this.text, arcModel.text) && Float.compare(this.min, arcModel.min) == 0 && Float.compare(this.max, arcModel.max) == 0;
        }

        public final float getMax() {
            return this.max;
        }

        public final float getMin() {
            return this.min;
        }

        public final String getText() {
            return this.text;
        }

        public int hashCode() {
            return (((this.text.hashCode() * 31) + Float.floatToIntBits(this.min)) * 31) + Float.floatToIntBits(this.max);
        }

        public String toString() {
            return "ArcModel(text=" + this.text + ", min=" + this.min + ", max=" + this.max + ")";
        }
    }
}
