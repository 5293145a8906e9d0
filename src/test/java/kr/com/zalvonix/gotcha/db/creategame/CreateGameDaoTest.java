/*
 * Checks the create_game DAO under Robolectric. One test stores a fully filled row and an all-null
 * row and reads both back. The other calls CreateGameRepository.saveGame three times to show that
 * a repeated key replaces its row while a new key adds one. Kotlin suspend methods are called from
 * Java through BuildersKt.runBlocking, whose block passes its continuation c as the suspend
 * method's last argument and blocks the test thread until the call completes. setUp calls
 * TestApp.reset before taking the DAO from AppDatabase.getInstance.
 */
package kr.com.zalvonix.gotcha.db.creategame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kr.com.zalvonix.gotcha.TestApp;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.db.AppDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The create_game table: every column survives a round trip, and saving updates or inserts. */
@RunWith(RobolectricTestRunner.class)
public class CreateGameDaoTest {
    private Context context;
    private CreateGameDao dao;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        context = ApplicationProvider.getApplicationContext();
        dao = AppDatabase.getInstance(context).createGameDao();
    }

    @SuppressWarnings("unchecked")
    private List<CreateGame> fetchAll() throws Exception {
        // The block returns what fetchAll yields, and runBlocking hands it back untyped to Java,
        // so an unchecked cast restores the list type.
        return (List<CreateGame>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.fetchAll(c));
    }

    private void insert(CreateGame game) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertGame(game, c));
    }

    @Test
    public void everyColumnRoundTripsIncludingNulls() throws Exception {
        CreateGame full = new CreateGame("k1", GameType.Group, 2, 3, "[\"a\",\"b\"]", "[1,2]", 15, new Date(1000L), new Date(2000L));
        // Every column except the key is null, and the getter checks below need each one to come
        // back as null rather than a default.
        CreateGame empty = new CreateGame("k2", null, null, null, null, null, null, null, null);
        insert(full);
        insert(empty);
        List<CreateGame> rows = fetchAll();
        assertEquals(2, rows.size());
        // The test does not rely on fetchAll's row order: a is the k1 row and b is the other one.
        CreateGame a = rows.get(0).getKey().equals("k1") ? rows.get(0) : rows.get(1);
        CreateGame b = a == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals(full, a);
        assertEquals("k2", b.getKey());
        assertNull(b.getGameType());
        assertNull(b.getWinnerNumber());
        assertNull(b.getGroupNumber());
        assertNull(b.getPlayerNameListJson());
        assertNull(b.getColorListJson());
        assertNull(b.getScheduledTime());
        assertNull(b.getCreatedAt());
        assertNull(b.getUpdatedAt());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.deleteGames(new CreateGame[] {full}, c));
        assertEquals(Arrays.asList(empty), fetchAll());
    }

    @Test
    public void saveUpdatesAStoredKeyAndInsertsANewOne() throws Exception {
        CreateGameRepository repository = new CreateGameRepository(dao);
        CreateGame first = new CreateGame("k", GameType.Chooser, 1, null, "[\"a\"]", "[1]", 0, new Date(10L), new Date(20L));
        // again differs from first only in its last Date, 30 instead of 20, so the single row left
        // after both saves must equal again.
        CreateGame again = new CreateGame("k", GameType.Chooser, 1, null, "[\"a\"]", "[1]", 0, new Date(10L), new Date(30L));
        CreateGame other = new CreateGame("other", GameType.Ranking, null, null, "[\"b\"]", "[2]", 5, new Date(40L), new Date(50L));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveGame(first, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveGame(again, c));
        assertEquals(Arrays.asList(again), fetchAll());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.saveGame(other, c));
        // A new key adds a row rather than replacing one: 1 + 1 = 2.
        assertEquals(2, fetchAll().size());
    }
}
