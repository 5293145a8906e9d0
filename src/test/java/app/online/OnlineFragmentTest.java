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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A stored game as the countdown saves it: keyed by its request. */
    private static CreateGame game(CreateGameRequest r) {
        return new CreateGame(r.getKey(), r.getGameType(), r.getWinnerNumber(), r.getGroupNumber(), r.getPlayerNameListJson(),
                r.getColorListJson(), r.getScheduledReleaseMinutes(), new Date(r.getCreatedTime()), new Date(r.getCreatedTime()));
    }

    @Test
    public void listShowsGamesNewestFirstReopensAndDeletes() throws Exception {
        MainActivity a = TestApp.start().get();
        a.selectGnbItem(GnbItem.CreateGame);
        shadowOf(Looper.getMainLooper()).idle();
        OnlineBinding online = OnlineBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.driverContentContainer).requireView());
        waitFor(() -> online.vEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, online.vRecycler.getVisibility());

        CreateGameManager manager = new CreateGameManager(a);
        manager.insertGame(game(new CreateGameRequest(GameType.Group, null, 2, 1000L, 0, "[\"Ann\",\"Bob\",\"Cy\"]", "[1,2,3]")));
        manager.insertGame(game(new CreateGameRequest(GameType.Roulette, null, null, 5000L, 5, "[\"Dan\",\"Eve\"]", "[1,2]")));
        RecyclerView list = online.vRecycler;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, online.vEmpty.getVisibility());
        ImageTextBinding first = ImageTextBinding.bind(list.getChildAt(0));
        ImageTextBinding second = ImageTextBinding.bind(list.getChildAt(1));
        assertEquals(a.getString(R.string.title_player) + " : Dan, Eve", first.valueText.getText().toString());
        assertEquals(a.getString(R.string.title_player) + " : Ann, Bob, Cy", second.valueText.getText().toString());
        assertEquals(R.drawable.roulette, shadowOf(((ImageView) first.rightImage).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.group, shadowOf(second.rightImage.getDrawable()).getCreatedFromResId());
        Date created = new Date(5000L);
        assertEquals(android.text.format.DateFormat.getMediumDateFormat(a).format(created) + " "
                + android.text.format.DateFormat.getTimeFormat(a).format(created), first.titleText.getText().toString());

        // Tapping a row reopens that game's countdown.
        first.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBody) instanceof app.creategame2.CreateGameFragment);
        a.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the second row's delete icon removes that game; the list follows the database.
        // (The first game's countdown, just left, may still be saving it on its own thread.)
        TestApp.tap(a, ImageTextBinding.bind(list.getChildAt(1)).leftImage, 0.5f, 0.5f);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(a.getString(R.string.title_player) + " : Dan, Eve", ImageTextBinding.bind(list.getChildAt(0)).valueText.getText().toString());
    }
}
