/*
 * Drives the create-game wizard under Robolectric through its views. It starts MainActivity, opens
 * the wizard from the drawer, clicks rows to open number-picker and single-choice dialogs, and
 * submits the form. Each helper idles the main looper after clicking, so the fragment transactions
 * and dialogs a click posts have run before the next lookup. host and step locate the wizard's
 * host fragment and its current step. Assertions check the labels shown, the values stored in
 * GotchaArchive, the toasts raised and which step is on screen.
 */
package app.creategame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.DialogSingleChoiceBinding;
import app.databinding.EditRowBinding;
import app.databinding.NumberPickerBinding;
import app.databinding.OnlineBinding;
import app.databinding.PlayerNamesBinding;
import app.databinding.RowItemBinding;
import app.databinding.ScrollFormBinding;
import app.dialog.NumberPickerDialogFragment;
import java.util.Arrays;
import java.util.List;
import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the wizard's options form, its submit checks and the names step. */
@RunWith(RobolectricTestRunner.class)
public class CreateGameWizardTest {
    /**
     * Set by openForm, or by a test that starts its own activity; every helper reads fragments and
     * strings through it.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, such as fragment commits and dialog
        // shows, before the test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GotchaArchive archive() {
        // Reaches the Kotlin companion from Java; a must already hold an activity.
        return GotchaArchive.Companion.getInstance(a);
    }

    private Fragment host() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
    }

    private Fragment step() {
        // The wizard's current step, from the host's child FragmentManager. Form and names steps
        // replace each other in this container.
        return host().getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Each call starts a new activity, clicks the add button of the fragment in
     * driverContentContainer, and expects the host to be showing the form.
     */
    private ScrollFormBinding openForm() {
        a = TestApp.start().get();
        a.selectGnbItem(GnbItem.CreateGame);
        idle();
        OnlineBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer).requireView()).addButton.performClick();
        idle();
        assertTrue(host() instanceof CreateGameHostFragment);
        return form();
    }

    private ScrollFormBinding form() {
        assertTrue(step() instanceof CreateGameFragment);
        return ScrollFormBinding.bind(step().requireView());
    }

    private DialogFragment lastDialog() {
        // Dialogs are shown on the step's child FragmentManager, so the last fragment there is the
        // newest dialog.
        List<Fragment> shown = step().getChildFragmentManager().getFragments();
        return (DialogFragment) shown.get(shown.size() - 1);
    }

    /**
     * Clicking the row opens its picker; setting the value and confirming writes it back before
     * the looper is idled.
     */
    private void pickNumber(RowItemBinding row, int value) {
        row.getRoot().performClick();
        idle();
        NumberPickerBinding picker = NumberPickerBinding.bind(lastDialog().requireView());
        picker.picker.setValue(value);
        picker.btnConfirm.performClick();
        idle();
    }

    private void pickType(ScrollFormBinding form, int index) {
        form.leftItem.getRoot().performClick();
        idle();
        ListView list = DialogSingleChoiceBinding.bind(lastDialog().requireView()).list;
        // Selects the entry at the given index, just as a tap on that list row would.
        list.performItemClick(null, index, index);
        idle();
    }

    /** Submits the form; a null toast means the names step must show. */
    private void submit(ScrollFormBinding form, Integer toast) {
        // Clearing the toasts first keeps an earlier toast from satisfying or failing this check.
        ShadowToast.reset();
        // bodyText acts as the form's submit button.
        form.bodyText.performClick();
        idle();
        if (toast == null) {
            assertNull(ShadowToast.getLatestToast());
            assertTrue(step() instanceof PlayerNamesFragment);
        } else {
            assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
            assertTrue(step() instanceof CreateGameFragment);
        }
    }

    @Test
    public void formStartsFromStoredValuesStoresChangesAndShowsNamesStep() {
        a = TestApp.start().get();
        // These values are stored through one activity before openForm starts another, so the form
        // must read them back from the archive: type 0, three players, one winner, time 0.
        archive().setGameType(0);
        archive().setPlayerLimit(3);
        archive().setChooserLimit(1);
        archive().setTimeLimit(0);
        archive().setPlayerNames(Arrays.asList("Ann", "Bob"));
        ScrollFormBinding form = openForm();
        String[] types = a.getResources().getStringArray(R.array.game_types);
        assertEquals(types[0], form.leftItem.labelText.getText().toString());
        assertEquals("3", form.topItem.labelText.getText().toString());
        assertEquals("1", form.footerItem.labelText.getText().toString());
        // With type 0 the winners row shows and the groups row is hidden, and time 0 shows the
        // right-now label.
        assertEquals(View.VISIBLE, form.footerItem.getRoot().getVisibility());
        assertEquals(View.GONE, form.rightItem.getRoot().getVisibility());
        assertEquals(a.getString(R.string.title_right_now), form.bottomItem.labelText.getText().toString());

        // Type 1 swaps the winners row for the groups row.
        pickType(form, 1);
        assertEquals(types[1], form.leftItem.labelText.getText().toString());
        assertEquals(View.GONE, form.footerItem.getRoot().getVisibility());
        assertEquals(View.VISIBLE, form.rightItem.getRoot().getVisibility());
        pickNumber(form.topItem, 4);
        pickNumber(form.rightItem, 2);
        pickNumber(form.bottomItem, 5);
        // A time of 5 is shown through the after_minutes format, with "5" as its argument.
        assertEquals(a.getString(R.string.after_minutes, "5"), form.bottomItem.labelText.getText().toString());
        // Each pick is stored as soon as its dialog confirms, without waiting for submit.
        assertEquals(1, archive().getGameType());
        assertEquals(Integer.valueOf(4), archive().getPlayerLimit());
        assertEquals(Integer.valueOf(2), archive().getGroupLimit());
        assertEquals(Integer.valueOf(5), archive().getTimeLimit());

        // One row per player, prefilled from the stored names.
        submit(form, null);
        PlayerNamesBinding names = PlayerNamesBinding.bind(step().requireView());
        RecyclerView rows = names.playerNameList;
        // The player limit of 4 sets the row count. The two stored names fill the first rows, and
        // the fourth starts empty.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Ann", EditRowBinding.bind(rows.getChildAt(0)).inputText.getText().toString());
        assertEquals("Bob", EditRowBinding.bind(rows.getChildAt(1)).inputText.getText().toString());
        assertEquals("", EditRowBinding.bind(rows.getChildAt(3)).inputText.getText().toString());

        // Its back button returns to the form, and so does the back key through the host.
        names.backButton.performClick();
        idle();
        // Submitting again reopens the names step so that the back key can be tried through the
        // activity; afterwards the host stays and the form keeps the value 4.
        submit(form(), null);
        a.onBackPressed();
        idle();
        assertTrue(host() instanceof CreateGameHostFragment);
        assertEquals("4", form().topItem.labelText.getText().toString());
    }

    @Test
    public void submitChecksEachNeededValueAndTheCounts() {
        ScrollFormBinding form = openForm();
        // No player count is chosen yet, so the row shows "-" and submit asks for required values.
        assertEquals("-", form.topItem.labelText.getText().toString());
        submit(form, R.string.title_required);
        pickNumber(form.topItem, 3);
        // Type 2 still needs the time, so it is refused until a time of 0 is picked.
        pickType(form, 2);
        submit(form, R.string.title_required);
        // Ranking needs neither winners nor groups, only players and the release time.
        pickNumber(form.bottomItem, 0);
        submit(form, null);

        form = back();
        pickType(form, 0);
        submit(form, R.string.title_required);
        // With three players, three winners are refused with the winner-count toast and two are
        // accepted.
        pickNumber(form.footerItem, 3);
        submit(form, R.string.toast_winner_count);
        pickNumber(form.footerItem, 2);
        submit(form, null);

        form = back();
        pickType(form, 1);
        submit(form, R.string.title_required);
        // The same rule applies to groups: three groups among three players are refused, and two
        // are accepted.
        pickNumber(form.rightItem, 3);
        submit(form, R.string.toast_group_count);
        pickNumber(form.rightItem, 2);
        submit(form, null);
    }

    @Test
    public void aPickerWithoutItsCancelButtonStillReportsThePick() {
        a = TestApp.start().get();
        int[] picked = {0};
        NumberPickerDialogFragment dialog = new NumberPickerDialogFragment.Builder(a).setMinValue(2).setMaxValue(9)
                .setListener(v -> { picked[0] = (Integer) v; return kotlin.Unit.INSTANCE; }).build();
        NumberPickerDialogFragment.setShowCancel(dialog, false);
        dialog.show(a.getSupportFragmentManager(), null);
        idle();
        NumberPickerBinding picker = NumberPickerBinding.bind(dialog.requireView());
        assertEquals(View.GONE, picker.btnCancel.getVisibility());
        picker.picker.setValue(7);
        picker.btnConfirm.performClick();
        idle();
        assertEquals(7, picked[0]);
        assertNull(dialog.getDialog());
    }

    /**
     * Leaves the names step through its own back button and returns the form binding for the next
     * round of picks.
     */
    private ScrollFormBinding back() {
        PlayerNamesBinding.bind(step().requireView()).backButton.performClick();
        idle();
        return form();
    }
}
