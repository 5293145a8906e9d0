/*
 * Robolectric tests that open Settings by clicking the GNB's Settings row and check each row:
 * theme and speed pickers, the reminder switch, purchase rows, extra plays, and closing. Views are
 * read through view bindings. Dialogs live in SettingsFragment's child fragment manager, which
 * dialogOf reads after idling. The night mode is static AppCompat state, so it is put back to
 * follow-system before and after each test. Several cases recreate the activity while a picker is
 * open, to check that the pick still reaches the archive and the screen.
 */
package app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.databinding.SettingsBinding;
import app.databinding.ThemeItemBinding;
import app.databinding.ThemePickerBinding;
import app.dialog.SpeedDialogFragment;
import app.dialog.ThemePickerDialog;
import java.util.concurrent.TimeUnit;
import kr.com.zalvonix.gotcha.GameSpeed;
import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.ThemeMode;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the GNB, and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context app;
    private GotchaArchive archive;
    /**
     * The current test's activity, destroyed in tearDown. Every test must assign it, or tearDown
     * dereferences null.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The default night mode outlives a single test, so each test starts at follow-system.
        // This is the mode the theme row shows as theme_system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app = ApplicationProvider.getApplicationContext();
        archive = GotchaArchive.Companion.getInstance(app);
        archive.setFirstRun(false);
    }

    @After
    public void tearDown() {
        // A live activity would keep observing the shared session in the next test.
        main.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts the app and opens Settings through the GNB's Settings row. */
    private static SettingsFragment openSettings(MainActivity a) {
        View gnb = a.findViewById(R.id.gnb);
        ((android.view.ViewGroup) gnb).getChildAt(GnbItem.Settings.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Settings replaces whatever is in fragmentContainerBody; null here means the click did
        // not open it.
        SettingsFragment f = (SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
        assertNotNull("Settings did not open", f);
        return f;
    }

    private static SettingsBinding views(SettingsFragment f) {
        return SettingsBinding.bind(f.requireView());
    }

    private static DialogFragment dialogOf(SettingsFragment f) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so that a show or dismiss just requested has taken effect. Returns the first
        // child fragment, or null when there is none.
        return f.getChildFragmentManager().getFragments().isEmpty() ? null
                : (DialogFragment) f.getChildFragmentManager().getFragments().get(0);
    }

    /** Rows of a theme/speed picker: label, and whether the check mark shows. */
    private static RecyclerView rowsOf(DialogFragment d) {
        RecyclerView rv = ThemePickerBinding.bind(d.requireView()).rvItems;
        // A fixed 1000×2000 px layout makes every row a child view without scrolling, so
        // getChildAt(i) is row i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static String label(RecyclerView rv, int i) {
        return ThemeItemBinding.bind(rv.getChildAt(i)).tvLabel.getText().toString();
    }

    private static boolean checked(RecyclerView rv, int i) {
        return ThemeItemBinding.bind(rv.getChildAt(i)).ivCheck.getVisibility() == View.VISIBLE;
    }

    @Test
    public void themePickerAppliesStoresAndRestoresTheNightMode() {
        // Also stored in main so tearDown destroys this activity.
        ActivityController<MainActivity> c = main = TestApp.start();
        MainActivity a = c.get();
        SettingsFragment f = openSettings(a);
        assertEquals(a.getString(R.string.theme_system), views(f).theme.vValue.getText().toString());

        views(f).theme.getRoot().performClick();
        DialogFragment d = dialogOf(f);
        assertTrue(d instanceof ThemePickerDialog);
        RecyclerView rv = rowsOf(d);
        // API 35 follows the system: Light, Dark, System; the battery mode is not offered.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.theme_dark), label(rv, 1));
        assertFalse(checked(rv, 0));
        // System is checked at the start because setUp left the mode at follow-system.
        assertTrue(checked(rv, 2));

        rv.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking Dark both sets MODE_NIGHT_YES and stores ThemeMode.Dark.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(ThemeMode.Dark, archive.getThemeMode());
        // The night mode recreates the activity; the restored Settings shows the new mode.
        f = (SettingsFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
        // The picker does not come back after the recreation.
        assertNull(dialogOf(f));
        assertEquals(a.getString(R.string.theme_dark), views(f).theme.vValue.getText().toString());

        // The next start applies the stored mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        c.pause().stop().destroy();
        // Replaces main so tearDown destroys the new activity, not the one already destroyed.
        main = TestApp.start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A picker that was open while the activity was recreated still applies the pick.
        f = openSettings(main.get());
        views(f).theme.getRoot().performClick();
        // Called only to idle until the picker shows before recreating.
        dialogOf(f);
        main.recreate();
        f = (SettingsFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
        // Row 0 of the restored picker is Light.
        rowsOf(dialogOf(f)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeMode.Light, archive.getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void speedDialogStoresTheSpeedAndItsScale() {
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        // Middle is the speed shown before anything is picked.
        assertEquals(a.getString(R.string.anim_speed_middle), views(f).animSpeed.vValue.getText().toString());

        views(f).animSpeed.getRoot().performClick();
        DialogFragment d = dialogOf(f);
        assertTrue(d instanceof SpeedDialogFragment);
        assertEquals(a.getString(R.string.anim_speed_title), ThemePickerBinding.bind(d.requireView()).tvTitle.getText().toString());
        RecyclerView rv = rowsOf(d);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.anim_speed_slow), label(rv, 0));
        assertEquals(a.getString(R.string.anim_speed_fast), label(rv, 2));
        assertTrue(checked(rv, 1));
        assertFalse(checked(rv, 2));

        // Choosing Fast closes the dialog at once.
        rv.getChildAt(2).performClick();
        assertNull(dialogOf(f));
        assertEquals(GameSpeed.Fast, archive.getAnimationSpeed());
        // Fast is stored together with an animation scale of 0.5.
        assertEquals(0.5f, archive.getAnimationScale(), 0f);
        assertEquals(a.getString(R.string.anim_speed_fast), views(f).animSpeed.vValue.getText().toString());

        // A dialog that was open while the activity was recreated still reports the pick.
        views(f).animSpeed.getRoot().performClick();
        dialogOf(f);
        main.recreate();
        f = (SettingsFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
        // Row 0 of the restored dialog is Slow; it closes the dialog and updates the row.
        rowsOf(dialogOf(f)).getChildAt(0).performClick();
        assertNull(dialogOf(f));
        assertEquals(GameSpeed.Slow, archive.getAnimationSpeed());
        assertEquals(a.getString(R.string.anim_speed_slow), views(f).animSpeed.vValue.getText().toString());
    }

    @Test
    public void alarmSwitchStoresAndSchedulesOrCancelsTheReminder() {
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The reminder is off by default.
        assertFalse(views(f).alarm.vIsOn.isChecked());

        // Switching on stores the flag and schedules exactly one alarm.
        views(f).alarm.vIsOn.performClick();
        assertTrue(archive.isAlarmOn());
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());

        // Switching off clears the flag and cancels that alarm, leaving none.
        views(f).alarm.vIsOn.performClick();
        assertFalse(archive.isAlarmOn());
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void alarmSwitchShowsTheStoredStateWithoutTouchingTheAlarm() {
        archive.setAlarmOn(true);
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(views(f).alarm.vIsOn.isChecked());
        // Showing the stored on state does not schedule an alarm; only a click does.
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
    }

    /** Idles the main looper until a toast shows (billing answers from Dispatchers.IO). */
    private static void awaitToast() {
        // A 20 s wall-clock cap keeps the loop from spinning forever. If no toast arrives, the
        // assertion that follows fails on the missing text.
        long end = System.currentTimeMillis() + 20_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Idling in 10 ms steps and yielding gives the background thread time to post its
            // result to the main looper.
            Thread.yield();
        }
    }

    @Test
    public void removeAdsWithoutPlayStoreFailsAndBuysNothing() {
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        assertEquals(a.getString(R.string.remove_ads), views(f).ads.vTitle.getText().toString());
        // Clears earlier toasts, so awaitToast waits for the one caused by this click.
        ShadowToast.reset();

        views(f).ads.getRoot().performClick();
        awaitToast();
        // Without the Play Store the purchase fails: nothing is marked removed, and the row still
        // offers remove_ads.
        assertEquals(a.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(archive.isAdRemoved());
        assertEquals(a.getString(R.string.remove_ads), views(f).ads.vTitle.getText().toString());
    }

    @Test
    public void adFreeRowOffersCoffeeWhichFailsToo() {
        archive.updateRemoveAds(true);
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        // Once ads are removed, the same row offers buy_me_coffee and the more-plays row is
        // hidden.
        assertEquals(a.getString(R.string.buy_me_coffee), views(f).ads.vTitle.getText().toString());
        assertEquals(View.GONE, views(f).addCounts.getRoot().getVisibility());
        ShadowToast.reset();

        views(f).ads.getRoot().performClick();
        awaitToast();
        assertEquals(a.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // The failed coffee purchase leaves ads removed.
        assertTrue(archive.isAdRemoved());
    }

    @Test
    public void morePlaysAddsTwentyAfterTheReward() {
        main = TestApp.start();
        MainActivity a = main.get();
        SettingsFragment f = openSettings(a);
        SettingsBinding v = views(f);
        assertEquals(View.VISIBLE, v.addCounts.getRoot().getVisibility());
        // A fresh install shows 20 plays.
        assertEquals(a.getString(R.string.counts, 20), v.addCounts.vValue.getText().toString());

        v.addCounts.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the reward has been granted, raising the count by 20 to 40, and the
        // progress bar is hidden again.
        assertEquals(40, archive.getCount());
        assertEquals(View.GONE, v.progressBar.getVisibility());
        assertEquals(a.getString(R.string.counts, 40), v.addCounts.vValue.getText().toString());
    }

    @Test
    public void backClosesSettingsAndMainRedrawsTheCounts() {
        main = TestApp.start();
        MainActivity a = main.get();
        TextView counts = a.findViewById(R.id.gameCounts);
        openSettings(a);
        // Written past the archive, so only the result Settings posts can redraw the toolbar.
        app.getSharedPreferences("gotcha_archive", Context.MODE_PRIVATE).edit().putInt("count", 7).commit();

        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody));
        // The toolbar reads 7, the value written straight to preferences, so the count was
        // reloaded when Settings closed.
        assertEquals(a.getString(R.string.tool_bar_title, 7), counts.getText().toString());

        // The back arrow closes it the same way.
        SettingsFragment f = openSettings(a);
        views(f).back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back arrow also leaves fragmentContainerBody empty.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody));
    }
}
