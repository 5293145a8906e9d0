/*
 * Simulates multi-touch on an OvalContainerView by building MotionEvents itself and dispatching
 * them straight to the view. ids and points are parallel lists whose index is the pointer index in
 * each event: down appends, up removes, and move shifts every finger alike. The static helpers
 * select a tab and find its container. They advance the Robolectric main looper in 10 ms steps, so
 * paused Choreographer frames follow that clock.
 */
package kr.com.zalvonix.gotcha;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.view.GnbItem;
import kr.com.zalvonix.gotcha.view.OvalContainerView;
import org.robolectric.shadows.ShadowLooper;

/** Fingers on the oval container of the current tab: real MotionEvents through dispatchTouchEvent. */
final class Fingers {
    final OvalContainerView view;
    private final List<Integer> ids = new ArrayList<>();
    private final List<float[]> points = new ArrayList<>();

    Fingers(OvalContainerView view) {
        this.view = view;
    }

    /** Selects the tab in MainActivity and returns fingers on its oval container. */
    static Fingers onTab(MainActivity main, GnbItem item) {
        main.selectGnbItem(item);
        // The replaced tab leaves once its exit has run (frames).
        idle(500);
        return new Fingers(find(main.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer).requireView()));
    }

    /**
     * Depth-first search that returns the first OvalContainerView at or under v, or null when
     * there is none.
     */
    static OvalContainerView find(View v) {
        if (v instanceof OvalContainerView) return (OvalContainerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OvalContainerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets ms pass frame by frame (the tests pause the Choreographer, so frames follow this clock). */
    static void idle(long ms) {
        // Each step is at most 10 ms, and the last one may be shorter: idle(25) runs 10, 10 and 5
        // ms.
        for (long t = 0; t < ms; t += 10) ShadowLooper.idleMainLooper(Math.min(10, ms - t), TimeUnit.MILLISECONDS);
    }

    /** Lets time pass until the condition holds (at most max ms) and returns the ms that passed. */
    static long until(java.util.function.BooleanSupplier condition, long max) {
        long start = android.os.SystemClock.uptimeMillis();
        // The condition is checked before any time passes, so a condition that is already true
        // returns 0. The limit fails only once more than max ms have passed.
        while (!condition.getAsBoolean()) {
            if (android.os.SystemClock.uptimeMillis() - start > max) throw new AssertionError("not within " + max + " ms");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return android.os.SystemClock.uptimeMillis() - start;
    }

    Fingers down(int id, float x, float y) {
        ids.add(id);
        points.add(new float[] {x, y});
        int index = ids.size() - 1;
        // The new finger's pointer index goes into the action's index bits, so the second finger
        // sends ACTION_POINTER_DOWN | (1 << 8).
        send(index == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (index << 8));
        return this;
    }

    Fingers move(float dx, float dy) {
        for (float[] p : points) {
            p[0] += dx;
            p[1] += dy;
        }
        send(MotionEvent.ACTION_MOVE);
        return this;
    }

    Fingers up(int id) {
        int index = ids.indexOf(id);
        // The event is sent before removal so that it still carries the lifting pointer; only the
        // last remaining finger gets ACTION_UP.
        send(ids.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | (index << 8));
        ids.remove(index);
        points.remove(index);
        return this;
    }

    Fingers upAll() {
        while (!ids.isEmpty()) up(ids.get(ids.size() - 1));
        return this;
    }

    private void send(int action) {
        int n = ids.size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids.get(i);
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points.get(i)[0];
            coords[i].y = points.get(i)[1];
        }
        long now = SystemClock.uptimeMillis();
        // Every current pointer is sent at its current position. The event is recycled once
        // dispatchTouchEvent returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
