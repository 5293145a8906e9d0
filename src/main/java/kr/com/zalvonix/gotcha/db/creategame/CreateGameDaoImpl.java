/*
 * Implements CreateGameDao over the create_game table using Room. The constructor builds three
 * statement adapters, each pairing its SQL with a bind method that fills placeholders from a
 * CreateGame. insertGame, deleteGames and updateGames hand those adapters to
 * DBUtil.performSuspending, which runs them in a write transaction and passes the outcome to the
 * continuation. getAll and fetchAll both run SELECT * and turn each row into a CreateGame through
 * the shared Converters: getAll returns LiveData sorted by createdAt descending, and fetchAll
 * returns a single unsorted suspending read.
 */
package kr.com.zalvonix.gotcha.db.creategame;

import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import androidx.lifecycle.LiveData;

import converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.com.zalvonix.gotcha.creategame.model.GameType;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreateGameDaoImpl implements CreateGameDao {
  // Supplies the connections, the transactions and the invalidation tracker that every method
  // relies on.
  private final RoomDatabase __db;

  // One instance per DAO, shared by all three adapters and both readers, to turn GameType to and
  // from text and Date to and from a Long timestamp.
  private final Converters __converters = new Converters();

  private final EntityInsertAdapter<CreateGame> __insertionAdapterOfCreateGame;

  private final EntityDeleteOrUpdateAdapter<CreateGame> __deletionAdapterOfCreateGame;

  private final EntityDeleteOrUpdateAdapter<CreateGame> __updateAdapterOfCreateGame;

  public CreateGameDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreateGame = new EntityInsertAdapter<CreateGame>() {
      @Override
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that the new row conflicts with under
        // the table's unique constraints and then inserts, so a clash does not fail the call.
        return "INSERT OR REPLACE INTO `create_game` (`key`,`gameType`,`winnerNumber`,`groupNumber`,`playerNameListJson`,`colorListJson`,`scheduledTime`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(final SQLiteStatement statement,
          final CreateGame entity) {
        // Placeholders are numbered from 1 and must follow the column order in the SQL above, from
        // key to updatedAt. A null field binds SQL NULL through bindNull.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        final String _tmp;
        // The stored text is whatever gameTypeToString returns, and a null result is stored as
        // NULL.
        _tmp = __converters.gameTypeToString(entity.getGameType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getWinnerNumber() == null) {
          statement.bindNull(3);
        } else {
          // The Integer is unboxed and widened to long for binding; the readers narrow it back
          // with an int cast.
          statement.bindLong(3, entity.getWinnerNumber());
        }
        if (entity.getGroupNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getGroupNumber());
        }
        if (entity.getPlayerNameListJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPlayerNameListJson());
        }
        if (entity.getColorListJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getColorListJson());
        }
        if (entity.getScheduledTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getScheduledTime());
        }
        final Long _tmp_1;
        // Dates are stored as the Long the converter returns, and a null result becomes NULL.
        _tmp_1 = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
      }
    };
    // Rows are matched only by key, so every other field of the passed entity has no effect on
    // what is deleted.
    this.__deletionAdapterOfCreateGame = new EntityDeleteOrUpdateAdapter<CreateGame>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `create_game` WHERE `key` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(final SQLiteStatement statement,
          final CreateGame entity) {
        // A null key binds NULL, and because key = NULL is never true in SQL, such an entity
        // deletes nothing.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
      }
    };
    this.__updateAdapterOfCreateGame = new EntityDeleteOrUpdateAdapter<CreateGame>() {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 9 set every column and placeholder 10 selects the row. Both key slots
        // receive the same entity key, so the key is rewritten with its own value, and this update
        // cannot move a row to a new key. OR REPLACE resolves a uniqueness conflict by deleting
        // the other row.
        return "UPDATE OR REPLACE `create_game` SET `key` = ?,`gameType` = ?,`winnerNumber` = ?,`groupNumber` = ?,`playerNameListJson` = ?,`colorListJson` = ?,`scheduledTime` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `key` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(final SQLiteStatement statement,
          final CreateGame entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        final String _tmp;
        _tmp = __converters.gameTypeToString(entity.getGameType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getWinnerNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getWinnerNumber());
        }
        if (entity.getGroupNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getGroupNumber());
        }
        if (entity.getPlayerNameListJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPlayerNameListJson());
        }
        if (entity.getColorListJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getColorListJson());
        }
        if (entity.getScheduledTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getScheduledTime());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // An entity whose key matches no row updates nothing and raises no error.
        if (entity.getKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getKey());
        }
      }
    };
  }

  // An empty list means no converter has to be supplied to this DAO from outside; __converters is
  // created in this class.
  public static List requiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertGame(final CreateGame config,
      final kotlin.coroutines.Continuation continuation) {
    // The arguments false, true request a writable connection inside a transaction. The row id
    // from insertAndReturnId is the value the continuation receives. The Object return is either
    // that finished value or the coroutine suspension marker.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> __insertionAdapterOfCreateGame.insertAndReturnId(_connection, config), continuation);
  }

  @Override
  public Object deleteGames(final CreateGame[] configs,
      final kotlin.coroutines.Continuation continuation) {
    // All entities in configs are deleted inside one transaction, and whatever handleMultiple
    // returns becomes the result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> __deletionAdapterOfCreateGame.handleMultiple(_connection, configs), continuation);
  }

  @Override
  public Object updateGames(final CreateGame[] configs,
      final kotlin.coroutines.Continuation continuation) {
    // The lambda returns the fixed value Unit.INSTANCE, not what the adapter call returns.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Each entity is updated by its own key inside the single transaction opened above.
      __updateAdapterOfCreateGame.handleMultiple(_connection, configs);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public LiveData<List<CreateGame>> getAll() {
    // createdAt holds the Long produced by the converter, so DESC orders rows by that number,
    // largest first.
    final String _sql = "SELECT * FROM create_game ORDER BY createdAt DESC";
    // The LiveData reruns this block whenever create_game is reported as changed, for example
    // after insertGame commits; false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"create_game"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up once per run rather than once per row, and a missing
        // column throws before any row is read.
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfGameType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameType");
        final int _columnIndexOfWinnerNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "winnerNumber");
        final int _columnIndexOfGroupNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNumber");
        final int _columnIndexOfPlayerNameListJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerNameListJson");
        final int _columnIndexOfColorListJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colorListJson");
        final int _columnIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledTime");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<CreateGame> _result = new ArrayList<CreateGame>();
        // An empty table skips the loop and yields an empty list, not null.
        while (_stmt.step()) {
          final String _tmpKey = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.getText(_columnIndexOfKey);
          final String _tmpGameTypeText = _stmt.isNull(_columnIndexOfGameType) ? null : _stmt.getText(_columnIndexOfGameType);
          // A NULL column reaches stringToGameType as null, and the converter decides what that
          // maps to.
          final GameType _tmpGameType = __converters.stringToGameType(_tmpGameTypeText);
          // The (int) cast keeps only the low 32 bits, so a stored 4294967301 reads back as 5.
          final Integer _tmpWinnerNumber = _stmt.isNull(_columnIndexOfWinnerNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfWinnerNumber));
          final Integer _tmpGroupNumber = _stmt.isNull(_columnIndexOfGroupNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfGroupNumber));
          final String _tmpPlayerNameListJson = _stmt.isNull(_columnIndexOfPlayerNameListJson) ? null : _stmt.getText(_columnIndexOfPlayerNameListJson);
          final String _tmpColorListJson = _stmt.isNull(_columnIndexOfColorListJson) ? null : _stmt.getText(_columnIndexOfColorListJson);
          final Integer _tmpScheduledTime = _stmt.isNull(_columnIndexOfScheduledTime) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfScheduledTime));
          final Long _tmpCreatedAtValue = _stmt.isNull(_columnIndexOfCreatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfCreatedAt));
          final Date _tmpCreatedAt = __converters.timestampToDate(_tmpCreatedAtValue);
          final Long _tmpUpdatedAtValue = _stmt.isNull(_columnIndexOfUpdatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfUpdatedAt));
          final Date _tmpUpdatedAt = __converters.timestampToDate(_tmpUpdatedAtValue);
          // Arguments follow constructor order; swapping two values of the same type would still
          // compile and would mix up fields.
          _result.add(new CreateGame(_tmpKey, _tmpGameType, _tmpWinnerNumber, _tmpGroupNumber, _tmpPlayerNameListJson, _tmpColorListJson, _tmpScheduledTime, _tmpCreatedAt, _tmpUpdatedAt));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a converter
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Object fetchAll(final kotlin.coroutines.Continuation continuation) {
    // Without ORDER BY, rows come in whatever order SQLite returns them, unlike getAll.
    final String _sql = "SELECT * FROM create_game";
    // The arguments true, false request a read-only connection without a transaction. The list is
    // delivered once through the continuation and is not rerun when the table changes.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfGameType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameType");
        final int _columnIndexOfWinnerNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "winnerNumber");
        final int _columnIndexOfGroupNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupNumber");
        final int _columnIndexOfPlayerNameListJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playerNameListJson");
        final int _columnIndexOfColorListJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colorListJson");
        final int _columnIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledTime");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<CreateGame> _result = new ArrayList<CreateGame>();
        // The row mapping repeats the one in getAll, so any change to column handling has to be
        // made in both places.
        while (_stmt.step()) {
          final String _tmpKey = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.getText(_columnIndexOfKey);
          final String _tmpGameTypeText = _stmt.isNull(_columnIndexOfGameType) ? null : _stmt.getText(_columnIndexOfGameType);
          final GameType _tmpGameType = __converters.stringToGameType(_tmpGameTypeText);
          final Integer _tmpWinnerNumber = _stmt.isNull(_columnIndexOfWinnerNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfWinnerNumber));
          final Integer _tmpGroupNumber = _stmt.isNull(_columnIndexOfGroupNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfGroupNumber));
          final String _tmpPlayerNameListJson = _stmt.isNull(_columnIndexOfPlayerNameListJson) ? null : _stmt.getText(_columnIndexOfPlayerNameListJson);
          final String _tmpColorListJson = _stmt.isNull(_columnIndexOfColorListJson) ? null : _stmt.getText(_columnIndexOfColorListJson);
          final Integer _tmpScheduledTime = _stmt.isNull(_columnIndexOfScheduledTime) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfScheduledTime));
          final Long _tmpCreatedAtValue = _stmt.isNull(_columnIndexOfCreatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfCreatedAt));
          final Date _tmpCreatedAt = __converters.timestampToDate(_tmpCreatedAtValue);
          final Long _tmpUpdatedAtValue = _stmt.isNull(_columnIndexOfUpdatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfUpdatedAt));
          final Date _tmpUpdatedAt = __converters.timestampToDate(_tmpUpdatedAtValue);
          _result.add(new CreateGame(_tmpKey, _tmpGameType, _tmpWinnerNumber, _tmpGroupNumber, _tmpPlayerNameListJson, _tmpColorListJson, _tmpScheduledTime, _tmpCreatedAt, _tmpUpdatedAt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }
}
