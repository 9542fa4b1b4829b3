/*
 * Opens the dG database at schema version 1. On first open it creates the receivedImages table and
 * Room's master table, and on every open it checks that the table still matches what the entity
 * expects. It hands out one ReceivedImageDao made on first use, empties the table in
 * clearAllTables and watches receivedImages for change notifications. It supplies no
 * auto-migrations.
 */
package com.labs.merlinbirdid.swarovski.dg.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The concrete dG database: one table of the pictures received from the camera. dateTimeSaved is
 * stored as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DgDatabase_Impl extends DgDatabase {
  // volatile so that the unlocked first check in receivedImageDao sees a fully built DAO once
  // another thread has set it.
  private volatile ReceivedImageDao _receivedImageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and this identity hash are compared with what an existing database file recorded.
    // If the stored hash differs while the version is the same, Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Inserting with a null id gets a new row id, and AUTOINCREMENT never hands out an id used
        // before, even after a delete. fileName and isNew are NOT NULL, while dateTimeSaved and
        // path may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `receivedImages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT NOT NULL, `dateTimeSaved` INTEGER, `path` TEXT, `isNew` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single master row, so running this again
        // overwrites that row and adds no second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c0b9c4d1e2f8a7b6c3d4e5f60718293')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this only when it recreates the database destructively, and the registered
        // callbacks are told so after the drop.
        db.execSQL("DROP TABLE IF EXISTS `receivedImages`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The tracker reads the open database, so mDatabase must be set before it is initialised;
        // the callbacks run last and see both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsReceivedImages = new HashMap<String, TableInfo.Column>(5);
        // These columns must match the CREATE statement exactly: id as primary key position 1, and
        // the NOT NULL flags. A column added to one and not the other makes the comparison below
        // fail on the next open.
        _columnsReceivedImages.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivedImages.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivedImages.put("dateTimeSaved", new TableInfo.Column("dateTimeSaved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivedImages.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivedImages.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceivedImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceivedImages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceivedImages = new TableInfo("receivedImages", _columnsReceivedImages, _foreignKeysReceivedImages, _indicesReceivedImages);
        final TableInfo _existingReceivedImages = TableInfo.read(db, "receivedImages");
        // A mismatch fails the open with this message, which shows the expected and the found
        // table side by side.
        if (!_infoReceivedImages.equals(_existingReceivedImages)) {
          return new RoomOpenHelper.ValidationResult(false, "receivedImages(com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity).\n"
                  + " Expected:\n" + _infoReceivedImages + "\n"
                  + " Found:\n" + _existingReceivedImages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5c0b9c4d1e2f8a7b6c3d4e5f60718293", "5c0b9c4d1e2f8a7b6c3d4e5f60718293");
    // Room treats a null configuration name as an in-memory database; otherwise the name is the
    // file name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // receivedImages is the only table watched, and there are no views or shadow tables, so both
    // maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "receivedImages");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE empties the rows but leaves the table and its AUTOINCREMENT counter in place, so if
      // the highest id was 12, the next insert gets 13.
      _db.execSQL("DELETE FROM `receivedImages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint and VACUUM happen even when the delete throws.
      // VACUUM can't run inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that the converters the DAO needs were supplied to the database builder.
    _typeConvertersMap.put(ReceivedImageDao.class, ReceivedImageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ReceivedImageDao receivedImageDao() {
    // Double-checked: the fast path takes no lock, and the second check inside the lock makes sure
    // that two racing threads still create only one DAO.
    if (_receivedImageDao != null) {
      return _receivedImageDao;
    } else {
      synchronized(this) {
        if(_receivedImageDao == null) {
          _receivedImageDao = new ReceivedImageDao_Impl(this);
        }
        return _receivedImageDao;
      }
    }
  }
}
