/*
 * Checks the created-games tab against games stored through CreateGameManager: the empty state,
 * row order and text, delete, and reopen. Room and the manager deliver results on other threads,
 * so the test polls with waitFor. Before touching rows it calls settle, because the list may be
 * handed a new adapter after each database change. Rows are read through ImageTextBinding, with
 * the delete icon as the left image and the game-type icon as the right one.
 */
package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ImageTextBinding;
import app.databinding.OnlineBinding;
import java.util.Date;
import java.util.function.BooleanSupplier;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.db.creategame.CreateGame;
import kr.com.zalvonix.gotcha.db.creategame.CreateGameManager;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the created-games tab lists the stored games, reopens one and deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OnlineFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Not a first run: how-to-use does not open over the screens under test.
        kr.com.zalvonix.gotcha.GotchaArchive.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstRun(false);
    }

    /** Room and the manager work on their own threads: let the main looper run until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The same poll as the flow test: up to 500 rounds of idling plus a 10 ms sleep, then a
        // "timed out" failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Room may hand the list over again a moment later, each time with a new adapter: wait until it stays. */
    static void settle(RecyclerView list) throws InterruptedException {
        // Counts consecutive rounds that keep the same adapter. Thirty quiet rounds, about 300 ms,
        // end the wait, and 500 rounds cap it without failing.
        RecyclerView.Adapter<?> seen = null;
        for (int quiet = 0, i = 0; quiet < 30 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = list.getAdapter() == seen ? quiet + 1 : 0;
            seen = list.getAdapter();
            Thread.sleep(10);
        }
    }

    /** A stored game as the countdown saves it: keyed by its request. */
    private static CreateGame game(CreateGameRequest r) {
        // Both dates take the request's created time, which the list orders and labels rows by.
        return new CreateGame(r.getKey(), r.getGameType(), r.getWinnerNumber(), r.getGroupNumber(), r.getPlayerNameListJson(),
                r.getColorListJson(), r.getScheduledReleaseMinutes(), new Date(r.getCreatedTime()), new Date(r.getCreatedTime()));
    }

    @Test
    public void listShowsGamesNewestFirstReopensAndDeletes() throws Exception {
        MainActivity a = TestApp.start().get();
        a.selectGnbItem(GnbItem.CreateGame);
        shadowOf(Looper.getMainLooper()).idle();
        OnlineBinding online = OnlineBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer).requireView());
        // With no stored games, the empty view shows and the list is hidden.
        waitFor(() -> online.vEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, online.vRecycler.getVisibility());

        CreateGameManager manager = new CreateGameManager(a);
        // Created at 1000 ms and 5000 ms, so the Roulette game is newer and must be row 0.
        manager.insertGame(game(new CreateGameRequest(GameType.Group, null, 2, 1000L, 0, "[\"Ann\",\"Bob\",\"Cy\"]", "[1,2,3]")));
        manager.insertGame(game(new CreateGameRequest(GameType.Roulette, null, null, 5000L, 5, "[\"Dan\",\"Eve\"]", "[1,2]")));
        RecyclerView list = online.vRecycler;
        // Waits for the adapter count and for the laid-out rows alike, since getChildAt only
        // returns laid-out views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, online.vEmpty.getVisibility());
        ImageTextBinding first = ImageTextBinding.bind(list.getChildAt(0));
        ImageTextBinding second = ImageTextBinding.bind(list.getChildAt(1));
        // Row text is the player title, " : ", and the names joined by ", ".
        assertEquals(a.getString(R.string.title_player) + " : Dan, Eve", first.valueText.getText().toString());
        assertEquals(a.getString(R.string.title_player) + " : Ann, Bob, Cy", second.valueText.getText().toString());
        assertEquals(R.drawable.roulette, shadowOf(((ImageView) first.rightImage).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.group, shadowOf(second.rightImage.getDrawable()).getCreatedFromResId());
        Date created = new Date(5000L);
        // The title is the created time in the device's medium date format and its time format,
        // joined by a space.
        assertEquals(android.text.format.DateFormat.getMediumDateFormat(a).format(created) + " "
                + android.text.format.DateFormat.getTimeFormat(a).format(created), first.titleText.getText().toString());

        // A tap on the top of the first row's delete icon (not on the toolbar's buttons above it)
        // removes that game; the list follows the database.
        settle(list);
        // The row is bound again here, because settling may have swapped the views that were bound
        // earlier.
        TestApp.tap(a, ImageTextBinding.bind(list.getChildAt(0)).leftImage, 0.5f, 0.25f);
        // The adapter count and the laid-out rows are awaited separately; the row that remains
        // must be the older game.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> list.getChildCount() == 1);
        ImageTextBinding left = ImageTextBinding.bind(list.getChildAt(0));
        assertEquals(a.getString(R.string.title_player) + " : Ann, Bob, Cy", left.valueText.getText().toString());

        // Tapping a row reopens that game's countdown. This comes last: the countdown saves the
        // game again on its own thread, and the list then takes a new adapter at any moment.
        left.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened countdown replaces the body with a CreateGameFragment.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody) instanceof app.creategame2.CreateGameFragment);
    }
}
