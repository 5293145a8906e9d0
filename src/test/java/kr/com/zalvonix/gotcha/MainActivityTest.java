/*
 * Drives MainActivity through the real start path and checks the splash, GNB tab switching,
 * toolbar counts, banner, first-run overlay and back handling. Each test resets process state and
 * reads the same GotchaArchive singleton the app uses, sometimes writing to it first so the
 * activity starts from those values. Helpers open and close the navigation drawer by clicking and
 * stepping its scroll, and tap GNB children by GnbItem ordinal. Fragments are looked up in the tab
 * container or in the overlay container above it.
 */
package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.creategame.CreateGameHostFragment;
import app.creategame.PlayerNamesFragment;
import app.dialog.ChoiceDialogFragment;
import app.settings.ui.SettingsFragment;
import billing.BillingManager;
import howtouse.HowToUseFragment;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import setup.ActivitySetup;

/** The main screen: splash, tabs, toolbar, banner, overlays and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;
    private GotchaArchive archive;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        app = ApplicationProvider.getApplicationContext();
        // reset has cleared the archive singleton, so this is the fresh instance that the app
        // about to start reads as well.
        archive = GotchaArchive.Companion.getInstance(app);
    }

    private MainActivity start(boolean firstRun) {
        // The flag is written before start so that the first-run check in the new activity reads
        // it.
        archive.setFirstRun(firstRun);
        return TestApp.start().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static Fragment tab(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
    }

    private static Fragment overlay(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
    }

    /** Lets the drawer slide: Robolectric draws no frames, so its scroll is stepped here. */
    private static void slide(MainActivity a) {
        DrawerLayout d = a.findViewById(R.id.drawerLayout);
        // Forty 16 ms steps give the drawer about 640 ms of scrolling, then 100 ms more lets its
        // state settle.
        for (int i = 0; i < 40; i++) {
            idle(16);
            d.computeScroll();
        }
        idle(100);
    }

    private static boolean drawerOpen(MainActivity a) {
        return ((DrawerLayout) a.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START);
    }

    private static void openMenu(MainActivity a) {
        a.findViewById(R.id.btnMenu).performClick();
        slide(a);
        assertTrue(drawerOpen(a));
    }

    private static void pick(MainActivity a, GnbItem item) {
        openMenu(a);
        ((ViewGroup) a.findViewById(R.id.gnb)).getChildAt(item.ordinal()).performClick();
        slide(a);
        assertFalse(drawerOpen(a));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Sends a single-pointer event at (300, 400) with no meta state; the 300 ms idle lets the
        // app react before the next assertion.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 300f, 400f, 0));
        idle(300);
    }

    // Job 1 (the rest is StartTest): back on the splash does nothing, the set-up runs before MainActivity.
    @Test
    public void splashIgnoresBackAndRunsTheSetUp() throws Exception {
        // The splash is only created, not started, so the back press reaches it before its set-up
        // can start MainActivity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
        splash.start().resume();
        idle(1000);
        assertTrue(splash.get().isFinishing());
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertSame(app, ActivitySetup.INSTANCE.getAppContext());
        // The billing client is read from a private static field, so renaming that field breaks
        // this test.
        Field client = BillingManager.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        assertNotNull(client.get(null));
    }

    // Job 2: every tab picked in the GNB is shown, marked, titled and stored; re-picking keeps it.
    @Test
    public void gnbPicksEachTab() {
        MainActivity a = start(false);
        // names is indexed by GnbItem ordinal. items ends with Chooser, so every pick changes the
        // tab, including the first one away from the starting Chooser.
        String[] names = {"ChooserFragment", "GroupFragment", "RankingFragment", "PercentFragment",
                "RouletteHostFragment", "OnlineFragment"};
        GnbItem[] items = {GnbItem.Group, GnbItem.Ranking, GnbItem.Percent, GnbItem.Roulette,
                GnbItem.CreateGame, GnbItem.Chooser};
        for (GnbItem item : items) {
            pick(a, item);
            assertEquals(names[item.ordinal()], tab(a).getClass().getSimpleName());
            ViewGroup gnb = a.findViewById(R.id.gnb);
            for (GnbItem other : GnbItem.values()) {
                // Exactly the picked item's GNB child is selected, and every other child is clear.
                assertEquals(other == item, gnb.getChildAt(other.ordinal()).isSelected());
            }
            assertEquals(archive.getLabel(item).toString(), text(a, R.id.toolbarTitle));
            assertEquals(item, archive.getCurrentGnbItem());
        }
        pick(a, GnbItem.Percent);
        Fragment shown = tab(a);
        // Picking the shown tab again must keep the same fragment instance rather than replace it.
        pick(a, GnbItem.Percent);
        assertSame(shown, tab(a));

        // A second start restores the last stored tab and its title.
        MainActivity again = TestApp.start().get();
        assertEquals("PercentFragment", tab(again).getClass().getSimpleName());
        assertEquals(app.getString(R.string.title_percent), text(again, R.id.toolbarTitle));
    }

    // Job 3: count button and dialog per tab, plays line, reward, toolbar sliding away during a round.
    /** Taps the row at position in the open count dialog. */
    private static void pickCount(MainActivity a, int position) {
        ChoiceDialogFragment dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChoiceDialogFragment) dialog = (ChoiceDialogFragment) f;
        }
        assertNotNull(dialog);
        RecyclerView list = dialog.requireView().findViewById(R.id.rvItems);
        // The list is measured and laid out by hand at 600 by 2000 px so its view holders exist
        // before one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row position p sets count p + 1: position 2 gives 3 here, and position 3 gives 4 in the
        // recreation test.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void toolbarCountsPlaysRewardAndSlide() {
        MainActivity a = start(false);
        // The count is stored per tab: Chooser starts at 1 and Group at 2.
        assertEquals("1", text(a, R.id.btnCount));
        a.findViewById(R.id.btnCount).performClick();
        idle(100);
        pickCount(a, 2);
        assertEquals("3", text(a, R.id.btnCount));
        assertEquals(3, archive.getCount(GnbItem.Chooser));
        pick(a, GnbItem.Group);
        assertEquals("2", text(a, R.id.btnCount));
        pick(a, GnbItem.Chooser);
        assertEquals("3", text(a, R.id.btnCount));

        View plays = a.findViewById(R.id.gameCounts);
        assertEquals(app.getString(R.string.tool_bar_title, 20), text(a, R.id.gameCounts));
        assertEquals(View.VISIBLE, plays.getVisibility());
        // Writing the play count to the archive updates the toolbar line after 10 ms of idling.
        archive.setCount(7);
        idle(10);
        assertEquals(app.getString(R.string.tool_bar_title, 7), text(a, R.id.gameCounts));
        // The add button adds 20 plays, so 7 becomes 27; the progress bar and the button itself
        // are then hidden.
        a.findViewById(R.id.addCounts).performClick();
        idle(100);
        assertEquals(27, archive.getCount());
        assertEquals(app.getString(R.string.tool_bar_title, 27), text(a, R.id.gameCounts));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.addCounts).getVisibility());

        View toolbar = a.findViewById(R.id.vToolbar);
        // While a finger is down on the tab, the toolbar sits one full height above its place.
        // After lifting and 2 s of idling, it is back at 0.
        touch(tab(a).requireView(), MotionEvent.ACTION_DOWN);
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0.5f);
        assertTrue(toolbar.getHeight() > 0);
        touch(tab(a).requireView(), MotionEvent.ACTION_UP);
        idle(2000);
        assertEquals(0f, toolbar.getTranslationY(), 0.5f);

        // Roulette hides both the plays line and the count button; the created-games tab hides the
        // plays line.
        pick(a, GnbItem.Roulette);
        assertEquals(View.GONE, plays.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnCount).getVisibility());
        pick(a, GnbItem.CreateGame);
        assertEquals(View.GONE, plays.getVisibility());
    }

    @Test
    public void countDialogOpenAcrossARecreationStillSetsTheCount() {
        archive.setFirstRun(false);
        org.robolectric.android.controller.ActivityController<MainActivity> c = TestApp.start();
        c.get().findViewById(R.id.btnCount).performClick();
        idle(100);
        // The dialog opened before recreate is restored with the new activity, and its pick still
        // sets the Chooser count.
        c.recreate();
        pickCount(c.get(), 3);
        assertEquals("4", text(c.get(), R.id.btnCount));
        assertEquals(4, archive.getCount(GnbItem.Chooser));
    }

    // Job 4: the banner loads unless ads are removed; without ads the banner and the plays line are gone.
    @Test
    public void bannerShowsUnlessAdsRemoved() {
        MainActivity a = start(false);
        ViewGroup banner = a.findViewById(R.id.adsBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With ads on, both the banner container and its first child are visible.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        a.finish();

        // Removing ads is stored first, and the next start then hides both the banner and the
        // plays line.
        archive.updateRemoveAds(true);
        MainActivity noAds = TestApp.start().get();
        assertEquals(View.GONE, noAds.findViewById(R.id.adsBanner).getVisibility());
        assertEquals(View.GONE, noAds.findViewById(R.id.gameCounts).getVisibility());
    }

    // Job 5: how-to-use opens by itself on the first start only; Settings and How-to-use open over the tab.
    @Test
    public void overlaysAndFirstRun() {
        MainActivity a = start(true);
        assertTrue(overlay(a) instanceof HowToUseFragment);
        // On the first start, how-to-use is pushed as one back stack entry, so a single back press
        // removes it.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vNewRedDot).getVisibility());
        a.onBackPressed();
        idle(100);
        assertNull(overlay(a));

        pick(a, GnbItem.Settings);
        // Settings opens as an overlay: the tab underneath and the stored GNB item both stay
        // Chooser.
        assertTrue(overlay(a) instanceof SettingsFragment);
        assertEquals("ChooserFragment", tab(a).getClass().getSimpleName());
        assertEquals(GnbItem.Chooser, archive.getCurrentGnbItem());
        pick(a, GnbItem.HowToUse);
        assertTrue(overlay(a) instanceof HowToUseFragment);
        a.finish();

        // Once how-to-use has been opened from the GNB, the red dot is gone. The next start
        // neither shows the dot nor opens how-to-use.
        assertEquals(View.GONE, a.findViewById(R.id.vNewRedDot).getVisibility());
        MainActivity second = TestApp.start().get();
        assertNull(overlay(second));
        assertEquals(View.GONE, second.findViewById(R.id.vNewRedDot).getVisibility());
    }

    // Job 6: drawer first, then the created-games host's names step, then the overlay, then a double press exits.
    @Test
    public void backClosesDrawerThenOverlaysThenExitsOnSecondPress() {
        archive.setPlayerLimit(4);
        archive.setChooserLimit(1);
        archive.setTimeLimit(0);
        MainActivity a = start(false);
        pick(a, GnbItem.CreateGame);
        openMenu(a);
        // With the drawer open, back only closes it: the tab stays and the activity keeps running.
        a.onBackPressed();
        slide(a);
        assertFalse(drawerOpen(a));
        assertEquals("OnlineFragment", tab(a).getClass().getSimpleName());
        assertFalse(a.isFinishing());

        // The add button opens the created-games host as an overlay, and its body text opens the
        // names step in the host's own child container.
        tab(a).requireView().findViewById(R.id.addButton).performClick();
        idle(100);
        CreateGameHostFragment host = (CreateGameHostFragment) overlay(a);
        host.requireView().findViewById(R.id.bodyText).performClick();
        idle(100);
        assertTrue(host.getChildFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PlayerNamesFragment);
        // The first back pops only the names step inside the host; the second removes the host
        // overlay.
        a.onBackPressed();
        idle(100);
        assertSame(host, overlay(a));
        assertFalse(host.getChildFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PlayerNamesFragment);
        a.onBackPressed();
        idle(100);
        assertNull(overlay(a));

        // With nothing left to close, one back press shows the exit prompt. A second press 2.1 s
        // later does not finish but starts the prompt anew. A press 1.5 s after that one finishes
        // the activity.
        a.onBackPressed();
        assertEquals(app.getString(R.string.back_button_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(1500);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
