/*
 * Plays a Chooser round to open the rate dialog and checks each of its buttons. Setup records four
 * played games, so the single touch in playFifthRound makes the fifth round, and the dialog is
 * then added as a child of the Chooser fragment. Rate starts a view intent for the store page, or
 * for the web page when nothing can handle the store link. Both buttons dismiss the dialog.
 * tearDown destroys the activity that each test kept in main.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.databinding.RateBinding;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The rate dialog that the fifth Chooser round opens. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private Application app;
    /**
     * Assigned by each test before it plays; tearDown drives it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        app = ApplicationProvider.getApplicationContext();
        GotchaArchive archive = GotchaArchive.Companion.getInstance(app);
        archive.setFirstRun(false);
        // Four recorded games, so the round each test plays is the fifth.
        for (int i = 0; i < 4; i++) archive.onGamePlayed();
    }

    @After
    public void tearDown() {
        // A live activity would keep its Chooser observing the session in the next test.
        main.pause().stop().destroy();
    }

    /** Plays the fifth Chooser round with one finger and returns the dialog it opens. */
    private static RateDialogFragment playFifthRound(MainActivity a) {
        Fragment chooser = a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
        View ovals = chooser.requireView(); // the OvalContainerView
        // A single ACTION_DOWN at (300, 400) with no ACTION_UP, so one finger stays down on the
        // ovals.
        ovals.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        RateDialogFragment d = null;
        // Up to 300 steps of 100 ms of looper time, 30 seconds in all, checking the Chooser's
        // child fragments after each step.
        for (int i = 0; i < 300 && d == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Fragment f : chooser.getChildFragmentManager().getFragments()) {
                if (f instanceof RateDialogFragment) d = (RateDialogFragment) f;
            }
        }
        assertNotNull("the fifth round opened no rate dialog", d);
        return d;
    }

    @Test
    public void rateOpensTheStorePageAndCloses() {
        main = TestApp.start();
        MainActivity a = main.get();
        RateDialogFragment d = playFifthRound(a);
        RateBinding.bind(d.requireView()).btnRate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Activity checks are off by default, so the store intent is recorded as started even with
        // no store app present.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
        assertFalse(d.isAdded());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With activity checks on, starting an intent that nothing resolves fails, so the store
        // link cannot open. The browser registered below handles only http view intents, which is
        // the form the fallback uses.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        main = TestApp.start();
        MainActivity a = main.get();
        RateDialogFragment d = playFifthRound(a);
        RateBinding.bind(d.requireView()).btnRate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), started.getDataString());
        assertFalse(d.isAdded());
    }

    @Test
    public void closeJustCloses() {
        main = TestApp.start();
        MainActivity a = main.get();
        RateDialogFragment d = playFifthRound(a);
        // Drops anything started earlier, so the null check below sees only what close starts.
        shadowOf(app).clearNextStartedActivities();
        RateBinding.bind(d.requireView()).btnClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(d.isAdded());
    }
}
