/*
 * Robolectric tests that drive the Roulette tab through MainActivity. They open the tab with
 * selectGnbItem, find the card fragment inside RouletteHostFragment, and read names back both from
 * the RecyclerView rows and from GotchaArchive. For spins, the ShadowChoreographer is paused and
 * the main looper is advanced in 16 ms steps so the animation takes simulated time. The wheel is
 * then drawn once so its slices exist, and the result dialog is read. The winner is computed
 * independently from the final rotation by expectedUnderPointer and compared with what the dialog
 * and the wheel report.
 */
package app.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.creategame2.CreateGameResultDialogFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.roulette.RouletteView;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Roulette tab as a user drives it: the names list, the spin and the way back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RouletteTabTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, together with Robolectric's per-test reset, so that the fresh
        // tab starts from the two empty rows asserted at the top of the first test.
        TestApp.reset();
    }

    private GotchaArchive archive() {
        return GotchaArchive.Companion.getInstance(app);
    }

    private static void idle() {
        // Runs every task already due on the main looper. Clicks and fragment changes post their
        // work, so each assertion that follows them needs this first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openRoulette(ActivityController<MainActivity> c) {
        MainActivity a = c.get();
        // Idling right after the selection commits the fragment transaction, so card() can find
        // the host fragment straight away.
        a.selectGnbItem(GnbItem.Roulette);
        idle();
        return a;
    }

    private static Fragment card(MainActivity a) {
        // The host sits in driverContentContainer. Its child card_view holds either the names list
        // (PlayerNameFragment) or the wheel (RouletteResultFragment), depending on where the user
        // is.
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer);
        assertTrue(host instanceof RouletteHostFragment);
        return host.getChildFragmentManager().findFragmentById(R.id.card_view);
    }

    private static RecyclerView list(MainActivity a) {
        Fragment f = card(a);
        assertTrue(f instanceof PlayerNameFragment);
        return f.requireView().findViewById(R.id.recyclerList);
    }

    private static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this only works for rows currently bound on screen.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> shown(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Every adapter position must have a bound row here, otherwise row() throws; lists longer
        // than the screen are read only near their visible end.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((EditText) row(rv, i).findViewById(R.id.editText)).getText().toString());
        }
        return names;
    }

    @Test
    public void namesAreTypedAddedDeletedAndStored() {
        archive().setFirstRun(false);
        MainActivity a = openRoulette(TestApp.start());
        RecyclerView rv = list(a);
        assertEquals(Arrays.asList("", ""), shown(rv));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.delete).getVisibility());

        // The first field takes a tap at its end, under the toolbar's buttons.
        EditText first = row(rv, 0).findViewById(R.id.editText);
        TestApp.tap(a, first, 0.95f, 0.5f);
        // Focus proves the tap landed on the field itself rather than on a toolbar view drawn over
        // its end.
        assertTrue(first.isFocused());
        ((EditText) row(rv, 1).findViewById(R.id.editText)).setText("Bo");
        // Typing writes straight through to the archive with no save step. Names are stored by
        // position, so the untouched first row is kept as "".
        assertEquals(Arrays.asList("", "Bo"), archive().getPlayerNames());

        View add = card(a).requireView().findViewById(R.id.addPlayer);
        add.performClick();
        add.performClick();
        // Each click appends one empty row. Idling lets both adapter updates land before the four
        // rows are read.
        idle();
        assertEquals(Arrays.asList("", "Bo", "", ""), shown(rv));
        assertEquals(Arrays.asList("", "Bo", "", ""), archive().getPlayerNames());
        ((EditText) row(rv, 2).findViewById(R.id.editText)).setText("Cy");
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.delete).getVisibility());

        // Deleting row 3, which is empty, drops it from both the list and the archive, while the
        // rows before it keep their places.
        row(rv, 3).findViewById(R.id.delete).performClick();
        idle();
        assertEquals(Arrays.asList("", "Bo", "Cy"), shown(rv));
        assertEquals(Arrays.asList("", "Bo", "Cy"), archive().getPlayerNames());
    }

    @Test
    public void addScrollsToTheNewRowAndStopsAtHundredWithAToast() {
        List<String> names = new ArrayList<>();
        // With 99 names already stored, one click reaches the limit of exactly 100 rows.
        for (int i = 1; i <= 99; i++) names.add("p" + i);
        archive().setPlayerNames(names);
        MainActivity a = openRoulette(TestApp.start());
        RecyclerView rv = list(a);
        View add = card(a).requireView().findViewById(R.id.addPlayer);
        add.performClick();
        // Idling 2000 ms instead of only the due tasks lets the delayed scroll to the new row
        // finish. This binds row 99, so row(rv, 99) below is not null.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(100, rv.getAdapter().getItemCount());
        assertEquals(100, archive().getPlayerNames().size());
        assertEquals("", ((EditText) row(rv, 99).findViewById(R.id.editText)).getText().toString());
        // p99 staying at index 98 shows the new empty row is appended at the end.
        assertEquals("p99", ((EditText) row(rv, 98).findViewById(R.id.editText)).getText().toString());

        // A 101st add is refused: only the title_player_max toast appears, and both the list and
        // the archive stay at 100.
        add.performClick();
        idle();
        assertEquals(a.getString(R.string.title_player_max), ShadowToast.getTextOfLatestToast());
        assertEquals(100, rv.getAdapter().getItemCount());
        assertEquals(100, archive().getPlayerNames().size());
    }

    @Test
    public void namesAreKeptAcrossRestarts() throws Exception {
        ActivityController<MainActivity> c = TestApp.start();
        RecyclerView rv = list(openRoulette(c));
        ((EditText) row(rv, 0).findViewById(R.id.editText)).setText("Ann");
        card(c.get()).requireView().findViewById(R.id.addPlayer).performClick();
        idle();
        ((EditText) row(rv, 2).findViewById(R.id.editText)).setText("Cid");
        // The first activity is fully destroyed and TestApp.reset() runs before the next start.
        // The names must therefore come back from the archive, not from the first activity's
        // views.
        c.pause().stop().destroy();

        TestApp.reset();
        MainActivity again = TestApp.start().get();
        // list(again) works without selecting the tab, so a restart reopens on Roulette. The
        // untouched middle row comes back as "".
        assertEquals(Arrays.asList("Ann", "", "Cid"), shown(list(again)));
    }

    /** Canvas degrees (0 at three o'clock, clockwise) of the wheel point under the top pointer. */
    private static String expectedUnderPointer(List<String> labels, float rotation) {
        // The pointer sits at canvas 270°, and the wheel turns clockwise by rotation, so the point
        // under it is at 270 - rotation. The double modulo keeps negative values in 0-360.
        // Example: with 3 labels and rotation 1500, 270 - 1500 = -1230; -1230 % 360 = -150; +360
        // gives 210. 210 / 120 = 1.75, which truncates to index 1.
        float angle = ((270 - rotation) % 360 + 360) % 360;
        return labels.get((int) (angle / (360f / labels.size())));
    }

    /**
     * Clicks spin. Robolectric runs every frame as soon as the looper idles, which would end the
     * 2-3 s spin before the wheel is drawn: the Choreographer is paused so the spin takes its time.
     */
    private static RouletteResultFragment spin(MainActivity a) {
        // Asserts the names list is showing, so the spin starts from the list and not from an
        // earlier wheel.
        list(a);
        ShadowChoreographer.setPaused(true);
        View spin = card(a).requireView().findViewById(R.id.footerText);
        spin.performClick();
        // The spin button reports a VIRTUAL_KEY haptic on click.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(spin).lastHapticFeedbackPerformed());
        // After idling, the card has been swapped for the wheel fragment.
        idle();
        Fragment f = card(a);
        assertTrue(f instanceof RouletteResultFragment);
        return (RouletteResultFragment) f;
    }

    /** With the Choreographer paused, one frame runs each time the clock moves on. */
    private static void pass(int ms) {
        // Each step moves the clock 16 ms and lets one frame run. pass(1500) makes 94 steps (t =
        // 0..1488), about 1504 ms in total.
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    private static CreateGameResultDialogFragment dialog(RouletteResultFragment f) {
        // Looked up by tag in the result fragment's child manager; this is null until a dialog is
        // added there.
        return (CreateGameResultDialogFragment) f.getChildFragmentManager().findFragmentByTag("OnlineResultDialogFragment");
    }

    /** Draws the wheel (its slices are recorded in onDraw), then lets the spin run out. */
    private static CreateGameResultDialogFragment resultAfterStop(RouletteResultFragment f) {
        RouletteView wheel = f.requireView().findViewById(R.id.rouletteView);
        // The 1×1 bitmap only makes onDraw run so the slices are recorded; nothing drawn onto it
        // is read.
        wheel.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        pass(1500);
        // About 1.5 s in, no dialog may be showing yet, because the spin lasts at least 2 s.
        assertTrue("the wheel stopped too soon", dialog(f) == null || !dialog(f).isAdded());
        // Another ~1.6 s brings the total past 3 s, the upper end of the spin, so the dialog must
        // be up by now.
        pass(1600);
        assertTrue("no result dialog", dialog(f) != null && dialog(f).getDialog().isShowing());
        // The pause flag is static, so it is lifted here; later idle() calls then run frames
        // normally.
        ShadowChoreographer.setPaused(false);
        return dialog(f);
    }

    private static String shownResult(CreateGameResultDialogFragment d) {
        ListView items = d.requireView().findViewById(R.id.list);
        // The dialog lists exactly one row, the single winning name.
        assertEquals(1, items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void spinShowsSlicesAndTheNameUnderThePointer() {
        archive().setPlayerNames(Arrays.asList("Ann", "", "Cid"));
        ActivityController<MainActivity> c = TestApp.start();
        MainActivity a = openRoulette(c);
        RouletteResultFragment f = spin(a);
        RouletteView wheel = f.requireView().findViewById(R.id.rouletteView);
        List<String> labels = Arrays.asList("Ann", "2", "Cid");
        // An empty name is labelled on the wheel by its 1-based position, so the blank second
        // entry becomes "2".
        assertEquals(labels, wheel.getStringList());

        // A full-screen bitmap of the unrotated wheel, so slice positions do not depend on the
        // spin.
        DisplayBitmap screen = new DisplayBitmap(wheel);
        TypedArray palette = a.getResources().obtainTypedArray(R.array.automatic_picker_arr);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < palette.length(); i++) colors.add(palette.getColor(i, 0));
        palette.recycle();
        for (int i = 0; i < 3; i++) {
            int color = wheel.getColorList().get(i);
            assertTrue(colors.contains(color));
            // Three slices of 120° each start at canvas 0°, so slice i is sampled at its middle,
            // 60 + 120i, well away from the borders. Each colour must also come from the
            // automatic_picker_arr palette.
            assertEquals("slice " + i, color, screen.at(60 + 120 * i));
        }

        float angle = wheel.getRotationValue();
        // The target rotation is between four full turns (1440°) and nine (3240°).
        assertTrue(angle >= 1440 && angle < 3240);
        CreateGameResultDialogFragment d = resultAfterStop(f);
        // Once stopped, the view's actual rotation has reached the target within 0.01°.
        assertEquals(angle, wheel.getRotation(), 0.01f);
        TextView title = d.requireView().findViewById(R.id.tvTitle);
        assertEquals(a.getString(R.string.game_result, a.getString(R.string.title_roulette)), title.getText().toString());
        String name = expectedUnderPointer(labels, angle);
        assertEquals(name, shownResult(d));

        // Recreating runs the new spin to its end at once (Robolectric draws nothing meanwhile),
        // so the angle is checked on the wheel and its drawn slices rather than in a new dialog.
        c.recreate();
        idle();
        RouletteView wheel2 = card(c.get()).requireView().findViewById(R.id.rouletteView);
        // The recreated wheel keeps exactly the same target, with zero tolerance.
        assertEquals(angle, wheel2.getRotationValue(), 0f);
        assertEquals(angle, wheel2.getRotation(), 0.01f);
        wheel2.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // getLabelAt reads the recorded slices, so the draw above must come first.
        assertEquals(name, wheel2.getLabelAt(angle));
    }

    @Test
    public void titleOnTheWheelReturnsToTheNames() {
        archive().setPlayerNames(Arrays.asList("Ann", "Bo"));
        MainActivity a = openRoulette(TestApp.start());
        RouletteResultFragment f = spin(a);
        View back = f.requireView().findViewById(R.id.backToNames);
        // The way back is hidden while the wheel spins.
        assertEquals(View.GONE, back.getVisibility());
        resultAfterStop(f).dismiss();
        // It only appears once the result dialog has been dismissed.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        // Going back shows the names list again, with the stored names unchanged.
        assertEquals(Arrays.asList("Ann", "Bo"), shown(list(a)));
    }

    /** The wheel drawn on its own, unrotated, as a bitmap of the screen size. */
    private static final class DisplayBitmap {
        final Bitmap bmp;
        final RouletteView wheel;

        DisplayBitmap(RouletteView wheel) {
            this.wheel = wheel;
            android.util.DisplayMetrics dm = wheel.getResources().getDisplayMetrics();
            // Sized to the display so the whole wheel fits inside the bitmap, whatever its size.
            bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            wheel.draw(new Canvas(bmp));
        }

        /** The colour a third of the way out from the centre, at the given canvas angle. */
        int at(double degrees) {
            // A View's pivot is its centre unless set, so this is the wheel's middle in its own
            // coordinates.
            float cx = wheel.getPivotX(), cy = wheel.getPivotY();
            double r = cx / 3;
            // Canvas y grows downward, so increasing angles go clockwise from three o'clock, the
            // same convention as expectedUnderPointer. For example, 60° samples below and to the
            // right of the centre.
            return bmp.getPixel((int) (cx + r * Math.cos(Math.toRadians(degrees))),
                    (int) (cy + r * Math.sin(Math.toRadians(degrees))));
        }
    }
}
