/*
 * Maps LocationModel objects to and from rows of the location table using Room statement adapters
 * and cursor reads. Each write (insert, update, delete, last-used update) runs in its own database
 * transaction, and the synchronous ones first check that no suspending transaction is active;
 * rxDelete defers the same delete into a Completable. Reads come as LiveData that re-runs whenever
 * the location table is invalidated, as RxJava Single or Maybe that query on subscription, or as a
 * blocking getByName. All reads go through readList or readFirst, which map rows with readRow, and
 * the lastUsed Date travels as a nullable Long timestamp through one shared DateConverter.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the location table. Rows are matched by id for update and delete, and by their
 * unique name for the lookups.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // Database that every adapter, statement and transaction here runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationModel> __insertionAdapterOfLocationModel;

  private final EntityDeletionOrUpdateAdapter<LocationModel> __deletionAdapterOfLocationModel;

  private final EntityDeletionOrUpdateAdapter<LocationModel> __updateAdapterOfLocationModel;

  // One compiled statement reused across calls; each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastUsedDate;

  // Shared by the write binders and readRow, so dates are encoded and decoded the same way.
  private final DateConverter __dateConverter = new DateConverter();

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationModel = new EntityInsertionAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        // Saving a location under a stored name replaces that row.
        return "INSERT OR REPLACE INTO `location` (`id`,`name`,`longitude`,`latitude`,`lastUsed`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        // nullif in the query turns a bound id of 0 into NULL, so a model with id 0 is inserted
        // with no id rather than id 0; any other id, say 7, is written as given.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getLatitude());
        final Long _tmp;
        // bindLong takes a primitive, so a null Long must go through bindNull instead of being
        // unboxed, which would throw.
        _tmp = __dateConverter.dateToTimestamp(value.getLastUsed());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfLocationModel = new EntityDeletionOrUpdateAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        // Only the id picks the row; a model whose id matches no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocationModel = new EntityDeletionOrUpdateAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `location` SET `id` = ?,`name` = ?,`longitude` = ?,`latitude` = ?,`lastUsed` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getLatitude());
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getLastUsed());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Both the SET id and this WHERE id come from getId, so an update rewrites a row's columns
        // but never moves it to a new id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfUpdateLastUsedDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by name, not id, so every row carrying that name gets the new date.
        return "UPDATE location SET lastUsed = ? WHERE name = ?";
      }
    };
  }

  @Override
  public void insert(final LocationModel... locations) {
    // Every model in the array shares one transaction, so if any insert throws, none of them
    // persist, because endTransaction runs without setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationModel.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocationModel... locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows whose id is not in the table are skipped, and the affected-row count returned here is
      // discarded.
      __updateAdapterOfLocationModel.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocationModel... locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocationModel.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable rxDelete(final LocationModel... locations) {
    // Nothing runs until subscription, and unlike delete this path makes no suspending-transaction
    // check.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLocationModel.handleMultiple(locations);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<LocationModel>> findAll() {
    // SQLite sorts NULL below every value, so with DESC the locations never used come last.
    final String _sql = "SELECT * FROM location ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs on every invalidation of the location table and reuses one statement,
    // which is why release waits for finalize instead of following each query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location"}, false, new Callable<List<LocationModel>>() {
      @Override
      public List<LocationModel> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocationModel>> rxFindAll() {
    final String _sql = "SELECT * FROM location ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // An empty table still emits an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<LocationModel>>() {
      @Override
      public List<LocationModel> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LocationModel> findByName(final String name) {
    final RoomSQLiteQuery _statement = byNameQuery(name);
    return __db.getInvalidationTracker().createLiveData(new String[]{"location"}, false, new Callable<LocationModel>() {
      @Override
      public LocationModel call() throws Exception {
        // The LiveData value is null while no row has this name.
        return readFirst(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<LocationModel> rxFindByName(final String name) {
    final RoomSQLiteQuery _statement = byNameQuery(name);
    return RxRoom.createSingle(new Callable<LocationModel>() {
      @Override
      public LocationModel call() throws Exception {
        final LocationModel _result = readFirst(_statement);
        // A Single cannot emit null, so a missing row becomes an EmptyResultSetException carrying
        // the SQL text.
        if(_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<LocationModel> findByLocationName(final String locationName) {
    final RoomSQLiteQuery _statement = byNameQuery(locationName);
    // Maybe.fromCallable completes empty when no location has this name.
    return Maybe.fromCallable(new Callable<LocationModel>() {
      @Override
      public LocationModel call() throws Exception {
        return readFirst(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocationModel>> rxFindAllInvalid() {
    // A saved location without a name cannot key its frequency rows.
    final String _sql = "SELECT * FROM location WHERE name IS NULL OR trim(name) = ''";
    // trim makes whitespace-only names count too: "   " trims to '' and matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<LocationModel>>() {
      @Override
      public List<LocationModel> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateLastUsedDate(final String locationName, final Date lastUsedDate) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound to the shared statement before the transaction starts; both slots are
    // rebound on every call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastUsedDate.acquire();
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __dateConverter.dateToTimestamp(lastUsedDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null name binds NULL, and name = NULL is never true in SQL, so the update touches no rows.
    if (locationName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, locationName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the update throws.
      __preparedStmtOfUpdateLastUsedDate.release(_stmt);
    }
  }

  @Override
  public LocationModel getByName(final String name) {
    // The statement is acquired before the assertion, and the finally releases it on both the
    // normal path and the exception path.
    final RoomSQLiteQuery _statement = byNameQuery(name);
    __db.assertNotSuspendingTransaction();
    try {
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  // Builds the single-argument name lookup used by all four by-name reads; the caller owns the
  // returned statement and must release it.
  private RoomSQLiteQuery byNameQuery(final String name) {
    // LIMIT 1 keeps at most one row, which is all readFirst reads.
    final String _sql = "SELECT * FROM location WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return _statement;
  }

  private List<LocationModel> readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count presizes the list, so the loop never grows it.
      final List<LocationModel> _result = new ArrayList<LocationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      // Closed in finally so the cursor is freed even if mapping a row throws.
      _cursor.close();
    }
  }

  private LocationModel readFirst(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty cursor, so no match yields null rather than an exception.
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  private LocationModel readRow(final Cursor _cursor) {
    // Indexes are looked up by column name on each call, so a projection missing any of these five
    // columns throws here instead of reading the wrong column.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
    final LocationModel _item = new LocationModel();
    _item.setId(_cursor.getLong(_cursorIndexOfId));
    if (_cursor.isNull(_cursorIndexOfName)) {
      _item.setName(null);
    } else {
      _item.setName(_cursor.getString(_cursorIndexOfName));
    }
    _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
    _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
    final Long _tmp;
    // lastUsed is tested for NULL before getLong, so a missing date maps to a null timestamp
    // instead of being read as a number such as 0.
    if (_cursor.isNull(_cursorIndexOfLastUsed)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getLong(_cursorIndexOfLastUsed);
    }
    _item.setLastUsed(__dateConverter.fromTimestamp(_tmp));
    return _item;
  }

  // Returns an empty list, so no converter beyond the DateConverter this class creates itself has
  // to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
