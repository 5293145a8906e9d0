/*
 * Plays whole rounds of the touch games through the real UI: the app is started, a tab is
 * selected, and Fingers sends pointer events to its oval container. With the Choreographer paused,
 * animations advance only as the tests idle the main looper, so waits measured by Fingers.until
 * give grow and result durations in looper time. Results are read from three places that must
 * agree: the process-wide GameSessionStore items and finished flag, the OvalItemView children of
 * the container, and the archive's counts. Analytics events are read back from the
 * FirebaseAnalytics log tag.
 */
package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.RateDialogFragment;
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
import org.robolectric.shadows.ShadowLog;
import session.GameSessionStore;

/** One round on each touch tab, driven with real MotionEvents from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TouchGamesTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private GotchaArchive archive;
    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        archive = GotchaArchive.Companion.getInstance(context);
        archive.setFirstRun(false);
        controller = TestApp.start();
        main = controller.get();
        // Frames (and so the grow and shrink animations) then follow the main looper clock only.
        ShadowChoreographer.setPaused(true);
    }

    @org.junit.After
    public void tearDown() {
        // The session store is process-wide: the tabs of this activity must stop observing it.
        controller.pause().stop().destroy();
        // Unpausing restores normal frame timing for whatever test runs next in the same process.
        ShadowChoreographer.setPaused(false);
    }

    static List<OvalItemView> ovalViews(FrameLayout container) {
        // Only OvalItemView children count; other children of the container, such as result views,
        // are skipped.
        List<OvalItemView> views = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof OvalItemView) views.add((OvalItemView) container.getChildAt(i));
        }
        return views;
    }

    static List<OvalModel> ovals(TouchState state) {
        List<OvalModel> found = new ArrayList<>();
        // Filters the current session items by state. It relies on the items value being non-null,
        // which reset sets to an empty list.
        for (OvalModel m : GameSessionStore.INSTANCE.getItems().getValue()) if (m.getState() == state) found.add(m);
        return found;
    }

    /** The name of the last event the app logged through Firebase Analytics. */
    static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The event name is the second space-separated word of the newest log line; with no line
        // logged, get throws.
        return events.get(events.size() - 1).msg.split(" ")[1];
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
            // All fingers move by (10, 20), so the first oval belongs to the finger now at (110,
            // 220).
            f.down(0, 100, 200).down(1, 500, 300).down(2, 300, 900).move(10, 20);
            List<OvalItemView> views = ovalViews(f.view);
            assertEquals(3, views.size());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) views.get(0).getLayoutParams();
            // Ovals are centred on their finger: the margin is x minus half the width, within 1
            // px.
            assertEquals(110 - lp.width / 2, lp.getMarginStart(), 1);
            assertEquals(220 - lp.height / 2, lp.topMargin, 1);
            // The draw must not come before the ovals have grown for at least 1000 ms.
            long grow = Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
            assertTrue("drawn before the ovals grew: " + grow, grow >= 1000);
            List<OvalModel> winners = ovals(TouchState.Finish);
            assertEquals(2, winners.size());
            // With two winners, only their two items remain in the session, and both winner ovals
            // show their highlight.
            assertEquals(2, GameSessionStore.INSTANCE.getItems().getValue().spliterator().getExactSizeIfKnown());
            assertEquals(View.VISIBLE, winnerView.getVisibility());
            for (OvalModel w : winners) assertEquals(View.VISIBLE, viewOf(f.view, w).findViewById(R.id.highlightView).getVisibility());
            // Three players and two winners give the event A_Chooser_3_2.
            assertEquals("A_Chooser_3_2", lastEvent());
            // Each round adds one play and vibrates for 150 ms. Once the result has shown for at
            // least 3 s, the round removes every oval and costs one of the remaining plays.
            assertEquals(round, archive.getPlayCount());
            assertEquals(150, shadowOf(vibrator).getMilliseconds());
            long shown = Fingers.until(() -> winnerView.getVisibility() == View.GONE, 5000);
            assertTrue("result shown for " + shown + " ms", shown >= 3000);
            assertTrue(ovalViews(f.view).isEmpty());
            assertFalse(GameSessionStore.INSTANCE.getItems().getValue().iterator().hasNext());
            assertEquals(left - 1, archive.getCount());
            // The rate dialog appears among the tab's child fragments in round five only.
            boolean rate = false;
            for (Fragment d : tab.getChildFragmentManager().getFragments()) rate |= d instanceof RateDialogFragment;
            assertEquals(round == 5, rate);
            // Fingers still down after the release are lifted before the next round starts.
            f.upAll();
            Fingers.idle(100);
        }
    }

    @Test
    public void aFingerLiftedWhileGrowingLeavesNoClickBehind() {
        Fingers f = Fingers.onTab(main, GnbItem.Group);
        // Finger 0 lifts 200 ms into growing and returns 300 ms later. Its new oval must grow for
        // at least 900 ms before the draw, so the earlier oval's growth must not carry over.
        f.down(0, 100, 200).down(1, 500, 300);
        Fingers.idle(200);
        f.up(0);
        Fingers.idle(300);
        // The same finger comes back: its new oval must grow fully before the draw.
        f.down(0, 700, 700);
        long grow = Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
        assertTrue("drawn " + grow + " ms after the finger came back", grow >= 900);
    }

    @Test
    public void groupSplitsTheFingersIntoColouredGroups() {
        Fingers f = Fingers.onTab(main, GnbItem.Group);
        archive.setCurrentCount(3);
        View result = f.view.findViewById(R.id.groupResultView);
        int left = archive.getCount();
        // Five fingers go down, but finger 4 lifts before the draw, so four players are split into
        // three groups.
        f.down(0, 100, 200).down(1, 500, 300).down(2, 300, 900).down(3, 700, 700).down(4, 900, 1200).move(5, 5);
        // A finger lifted before the draw leaves the round.
        f.up(4);
        Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
        List<OvalModel> players = ovals(TouchState.Finish);
        assertEquals(4, players.size());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("A_Group_4_3", lastEvent());
        List<Integer> palette = new ArrayList<>();
        for (int c : context.getResources().getIntArray(R.array.group_colors)) palette.add(c);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < players.size(); i++) {
            // Colours repeat with period 3 along the player list, so with four players the fourth
            // shares the first one's colour. All colours come from group_colors.
            assertEquals(players.get(i % 3).getColor(), players.get(i).getColor());
            assertTrue(palette.contains(players.get(i).getColor()));
            colours.add(players.get(i).getColor());
        }
        assertEquals(3, colours.size());
        assertEquals(4, ovalViews(f.view).size());
        Fingers.until(() -> result.getVisibility() == View.GONE, 5000);
        assertTrue(ovalViews(f.view).isEmpty());
        assertEquals(left - 1, archive.getCount());
        // Once the result is hidden, the ovals are gone, one play is used, and the finished flag
        // is back to false.
        assertFalse(GameSessionStore.INSTANCE.getFinished().getValue());
    }

    /** Ranking labels the fingers 1..n and Percent splits 100%; returns the label texts. */
    private List<String> textRound(GnbItem tab, int fingers) {
        Fingers f = Fingers.onTab(main, tab);
        FrameLayout labels = main.findViewById(R.id.vRankingResult);
        int left = archive.getCount();
        // Finger i goes down at (100 + 150 i, 200 + 200 i), so each finger has its own place.
        for (int i = 0; i < fingers; i++) f.down(i, 100 + 150 * i, 200 + 200 * i);
        f.move(3, 3);
        Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
        assertEquals(fingers, ovals(TouchState.Finish).size());
        // Every finished oval takes the ranking accent colour, and its text view's background is
        // tinted with it through an SRC_IN filter.
        int accent = context.getColor(R.color.ranking_accent);
        for (OvalModel m : ovals(TouchState.Finish)) {
            assertEquals(accent, m.getColor());
            assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN),
                    viewOf(f.view, m).findViewById(R.id.ovalTextView).getBackground().getColorFilter());
        }
        List<String> texts = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            texts.add(label.getText().toString());
            colours.add(label.getCurrentTextColor());
        }
        assertEquals(fingers, texts.size());
        assertEquals(150, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The labels go first; 300 ms more lets the ovals leave before the count of plays is
        // checked.
        Fingers.until(() -> labels.getChildCount() == 0, 5000);
        Fingers.idle(300);
        assertTrue(ovalViews(f.view).isEmpty());
        assertEquals(left - 1, archive.getCount());
        f.upAll();
        // The winner's label is drawn in the highlight colour.
        highlighted = texts.get(colours.indexOf(0xFFFF0077));
        return texts;
    }

    /**
     * Set by textRound for the test that called it.
     */
    private String highlighted;

    @Test
    public void rankingGivesRanksOneToN() {
        List<String> texts = textRound(GnbItem.Ranking, 4);
        assertEquals(java.util.Arrays.asList("1", "2", "3", "4"), texts);
        assertEquals("1", highlighted);
    }

    @Test
    public void percentSplitsAHundredAndHighlightsTheLargest() {
        // Runs three rounds, since the split may differ each time; each must add up to 100 and
        // highlight its largest share.
        for (int round = 0; round < 3; round++) {
            List<String> texts = textRound(GnbItem.Percent, 5);
            int sum = 0;
            int max = 0;
            for (String t : texts) {
                int v = Integer.parseInt(t.replace("%", ""));
                sum += v;
                max = Math.max(max, v);
            }
            assertEquals(100, sum);
            assertEquals(max + "%", highlighted);
        }
    }

    @Test
    public void statisticsCountTheWinnersPerColour() {
        Fingers f = Fingers.onTab(main, GnbItem.Chooser);
        // More winners than players: every player wins.
        archive.setCurrentCount(5);
        // Two rounds of three winners store six wins in all.
        for (int round = 0; round < 2; round++) {
            f.down(0, 100, 200).down(1, 500, 300).down(2, 300, 900).move(1, 1);
            Fingers.until(() -> GameSessionStore.INSTANCE.getFinished().getValue(), 3000);
            assertEquals(3, ovals(TouchState.Finish).size());
            assertEquals("A_Chooser_3_5", lastEvent());
            // The fingers stay down until the round is released, so the next round starts from
            // fresh touches.
            Fingers.until(() -> !GameSessionStore.INSTANCE.getFinished().getValue(), 5000);
            f.upAll();
        }
        androidx.lifecycle.LiveData<List<app.chooser.ColorCountChooser>> items = new app.chooser.ItemViewModel(context).getItems();
        // An empty observer keeps the LiveData active so its value gets loaded. The loop then
        // idles the looper for up to 10 s of wall-clock time until six wins show up.
        items.observeForever(v -> { });
        long deadline = System.currentTimeMillis() + 10000;
        while (total(items.getValue()) < 6 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle();
        List<app.chooser.ColorCountChooser> rows = items.getValue();
        assertEquals(6, total(rows));
        float percent = 0;
        // Rows must be sorted by count, largest first, and each percent must equal count × 100 /
        // 6, so a count of 3 gives 50.
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) assertTrue(count(rows.get(i - 1)) >= count(rows.get(i)));
            assertEquals(count(rows.get(i)) * 100f / 6, percent(rows.get(i)), 0.01f);
            percent += percent(rows.get(i));
        }
        assertEquals(100f, percent, 0.1f);
    }

    // ColorCountChooser has no getters; its toString shows every field.
    private static int count(app.chooser.ColorCountChooser row) {
        // The regex keeps the digits right after (count= and parses them; text without that part
        // makes parseInt fail.
        return Integer.parseInt(row.toString().replaceAll(".*\\(count=(\\d+),.*", "$1"));
    }

    private static float percent(app.chooser.ColorCountChooser row) {
        // The percent comes from the digits and dots after ", percent=" in the same text.
        return Float.parseFloat(row.toString().replaceAll(".*, percent=([0-9.]+),.*", "$1"));
    }

    private static int total(List<app.chooser.ColorCountChooser> rows) {
        int n = 0;
        // A null list, before the LiveData has a value, counts as zero wins.
        if (rows != null) for (app.chooser.ColorCountChooser r : rows) n += count(r);
        return n;
    }

    static View viewOf(FrameLayout container, OvalModel model) {
        // Each oval view is tagged with its model's id, and a model without a view fails the test.
        for (OvalItemView v : ovalViews(container)) if (v.getTag().equals(model.getId())) return v;
        throw new AssertionError("no oval for " + model);
    }

    @Test
    public void liftedFingerPlaysTheTouchSoundAndATabSwitchStartsAFreshRound() throws Exception {
        Fingers f = Fingers.onTab(main, GnbItem.Chooser);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
        // The tab's touch feedback and its SoundPool are reached by reflection, so renaming
        // getTouchFeedback or soundPool breaks this test.
        java.lang.reflect.Method player = tab.getClass().getDeclaredMethod("getTouchFeedback");
        player.setAccessible(true);
        feedback.TouchFeedback sound = (feedback.TouchFeedback) player.invoke(tab);
        java.lang.reflect.Field pool = feedback.TouchFeedback.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        android.media.SoundPool soundPool = (android.media.SoundPool) pool.get(sound);
        // Lifting finger 1 must play the touch sound once and, within 2 s, leave only finger 0's
        // oval.
        f.down(0, 100, 200).down(1, 500, 300).up(1);
        Fingers.idle(100);
        assertEquals(1, shadowOf(soundPool).getResourcePlaybacks(0x7f120004).size());
        Fingers.until(() -> ovalViews(f.view).size() == 1, 2000);

        // Switching tab empties the session items and clears the feedback's soundPool field.
        main.selectGnbItem(GnbItem.Group);
        Fingers.idle(500);
        assertFalse(GameSessionStore.INSTANCE.getItems().getValue().iterator().hasNext());
        assertEquals(null, pool.get(sound));

        // Leaving a tab while its result shows: the next tab's round is still drawn.
        for (GnbItem next : new GnbItem[] {GnbItem.Ranking, GnbItem.Percent, GnbItem.Group, GnbItem.Chooser}) {
            Fingers.onTab(main, next).down(0, 100, 200).down(1, 500, 300).move(3, 3);
            Fingers.until(() -> !ovals(TouchState.Finish).isEmpty(), 3000);
        }
    }
}
