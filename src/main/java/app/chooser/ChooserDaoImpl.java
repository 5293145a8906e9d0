package app.chooser;

import androidx.lifecycle.A_2;

import converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.com.zalvonix.gotcha.view.GnbItem;

import s0.u_2;

import y0.j_2;

public final class ChooserDaoImpl implements ChooserDao {
  private final Converters converters = new Converters();
  private final u_2 database;
  private final s0.f_2 insertionAdapter;
  private final s0.e_2 deletionAdapter;

  public ChooserDaoImpl(u_2 database) {
    this.database = database;
    this.insertionAdapter = new s0.f_2() {
      @Override
      protected void a(B0.e_2 stmt, Object value) {
        bind(stmt, (Chooser) value);
      }

      @Override
      protected String b() {
        // An id of 0 is bound as NULL, so the database assigns the key. Any other id replaces a
        // row it conflicts with.
        return "INSERT OR REPLACE INTO `Chooser` (`id`,`color`,`gnbItem`,`numberOfWinners`,`numberOfPlayers`,`numberOfTouchOrders`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      protected void bind(B0.e_2 stmt, Chooser c) {
        stmt.j(1, c.getId());
        stmt.j(2, c.getColor());
        String _tmpGnbItem = ChooserDaoImpl.this.converters.fromGnbItem(c.getGnbItem());
        // The converter may yield null, so NULL is bound instead of a string.
        if (_tmpGnbItem == null) {
          stmt.h(3);
        } else {
          stmt.e0(3, _tmpGnbItem);
        }
        stmt.j(4, c.getNumberOfWinners());
        stmt.j(5, c.getNumberOfPlayers());
        stmt.j(6, c.getNumberOfTouchOrders());
        Long _tmp = ChooserDaoImpl.this.converters.fromDate(c.getCreatedAt());
        if (_tmp == null) {
          stmt.h(7);
        } else {
          stmt.j(7, _tmp);
        }
      }
    };
    this.deletionAdapter = new s0.e_2() {
      @Override
      protected void a(B0.e_2 stmt, Object value) {
        bind(stmt, (Chooser) value);
      }

      @Override
      protected String b() {
        return "DELETE FROM `Chooser` WHERE `id` = ?";
      }

      protected void bind(B0.e_2 stmt, Chooser c) {
        stmt.j(1, c.getId());
      }
    };
  }

  /**
   * Returns the shared immutable empty list; callers must not add to it.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }

  private List<ColorCountChooser> loadColorCounts(B0.b_2 connection) {
    // Multiplying by 1.0 forces real division: 3 of 8 rows gives 37.5 rather than 37. An empty
    // table yields no groups, so the division never runs. The columns from * come from one
    // SQLite-chosen row of each group. Ties on count are ordered by that row's createdAt.
    B0.e_2 _stmt = connection.G0("SELECT COUNT(*) AS count, COUNT(color) * 100 / ((SELECT COUNT(*) FROM chooser) * 1.0) AS percent, * FROM chooser GROUP BY color ORDER BY COUNT(color) DESC, createdAt DESC ");
    List<ColorCountChooser> _result;
    try {
      int _cursorIndexOfCount = j_2.c(_stmt, "count");
      int _cursorIndexOfPercent = j_2.c(_stmt, "percent");
      int _cursorIndexOfId = j_2.c(_stmt, "id");
      int _cursorIndexOfColor = j_2.c(_stmt, "color");
      int _cursorIndexOfGnbItem = j_2.c(_stmt, "gnbItem");
      int _cursorIndexOfNumberOfWinners = j_2.c(_stmt, "numberOfWinners");
      int _cursorIndexOfNumberOfPlayers = j_2.c(_stmt, "numberOfPlayers");
      int _cursorIndexOfNumberOfTouchOrders = j_2.c(_stmt, "numberOfTouchOrders");
      int _cursorIndexOfCreatedAt = j_2.c(_stmt, "createdAt");
      _result = new ArrayList<>();
      while (_stmt.v0()) {
        // The SQLite count is a long and is narrowed to int.
        int _tmpCount = (int) _stmt.getLong(_cursorIndexOfCount);
        float _tmpPercent = (float) _stmt.getDouble(_cursorIndexOfPercent);
        int _tmpId = (int) _stmt.getLong(_cursorIndexOfId);
        int _tmpColor = (int) _stmt.getLong(_cursorIndexOfColor);
        String _tmp = _stmt.isNull(_cursorIndexOfGnbItem) ? null : _stmt.t(_cursorIndexOfGnbItem);
        GnbItem _tmpGnbItem = this.converters.toGnbItem(_tmp);
        int _tmpNumberOfWinners = (int) _stmt.getLong(_cursorIndexOfNumberOfWinners);
        int _tmpNumberOfPlayers = (int) _stmt.getLong(_cursorIndexOfNumberOfPlayers);
        int _tmpNumberOfTouchOrders = (int) _stmt.getLong(_cursorIndexOfNumberOfTouchOrders);
        Long _tmp_1 = _stmt.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfCreatedAt));
        Date _tmpCreatedAt = this.converters.toDate(_tmp_1);
        _result.add(new ColorCountChooser(_tmpCount, _tmpPercent, _tmpId, _tmpColor, _tmpGnbItem,
            _tmpNumberOfWinners, _tmpNumberOfPlayers, _tmpNumberOfTouchOrders, _tmpCreatedAt));
      }
    } finally {
      // Runs even when a converter or constructor throws, so the statement is always closed.
      _stmt.close();
    }
    return _result;
  }

  private Long insertChooser(Chooser chooser, B0.b_2 _connection) {
    return insertionAdapter.c(_connection, chooser);
  }

  @Override
  public A_2 observeColorCounts() {
    return database.v().l(new String[] {"chooser"}, false,
        _connection -> loadColorCounts((B0.b_2) _connection));
  }

  @Override
  public Long insert(final Chooser chooser) {
    return (Long) y0.b_2.d(this.database, false, true,
        _connection -> insertChooser(chooser, (B0.b_2) _connection));
  }
}
