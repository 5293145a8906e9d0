/*
 * Supplies what Room needs at open: a delegate that creates, drops and validates the two tables,
 * an invalidation tracker over them, and lazily made DAOs. On first open createAllTables runs and
 * stamps room_master_table with IDENTITY_HASH; on every open onValidateSchema compares the live
 * tables with the expected columns. The CREATE statements, the column maps, the version and the
 * hash have to change together, since any mismatch fails validation when the database opens.
 */
package kr.com.zalvonix.gotcha.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.chooser.ChooserDao;
import app.chooser.ChooserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kr.com.zalvonix.gotcha.db.creategame.CreateGameDao;
import kr.com.zalvonix.gotcha.db.creategame.CreateGameDaoImpl;

/**
 * Hand-written in place of the class Room's annotation processor would generate. The tables match
 * the columns that CreateGameDaoImpl and ChooserDaoImpl bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table and passed to the delegate; Room compares the stored value with
  // this one on open.
  private static final String IDENTITY_HASH = "2f6b84dde2a49d084dd1c649c575fa57";

  // Volatile so the unlocked check in createGameDao sees a fully constructed DAO.
  private volatile CreateGameDao _createGameDao;

  private volatile ChooserDao _chooserDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches @Database; the same hash is given both as identity hash and as legacy
    // hash.
    return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // key is the primary key and is never null; every other create_game column may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `create_game` (`key` TEXT NOT NULL, `gameType` TEXT, `winnerNumber` INTEGER, `groupNumber` INTEGER, `playerNameListJson` TEXT, `colorListJson` TEXT, `scheduledTime` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, PRIMARY KEY(`key`))");
        // id 0 is bound as NULL by the insert, so AUTOINCREMENT assigns it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Chooser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color` INTEGER NOT NULL, `gnbItem` TEXT, `numberOfWinners` INTEGER NOT NULL, `numberOfPlayers` INTEGER NOT NULL, `numberOfTouchOrders` INTEGER NOT NULL, `createdAt` INTEGER)");
        // Room's own bookkeeping table; INSERT OR REPLACE keeps it to a single row holding the
        // hash.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        // Only the app tables are dropped; room_master_table is left for createAllTables to
        // overwrite.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `create_game`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Chooser`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Starts change tracking on this connection, so observers of create_game and Chooser hear
        // of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        // Removes any full-text-search sync triggers before migrating; this schema defines no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        // Capacity 9 matches the nine columns. Column arguments are name, type, notNull,
        // primary-key position (1 for key, 0 otherwise), default value and origin.
        final Map<String, TableInfo.Column> _columnsCreateGame = new HashMap<String, TableInfo.Column>(9);
        _columnsCreateGame.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("gameType", new TableInfo.Column("gameType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("winnerNumber", new TableInfo.Column("winnerNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("groupNumber", new TableInfo.Column("groupNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("playerNameListJson", new TableInfo.Column("playerNameListJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("colorListJson", new TableInfo.Column("colorListJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("scheduledTime", new TableInfo.Column("scheduledTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreateGame.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCreateGame = new TableInfo("create_game", _columnsCreateGame, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCreateGame = TableInfo.read(connection, "create_game");
        // TableInfo equality compares columns, foreign keys and indices, so a column whose type or
        // nullability differs from the CREATE statement fails here.
        if (!_infoCreateGame.equals(_existingCreateGame)) {
          // Returning false stops the open with a message showing both shapes, expected first,
          // then found.
          return new RoomOpenDelegate.ValidationResult(false, "create_game(kr.com.zalvonix.gotcha.db.creategame.CreateGame).\n"
              + " Expected:\n" + _infoCreateGame + "\n"
              + " Found:\n" + _existingCreateGame);
        }
        final Map<String, TableInfo.Column> _columnsChooser = new HashMap<String, TableInfo.Column>(7);
        // Besides id, color and the three counts are NOT NULL, matching the CREATE statement; only
        // gnbItem and createdAt may be NULL.
        _columnsChooser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("gnbItem", new TableInfo.Column("gnbItem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("numberOfWinners", new TableInfo.Column("numberOfWinners", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("numberOfPlayers", new TableInfo.Column("numberOfPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("numberOfTouchOrders", new TableInfo.Column("numberOfTouchOrders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChooser.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChooser = new TableInfo("Chooser", _columnsChooser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live shape of Chooser from the connection, to compare with the expected one.
        final TableInfo _existingChooser = TableInfo.read(connection, "Chooser");
        if (!_infoChooser.equals(_existingChooser)) {
          return new RoomOpenDelegate.ValidationResult(false, "Chooser(app.chooser.Chooser).\n"
              + " Expected:\n" + _infoChooser + "\n"
              + " Found:\n" + _existingChooser);
        }
        // Both tables matched, so the open proceeds.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps stay empty.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks both tables by name; these names must match the ones in the CREATE statements.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "create_game", "Chooser");
  }

  @Override
  public void clearAllTables() {
    // false because the schema has no foreign keys to switch off while deleting.
    super.performClear(false, "create_game", "Chooser");
  }

  @Override
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    // Both DAOs create their Converters themselves, so neither needs a provided converter.
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(CreateGameDao.class), CreateGameDaoImpl.requiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChooserDao.class), ChooserDaoImpl.requiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CreateGameDao createGameDao() {
    // Double-checked: the unlocked read returns an existing DAO at once, and the locked block
    // makes one at most once per database.
    if (_createGameDao != null) {
      return _createGameDao;
    } else {
      synchronized (this) {
        if (_createGameDao == null) {
          _createGameDao = new CreateGameDaoImpl(this);
        }
        return _createGameDao;
      }
    }
  }

  @Override
  public ChooserDao chooserDao() {
    // Same one-time creation as createGameDao, guarded by the same lock on this database.
    if (_chooserDao != null) {
      return _chooserDao;
    } else {
      synchronized (this) {
        if (_chooserDao == null) {
          _chooserDao = new ChooserDaoImpl(this);
        }
        return _chooserDao;
      }
    }
  }
}
