/*
 * Holds the shared set-up for the app's Robolectric tests. reset must run before each test's
 * start. It tears down every MainActivity an earlier start left alive, clears the GotchaArchive
 * and AppDatabase singletons by reflection, and empties the GameSessionStore. start follows the
 * real launch path from SplashActivity through the Intent it fires, recording the MainActivity so
 * the next reset can destroy it. tap sends a down and an up through the window.
 */
package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.db.AppDatabase;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import session.GameSessionStore;

/** Test helpers: a fresh process state for each test, and the app's start. */
public final class TestApp {
    private TestApp() {}

    /**
     * The list is static, so it outlives a single test; only reset clears it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Robolectric keeps static state between tests: drop the per-process singletons. */
    public static void reset() throws Exception {
        // A MainActivity left alive by an earlier test would still observe the shared touch state.
        for (ActivityController<?> controller : started) {
            try {
                // Already destroyed activities are skipped; the others go through pause, stop and
                // destroy in lifecycle order.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } catch (IllegalStateException windowOfAnEarlierTest) {
                // Destroyed already: only removing its window from the old test's looper failed.
            }
        }
        started.clear();
        // Nulling the Companion's archive field drops the archive the previous test filled.
        Field archive = GotchaArchive.GotchaStore.class.getDeclaredField("archive");
        archive.setAccessible(true);
        archive.set(GotchaArchive.Companion, null);
        Field database = AppDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        AppDatabase db = (AppDatabase) database.get(null);
        // The database is closed before its field is cleared, so the earlier connection is not
        // left open.
        if (db != null) db.close();
        database.set(null, null);
        GameSessionStore.INSTANCE.getItems().setValue(Collections.emptyList());
        GameSessionStore.INSTANCE.getFinished().setValue(false);
        GameSessionStore.INSTANCE.getAlertDisplayed().setValue(false);
    }

    /**
     * A finger tap at a point of the view (fx of its width from the left, fy of its height from
     * the top), sent to the window: whatever lies on top there gets it.
     */
    public static void tap(android.app.Activity activity, android.view.View target, float fx, float fy) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // fx and fy are fractions of the view. A view at (100, 200) in the window, 400 by 100 px,
        // tapped at 0.5, 0.5 gets the point (300, 250).
        float x = at[0] + target.getWidth() * fx, y = at[1] + target.getHeight() * fy;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // The click runs once the pressed state has been shown.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Starts SplashActivity, follows the Intent it fires and returns the started MainActivity. */
    public static ActivityController<MainActivity> start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls at most 50 times for 100 ms each, so the splash has 5 s of looper time to fire its
        // Intent.
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull("SplashActivity never started MainActivity", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        started.add(main);
        // Idling once more runs what MainActivity posted while starting, before the tests inspect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
