package kr.com.zalvonix.gotcha.db.creategame;

import B0.b_2;

import R3.v_2;

import androidx.lifecycle.LiveData;

import converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.com.zalvonix.gotcha.creategame.model.GameType;

import s0.e_2;
import s0.f_2;
import s0.u_2;

import y0.j_2;

/**
 * Maps CreateGame to rows of create_game. gameType is stored as text and both dates as Long
 * values, each through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CreateGameDaoImpl implements CreateGameDao {
  private final u_2 __db;

  private final Converters __converters = new Converters();

  private final f_2<CreateGame> __insertionAdapterOfCreateGame;

  private final e_2<CreateGame> __deletionAdapterOfCreateGame;

  private final e_2<CreateGame> __updateAdapterOfCreateGame;

  public CreateGameDaoImpl(final u_2 __db) {
    this.__db = __db;
    // Writes a full row. On a unique-constraint conflict the old row is removed and replaced, so
    // the insert does not fail.
    this.__insertionAdapterOfCreateGame = new f_2<CreateGame>() {
      @Override
      protected String b() {
        return "INSERT OR REPLACE INTO `create_game` (`key`,`gameType`,`winnerNumber`,`groupNumber`,`playerNameListJson`,`colorListJson`,`scheduledTime`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void a(final B0.e_2 statement,
          final CreateGame entity) {
        // Placeholders are numbered from 1 and must follow the column order in the SQL above, from
        // key to updatedAt. A null field binds SQL NULL through h.
        if (entity.getKey() == null) {
          statement.h(1);
        } else {
          statement.e0(1, entity.getKey());
        }
        final String _tmp;
        _tmp = __converters.gameTypeToString(entity.getGameType());
        if (_tmp == null) {
          statement.h(2);
        } else {
          statement.e0(2, _tmp);
        }
        if (entity.getWinnerNumber() == null) {
          statement.h(3);
        } else {
          statement.j(3, entity.getWinnerNumber());
        }
        if (entity.getGroupNumber() == null) {
          statement.h(4);
        } else {
          statement.j(4, entity.getGroupNumber());
        }
        if (entity.getPlayerNameListJson() == null) {
          statement.h(5);
        } else {
          statement.e0(5, entity.getPlayerNameListJson());
        }
        if (entity.getColorListJson() == null) {
          statement.h(6);
        } else {
          statement.e0(6, entity.getColorListJson());
        }
        if (entity.getScheduledTime() == null) {
          statement.h(7);
        } else {
          statement.j(7, entity.getScheduledTime());
        }
        final Long _tmp_1;
        // Dates are stored as the Long from dateToTimestamp, and a null result stores NULL.
        _tmp_1 = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.h(8);
        } else {
          statement.j(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_2 == null) {
          statement.h(9);
        } else {
          statement.j(9, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfCreateGame = new e_2<CreateGame>() {
      @Override
      protected String b() {
        // Only the key is bound, and the other fields of the passed entity are ignored.
        return "DELETE FROM `create_game` WHERE `key` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void a(final B0.e_2 statement,
          final CreateGame entity) {
        if (entity.getKey() == null) {
          statement.h(1);
        } else {
          statement.e0(1, entity.getKey());
        }
      }
    };
    this.__updateAdapterOfCreateGame = new e_2<CreateGame>() {
      @Override
      protected String b() {
        // Parameter 10 is the WHERE key, so a row is matched by the entity's current key and SET
        // rewrites key to the same value. OR REPLACE removes any other row that a changed column
        // would collide with.
        return "UPDATE OR REPLACE `create_game` SET `key` = ?,`gameType` = ?,`winnerNumber` = ?,`groupNumber` = ?,`playerNameListJson` = ?,`colorListJson` = ?,`scheduledTime` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `key` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void a(final B0.e_2 statement,
          final CreateGame entity) {
        if (entity.getKey() == null) {
          statement.h(1);
        } else {
          statement.e0(1, entity.getKey());
        }
        final String _tmp;
        _tmp = __converters.gameTypeToString(entity.getGameType());
        if (_tmp == null) {
          statement.h(2);
        } else {
          statement.e0(2, _tmp);
        }
        if (entity.getWinnerNumber() == null) {
          statement.h(3);
        } else {
          statement.j(3, entity.getWinnerNumber());
        }
        if (entity.getGroupNumber() == null) {
          statement.h(4);
        } else {
          statement.j(4, entity.getGroupNumber());
        }
        if (entity.getPlayerNameListJson() == null) {
          statement.h(5);
        } else {
          statement.e0(5, entity.getPlayerNameListJson());
        }
        if (entity.getColorListJson() == null) {
          statement.h(6);
        } else {
          statement.e0(6, entity.getColorListJson());
        }
        if (entity.getScheduledTime() == null) {
          statement.h(7);
        } else {
          statement.j(7, entity.getScheduledTime());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.h(8);
        } else {
          statement.j(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_2 == null) {
          statement.h(9);
        } else {
          statement.j(9, _tmp_2);
        }
        // Binds the key a second time for the WHERE clause. Without this, placeholder 10 stays
        // NULL and `key` = NULL matches no row.
        if (entity.getKey() == null) {
          statement.h(10);
        } else {
          statement.e0(10, entity.getKey());
        }
      }
    };
  }

  // No extra type converters are declared; the Converters field is created directly in this class.
  public static List requiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertGame(final CreateGame config,
      final V3.e_2 Continuation) {
    return y0.b_2.e(__db, false, true, (_connection) -> __insertionAdapterOfCreateGame.c((b_2) _connection, config), Continuation);
  }

  @Override
  public Object deleteGames(final CreateGame[] configs,
      final V3.e_2 Continuation) {
    return y0.b_2.e(__db, false, true, (_connection) -> __deletionAdapterOfCreateGame.c((b_2) _connection, configs), Continuation);
  }

  @Override
  public Object updateGames(final CreateGame[] configs,
      final V3.e_2 Continuation) {
    // The lambda returns the fixed value v_2.a, not what the adapter call returns.
    return y0.b_2.e(__db, false, true, (_connection) -> {
      __updateAdapterOfCreateGame.c((b_2) _connection, configs);
      return v_2.a;
    }, Continuation);
  }

  @Override
  public LiveData<List<CreateGame>> getAll() {
    // Newest createdAt first. Rows with a NULL createdAt sort last, since SQLite orders NULL
    // lowest.
    final String _sql = "SELECT * FROM create_game ORDER BY createdAt DESC";
    // The array names create_game as the table this query reads.
    return __db.v().l(new String[] {"create_game"}, false, (_connection) -> {
      final B0.e_2 _stmt = ((b_2) _connection).G0(_sql);
      try {
        // Column indexes are resolved by name, so the column order of SELECT * does not matter.
        final int _columnIndexOfKey = j_2.c(_stmt, "key");
        final int _columnIndexOfGameType = j_2.c(_stmt, "gameType");
        final int _columnIndexOfWinnerNumber = j_2.c(_stmt, "winnerNumber");
        final int _columnIndexOfGroupNumber = j_2.c(_stmt, "groupNumber");
        final int _columnIndexOfPlayerNameListJson = j_2.c(_stmt, "playerNameListJson");
        final int _columnIndexOfColorListJson = j_2.c(_stmt, "colorListJson");
        final int _columnIndexOfScheduledTime = j_2.c(_stmt, "scheduledTime");
        final int _columnIndexOfCreatedAt = j_2.c(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = j_2.c(_stmt, "updatedAt");
        final List<CreateGame> _result = new ArrayList<CreateGame>();
        while (_stmt.v0()) {
          // Each column is checked with isNull first, so a NULL becomes a null field rather than a
          // zero or empty default.
          final String _tmpKey = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.t(_columnIndexOfKey);
          final String _tmpGameTypeText = _stmt.isNull(_columnIndexOfGameType) ? null : _stmt.t(_columnIndexOfGameType);
          // A NULL gameType column passes null to stringToGameType.
          final GameType _tmpGameType = __converters.stringToGameType(_tmpGameTypeText);
          // The stored long is narrowed to int without a range check. A value past int range keeps
          // only its low 32 bits, for example 4294967297 becomes 1.
          final Integer _tmpWinnerNumber = _stmt.isNull(_columnIndexOfWinnerNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfWinnerNumber));
          final Integer _tmpGroupNumber = _stmt.isNull(_columnIndexOfGroupNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfGroupNumber));
          final String _tmpPlayerNameListJson = _stmt.isNull(_columnIndexOfPlayerNameListJson) ? null : _stmt.t(_columnIndexOfPlayerNameListJson);
          final String _tmpColorListJson = _stmt.isNull(_columnIndexOfColorListJson) ? null : _stmt.t(_columnIndexOfColorListJson);
          final Integer _tmpScheduledTime = _stmt.isNull(_columnIndexOfScheduledTime) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfScheduledTime));
          final Long _tmpCreatedAtValue = _stmt.isNull(_columnIndexOfCreatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfCreatedAt));
          final Date _tmpCreatedAt = __converters.timestampToDate(_tmpCreatedAtValue);
          final Long _tmpUpdatedAtValue = _stmt.isNull(_columnIndexOfUpdatedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfUpdatedAt));
          final Date _tmpUpdatedAt = __converters.timestampToDate(_tmpUpdatedAtValue);
          _result.add(new CreateGame(_tmpKey, _tmpGameType, _tmpWinnerNumber, _tmpGroupNumber, _tmpPlayerNameListJson, _tmpColorListJson, _tmpScheduledTime, _tmpCreatedAt, _tmpUpdatedAt));
        }
        return _result;
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Object fetchAll(final V3.e_2 Continuation) {
    // There is no ORDER BY, so unlike getAll the row order here is not defined by the query.
    final String _sql = "SELECT * FROM create_game";
    return y0.b_2.e(__db, true, false, (_connection) -> {
      final B0.e_2 _stmt = ((b_2) _connection).G0(_sql);
      try {
        final int _columnIndexOfKey = j_2.c(_stmt, "key");
        final int _columnIndexOfGameType = j_2.c(_stmt, "gameType");
        final int _columnIndexOfWinnerNumber = j_2.c(_stmt, "winnerNumber");
        final int _columnIndexOfGroupNumber = j_2.c(_stmt, "groupNumber");
        final int _columnIndexOfPlayerNameListJson = j_2.c(_stmt, "playerNameListJson");
        final int _columnIndexOfColorListJson = j_2.c(_stmt, "colorListJson");
        final int _columnIndexOfScheduledTime = j_2.c(_stmt, "scheduledTime");
        final int _columnIndexOfCreatedAt = j_2.c(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = j_2.c(_stmt, "updatedAt");
        final List<CreateGame> _result = new ArrayList<CreateGame>();
        while (_stmt.v0()) {
          final String _tmpKey = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.t(_columnIndexOfKey);
          final String _tmpGameTypeText = _stmt.isNull(_columnIndexOfGameType) ? null : _stmt.t(_columnIndexOfGameType);
          final GameType _tmpGameType = __converters.stringToGameType(_tmpGameTypeText);
          // Same unchecked int narrowing as in getAll.
          final Integer _tmpWinnerNumber = _stmt.isNull(_columnIndexOfWinnerNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfWinnerNumber));
          final Integer _tmpGroupNumber = _stmt.isNull(_columnIndexOfGroupNumber) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfGroupNumber));
          final String _tmpPlayerNameListJson = _stmt.isNull(_columnIndexOfPlayerNameListJson) ? null : _stmt.t(_columnIndexOfPlayerNameListJson);
          final String _tmpColorListJson = _stmt.isNull(_columnIndexOfColorListJson) ? null : _stmt.t(_columnIndexOfColorListJson);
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
    }, Continuation);
  }
}
