/*
 * Drives the create-game screens end to end under Robolectric. It seeds the stored settings, taps
 * through the wizard to start a countdown, and then checks what the countdown saves to the
 * database, shows, copies to the clipboard and reopens from the created-games list. Room and
 * coroutine work finishes off the main looper, so checks poll with waitFor, which idles the looper
 * between short sleeps. Suspend functions are called from Java through runBlocking with a
 * continuation lambda. The second test leaves a countdown at once and checks that the view it
 * leaves behind is never filled in.
 */
package app.creategame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ImageTextBinding;
import app.databinding.OnlineBinding;
import app.databinding.PlayerNamesBinding;
import app.databinding.ProgressPanelBinding;
import app.databinding.ScrollFormBinding;
import app.util.ResultUtils;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.db.AppDatabase;
import kr.com.zalvonix.gotcha.db.creategame.CreateGame;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 and 4: create a game, count down, save and share it, then open its result. */
@RunWith(RobolectricTestRunner.class)
public class CreateGameFlowTest {
    /**
     * Set by each test before any helper runs; overlay and storedGames both read it.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Not a first run: how-to-use does not open over the screens under test.
        kr.com.zalvonix.gotcha.GotchaArchive.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstRun(false);
    }

    /**
     * Polls for up to 500 rounds. Each round runs whatever is queued on the main looper and sleeps
     * 10 ms only if the condition still fails, so the wait is about five seconds of real time plus
     * idle work. The final assert then fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The fragment opened over the tabs in the body container, or null when nothing is open there,
     * which the later assertNull checks rely on.
     */
    private Fragment overlay() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody);
    }

    @SuppressWarnings("unchecked")
    private List<CreateGame> storedGames() throws Exception {
        // fetchAll is a suspend function: runBlocking hands it a continuation and blocks the test
        // thread until the DAO returns, which is why the result comes back as Object and is cast.
        return (List<CreateGame>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AppDatabase.getInstance(a).createGameDao().fetchAll(c));
    }

    private static String fetchResult(CreateGameRequest request) throws Exception {
        // The text the app shares for this request, computed through the same runBlocking bridge
        // as storedGames.
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ResultUtils.INSTANCE.fetchResult(request, c));
    }

    @Test
    public void createCountDownSaveCopyAndDrawTheResult() throws Exception {
        a = TestApp.start().get();
        GotchaArchive archive = GotchaArchive.Companion.getInstance(a);
        // A Chooser game with 3 players, 1 chooser and a one-minute time limit. The second and
        // third names are blank and empty, so the saved list shows how unnamed players are filled
        // in.
        archive.setGameType(GameType.Chooser.getId());
        archive.setPlayerLimit(3);
        archive.setChooserLimit(1);
        archive.setTimeLimit(1);
        archive.setPlayerNames(Arrays.asList("Ann", " ", ""));
        a.selectGnbItem(GnbItem.CreateGame);
        shadowOf(Looper.getMainLooper()).idle();
        // The created-games tab sits in the driver container; its add button opens the wizard in
        // the body container.
        OnlineBinding online = OnlineBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer).requireView());
        online.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = overlay();
        // Tapping the form body moves the wizard's child container on to the player-names step,
        // which the next create tap reads.
        ScrollFormBinding.bind(host.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).requireView()).bodyText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken before create, so the saved created time must be at least this.
        long before = System.currentTimeMillis();
        PlayerNamesBinding.bind(host.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).requireView()).createButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The countdown runs; the result is worked out, saved and shown.
        assertTrue(overlay() instanceof CreateGameFragment);
        ProgressPanelBinding panel = ProgressPanelBinding.bind(overlay().requireView());
        // While the release time is still ahead, the timer shows and the start button is hidden.
        assertEquals(View.VISIBLE, panel.vTimer.getVisibility());
        assertEquals(View.GONE, panel.vStartBtn.getVisibility());
        waitFor(() -> panel.resultContainer.getVisibility() == View.VISIBLE);
        // The supplier cannot throw checked exceptions, so the DAO call's exception is rethrown
        // unchecked.
        waitFor(() -> { try { return storedGames().size() == 1; } catch (Exception e) { throw new RuntimeException(e); } });
        CreateGame game = storedGames().get(0);
        CreateGameRequest request = game.toCreateGameRequest();
        assertEquals(request.getKey(), game.getKey());
        // Blank and empty names come back as their 1-based positions, so slots 2 and 3 read "2"
        // and "3".
        assertEquals(Arrays.asList("Ann", "2", "3"), request.getPlayerNameList());
        // Three distinct colours, one for each player.
        assertEquals(3, new HashSet<>(request.getColorList()).size());
        assertEquals(Integer.valueOf(1), request.getWinnerNumber());
        assertEquals(Integer.valueOf(1), request.getScheduledReleaseMinutes());
        assertTrue(request.getCreatedTime() >= before);
        // Both sides format the same instant with this pattern in the default locale and time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(request.getCreatedTime())), panel.dateText.getText().toString());
        assertEquals(a.getString(R.string.title_pick_winner), panel.gameTypeText.getText().toString());
        assertEquals("Ann, 2, 3", panel.playerNamesText.getText().toString());

        // The copy button puts the result on the clipboard.
        String result = fetchResult(request);
        // The copy button must place exactly the computed result as the first clip item.
        panel.actionButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // It counts down the release minute (the app reads the real clock).
        assertTrue(panel.vTimer.getText().toString(), panel.vTimer.getText().toString().matches("0:5\\d|1:00"));

        // The back icon pops the countdown back to the wizard under it; the list holds the game. A
        // game whose release time has passed reopens with the start button.
        panel.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the countdown and uncovers the wizard host that is still on the back stack;
        // popping that host empties the body.
        assertTrue(overlay() instanceof app.creategame.CreateGameHostFragment);
        a.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay());
        // 61 seconds back is just past the one-minute release time, so this game counts as
        // released.
        long past = System.currentTimeMillis() - 61_000L;
        CreateGameRequest old = new CreateGameRequest(GameType.Chooser, 1, null, past, 1, game.getPlayerNameListJson(), game.getColorListJson());
        // Saved straight through the manager with both dates set to that past time; the list
        // should pick it up as its second row.
        new kr.com.zalvonix.gotcha.db.creategame.CreateGameManager(a).saveGame(new CreateGame(old.getKey(), old.getGameType(),
                1, null, old.getPlayerNameListJson(), old.getColorListJson(), 1, new Date(past), new Date(past)));
        RecyclerView list = online.vRecycler;
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 is the older, released game, because the list shows the newest first.
        ImageTextBinding.bind(list.getChildAt(1)).getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressPanelBinding reopened = ProgressPanelBinding.bind(overlay().requireView());
        assertEquals(View.GONE, reopened.vTimer.getVisibility());
        assertEquals(View.VISIBLE, reopened.vStartBtn.getVisibility());

        // Start opens the result screen (its result is CreateGameResultTest's).
        reopened.vStartBtn.performClick();
        // Runs the pending replace at once, so the result fragment is in place before the check.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(overlay() instanceof CreateGameResultFragment);
    }

    @Test
    public void aCountdownLeftAtOnceDoesNotWorkOnTheViewLeftBehind() throws Exception {
        a = TestApp.start().get();
        a.selectGnbItem(GnbItem.CreateGame);
        shadowOf(Looper.getMainLooper()).idle();
        // Its release time is a minute ahead, so the countdown is still running when back is
        // pressed.
        CreateGameRequest request = new CreateGameRequest(GameType.Chooser, 1, null, System.currentTimeMillis(), 1, "[\"Ann\",\"Bob\"]", "[1,2]");
        a.replaceContentFragment(CreateGameFragment.Companion.newInstance(request));
        a.getSupportFragmentManager().executePendingTransactions();
        ProgressPanelBinding panel = ProgressPanelBinding.bind(overlay().requireView());
        // Back removes the countdown straight away, before its background work can finish.
        a.onBackPressed();
        assertNull(overlay());
        // About 300 ms of idling gives any late work time to reach the view. The kept binding
        // still points at the removed view, so the check below sees whatever that work did.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, panel.resultContainer.getVisibility());
    }
}
