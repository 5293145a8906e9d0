package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.RateDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;
import kr.com.zalvonix.gotcha.view.GnbItem;
import kr.com.zalvonix.gotcha.view.OvalItemView;
import model.OvalModel;
import model.TouchState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import session.GameSessionStore;

/** One round on each touch tab, driven with real MotionEvents from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TouchGamesTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private GotchaArchive archive;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        archive = GotchaArchive.Companion.from(context);
        archive.setHowToUseShown(false);
        main = TestApp.start().get();
        // Frames (and so the grow and shrink animations) then follow the main looper clock only.
        ShadowChoreographer.setPaused(true);
    }

    static List<OvalItemView> ovalViews(FrameLayout container) {
        List<OvalItemView> views = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof OvalItemView) views.add((OvalItemView) container.getChildAt(i));
        }
        return views;
    }

    static List<OvalModel> ovals(TouchState state) {
        List<OvalModel> found = new ArrayList<>();
        for (OvalModel m : GameSessionStore.INSTANCE.getItems().getValue()) if (m.getState() == state) found.add(m);
        return found;
    }

    static String lastEvent() {
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        return events.get(events.size() - 1).getName();
    }

    @Test
    public void chooserPicksWinnersShowsThemAndReleasesAfterTheDelay() {
        Fingers f = Fingers.onTab(main, GnbItem.Chooser);
        archive.setCurrentCount(2);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
        View winnerView = tab.requireView().findViewById(R.id.vWinnerView);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        for (int round = 1; round <= 5; round++) {
            int left = archive.getCount();
            f.down(0, 100, 200).down(1, 500, 300).down(2, 300, 900).move(10, 20);
            List<OvalItemView> views = ovalViews(f.view);
            assertEquals(3, views.size());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) views.get(0).getLayoutParams();
            assertEquals(110 - lp.width / 2, lp.getMarginStart(), 1);
            assertEquals(220 - lp.height / 2, lp.topMargin, 1);
            long grow = Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
            assertTrue("drawn before the ovals grew: " + grow, grow >= 1000);
            List<OvalModel> winners = ovals(TouchState.Finish);
            assertEquals(2, winners.size());
            assertEquals(2, GameSessionStore.INSTANCE.getItems().getValue().spliterator().getExactSizeIfKnown());
            assertEquals(View.VISIBLE, winnerView.getVisibility());
            for (OvalModel w : winners) assertEquals(View.VISIBLE, viewOf(f.view, w).findViewById(R.id.highlightView).getVisibility());
            assertEquals("A_Chooser_3_2", lastEvent());
            assertEquals(round, archive.getPlayCount());
            assertEquals(150, shadowOf(vibrator).getMilliseconds());
            long shown = Fingers.until(() -> winnerView.getVisibility() == View.GONE, 5000);
            assertTrue("result shown for " + shown + " ms", shown >= 3000);
            assertTrue(ovalViews(f.view).isEmpty());
            assertFalse(GameSessionStore.INSTANCE.getItems().getValue().iterator().hasNext());
            assertEquals(left - 1, archive.getCount());
            boolean rate = false;
            for (Fragment d : tab.getChildFragmentManager().getFragments()) rate |= d instanceof RateDialogFragment;
            assertEquals(round == 5, rate);
            f.upAll();
            Fingers.idle(100);
        }
    }

    static View viewOf(FrameLayout container, OvalModel model) {
        for (OvalItemView v : ovalViews(container)) if (v.getTag().equals(model.getId())) return v;
        throw new AssertionError("no oval for " + model);
    }
}
