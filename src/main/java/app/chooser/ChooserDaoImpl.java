/*
 * Implements the chooser table's data access on a RoomDatabase: inserts go through a prepared
 * INSERT OR REPLACE statement, and reads go through a grouped per-color query. One Converters
 * instance turns GnbItem and Date into SQLite text and integers when binding, and back again when
 * reading rows. insert runs blocking inside a write transaction. observeColorCounts gives
 * loadColorCounts to the invalidation tracker, so the LiveData re-queries whenever the chooser
 * table changes.
 */
package app.chooser;

import androidx.lifecycle.LiveData;

import converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.com.zalvonix.gotcha.view.GnbItem;

import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ChooserDaoImpl implements ChooserDao {
  private final Converters converters = new Converters();
  private final RoomDatabase database;
  private final EntityInsertAdapter<Chooser> insertionAdapter;
  private final EntityDeleteOrUpdateAdapter<Chooser> deletionAdapter;

  public ChooserDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertAdapter<Chooser>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds SQL NULL when the id is 0, which lets the database generate the key.
        // Any other id hits OR REPLACE, e.g. inserting id 5 again overwrites row 5.
        return "INSERT OR REPLACE INTO `Chooser` (`id`,`color`,`gnbItem`,`numberOfWinners`,`numberOfPlayers`,`numberOfTouchOrders`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      // Bind positions 1 to 7 follow the column list in createQuery. When a converter returns null
      // for a value, that slot is bound as SQL NULL.
      protected void bind(SQLiteStatement stmt, Chooser c) {
        stmt.bindLong(1, c.getId());
        stmt.bindLong(2, c.getColor());
        String _tmpGnbItem = ChooserDaoImpl.this.converters.fromGnbItem(c.getGnbItem());
        if (_tmpGnbItem == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, _tmpGnbItem);
        }
        stmt.bindLong(4, c.getNumberOfWinners());
        stmt.bindLong(5, c.getNumberOfPlayers());
        stmt.bindLong(6, c.getNumberOfTouchOrders());
        Long _tmp = ChooserDaoImpl.this.converters.fromDate(c.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
      }
    };
    // Deletes by id alone; the other fields of the Chooser passed in play no part in the match.
    this.deletionAdapter = new EntityDeleteOrUpdateAdapter<Chooser>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Chooser` WHERE `id` = ?";
      }

      protected void bind(SQLiteStatement stmt, Chooser c) {
        stmt.bindLong(1, c.getId());
      }
    };
  }

  public static List requiredConverters() {
    return Collections.emptyList();
  }

  private List<ColorCountChooser> loadColorCounts(SQLiteConnection connection) {
    // Groups rows by color. percent is the group's count times 100 over the total row count, and
    // the * 1.0 forces real division: 3 red rows out of 12 give 300 / 12.0 = 25.0. The bare *
    // columns come from one row SQLite picks within each group. Ties in count are ordered by
    // createdAt, newest first.
    SQLiteStatement _stmt = connection.prepare("SELECT COUNT(*) AS count, COUNT(color) * 100 / ((SELECT COUNT(*) FROM chooser) * 1.0) AS percent, * FROM chooser GROUP BY color ORDER BY COUNT(color) DESC, createdAt DESC ");
    List<ColorCountChooser> _result;
    try {
      // Column indexes are resolved by name once before stepping, and getColumnIndexOrThrow throws
      // if a column is missing from the result.
      int _cursorIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "count");
      int _cursorIndexOfPercent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percent");
      int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      int _cursorIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
      int _cursorIndexOfGnbItem = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gnbItem");
      int _cursorIndexOfNumberOfWinners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfWinners");
      int _cursorIndexOfNumberOfPlayers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfPlayers");
      int _cursorIndexOfNumberOfTouchOrders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numberOfTouchOrders");
      int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      _result = new ArrayList<>();
      while (_stmt.step()) {
        int _tmpCount = (int) _stmt.getLong(_cursorIndexOfCount);
        // The REAL column is read as a double and narrowed to float, which can lose precision.
        float _tmpPercent = (float) _stmt.getDouble(_cursorIndexOfPercent);
        int _tmpId = (int) _stmt.getLong(_cursorIndexOfId);
        int _tmpColor = (int) _stmt.getLong(_cursorIndexOfColor);
        String _tmp = _stmt.isNull(_cursorIndexOfGnbItem) ? null : _stmt.getText(_cursorIndexOfGnbItem);
        GnbItem _tmpGnbItem = this.converters.toGnbItem(_tmp);
        int _tmpNumberOfWinners = (int) _stmt.getLong(_cursorIndexOfNumberOfWinners);
        int _tmpNumberOfPlayers = (int) _stmt.getLong(_cursorIndexOfNumberOfPlayers);
        int _tmpNumberOfTouchOrders = (int) _stmt.getLong(_cursorIndexOfNumberOfTouchOrders);
        Long _tmp_1 = _stmt.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfCreatedAt));
        // ColorCountChooser's constructor throws if the converted gnbItem or createdAt is null.
        Date _tmpCreatedAt = this.converters.toDate(_tmp_1);
        _result.add(new ColorCountChooser(_tmpCount, _tmpPercent, _tmpId, _tmpColor, _tmpGnbItem,
            _tmpNumberOfWinners, _tmpNumberOfPlayers, _tmpNumberOfTouchOrders, _tmpCreatedAt));
      }
    } finally {
      // The finally block closes the statement even when a column lookup, a step or a conversion
      // throws.
      _stmt.close();
    }
    return _result;
  }

  private Long insertChooser(Chooser chooser, SQLiteConnection _connection) {
    return insertionAdapter.insertAndReturnId(_connection, chooser);
  }

  @Override
  public LiveData observeColorCounts() {
    // The table array names which table's invalidation reruns loadColorCounts; false means the
    // query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"chooser"}, false,
        _connection -> loadColorCounts(_connection));
  }

  @Override
  public Long insert(final Chooser chooser) {
    // The flags mean not read-only and in a transaction. The call blocks the calling thread and
    // returns the row id from insertAndReturnId.
    return DBUtil.performBlocking(this.database, false, true,
        _connection -> insertChooser(chooser, _connection));
  }
}
