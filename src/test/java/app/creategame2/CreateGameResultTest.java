/*
 * Opens the result screen for requests built from fixed data and checks what it shows. The first
 * test walks every GameType. For each one it forces the wheel view to draw so it lays out, lets
 * the looper run until a result dialog is added under the screen, and compares the dialog's items
 * with the shared result text. The second test checks that the toolbar is moved out of view while
 * a result screen is open and comes back after leaving by either route.
 */
package app.creategame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.databinding.ChooserResultBinding;
import app.util.ResultUtils;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 4: every game type draws, from the created time, the result the shared text names; leaving
 * the result screen gives the toolbar back.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGameResultTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Not a first run: how-to-use does not open over the screens under test.
        kr.com.zalvonix.gotcha.GotchaArchive.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstRun(false);
    }

    @Test
    public void eachTypeShowsTheSeededResultInTheDialog() throws Exception {
        MainActivity a = TestApp.start().get();
        for (GameType type : GameType.values()) {
            CreateGameRequest request = request(type);
            a.replaceContentFragment(CreateGameResultFragment.companion.create(request));
            a.getSupportFragmentManager().executePendingTransactions();
            Fragment screen = a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
            // Robolectric does not draw views by itself; the wheel lays out its slices when drawn.
            android.view.View wheel = screen.requireView().findViewById(0x7f0901bc);
            wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
            // Runs posted and delayed work up to 20 seconds ahead on the looper clock, so delayed
            // steps before the dialog opens take no real time.
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            CreateGameResultDialogFragment dialog = null;
            // If several dialogs are found, the last one wins; if none is found, dialog stays null
            // and the assert below fails with the type's name.
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                if (f instanceof CreateGameResultDialogFragment) dialog = (CreateGameResultDialogFragment) f;
            }
            assertNotNull(type + ": no result dialog", dialog);
            // The same text the app shares for this request, computed through runBlocking.
            String result = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ResultUtils.INSTANCE.fetchResult(request, c));
            List<String> lines = Arrays.asList(result.split("\n"));
            // The dialog's items must equal the shared text minus its first line, one for one and
            // in order.
            assertEquals(type.toString(), lines.subList(1, lines.size()), Arrays.asList(dialog.getItems()));
            // Pops the result screen so the next type opens on an empty body.
            a.getSupportFragmentManager().popBackStack();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fixed inputs: winner number 2, group number 2, created time 1234567 ms and 0 release
     * minutes, with five names and five colours. Because the created time is fixed, every run
     * draws the same result.
     */
    private static CreateGameRequest request(GameType type) {
        return new CreateGameRequest(type, 2, 2, 1234567L, 0,
                "[\"Ann\",\"Bob\",\"Cy\",\"Dan\",\"Eve\"]", "[-65536,-16711936,-16776961,-256,-16711681]");
    }

    @Test
    public void leavingAResultBeforeItsDialogBringsTheToolbarBack() throws Exception {
        MainActivity a = TestApp.start().get();
        // Result screens open over the created-games tab.
        a.selectGnbItem(GnbItem.CreateGame);
        View toolbar = a.findViewById(R.id.vToolbar);
        // Leaves once by the screen's own back button and once by the activity's back press.
        for (boolean byButton : new boolean[] {true, false}) {
            a.replaceContentFragment(CreateGameResultFragment.companion.create(request(GameType.Chooser)));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // While a result screen is open, the toolbar is translated up by its full height.
            assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0f);
            Fragment screen = a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
            if (byButton) ChooserResultBinding.bind(screen.requireView()).backButton.performClick();
            else a.onBackPressed();
            // Half a second of looper time for the pop and the toolbar's return to finish.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody));
            assertEquals(0f, toolbar.getTranslationY(), 0f);
        }
    }
}
