/*
 * Maps FrequencyModel objects to and from rows of the frequency table, which holds a
 * frequencyValue and a dateUpdated for each combination of locationName, speciesCode and week.
 * Writes go through adapters and a shared statement built around the RoomDatabase passed to the
 * constructor, and each write runs in a transaction that commits only if every row in the call
 * succeeds. Reads bind their arguments at the moment the method is called. They then either run at
 * once and return a List, or hand a Callable to a Maybe, Single or LiveData, which runs the query
 * on each subscription or each table change. Every full row read is rebuilt field by field the
 * same way, and dateUpdated passes through the one DateConverter instance in both directions.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write shape has its own compiled statement, built once in the constructor and reused. Each
 * read instead takes a pooled RoomSQLiteQuery per call. The reads come in three result shapes:
 * blocking lists returned to the caller, RxJava Maybe or Single results that query on
 * subscription, and LiveData results that query again whenever the frequency table is invalidated.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FrequencyDao_Impl implements FrequencyDao {
  // Every statement, cursor and transaction in this class runs against this database. Its
  // invalidation tracker also decides when the LiveData results query again.
  private final RoomDatabase __db;

  // Binds all five columns of a FrequencyModel into the insert statement. Only insert uses it, and
  // insert wraps the whole batch in one transaction.
  private final EntityInsertionAdapter<FrequencyModel> __insertionAdapterOfFrequencyModel;

  // Deletes one row per model, matched on locationName, speciesCode and week. The frequencyValue
  // and dateUpdated of the passed model play no part in choosing which row is removed.
  private final EntityDeletionOrUpdateAdapter<FrequencyModel> __deletionAdapterOfFrequencyModel;

  // Rewrites the row whose locationName, speciesCode and week match the passed model. The SET part
  // and the WHERE part both read from that same model.
  private final EntityDeletionOrUpdateAdapter<FrequencyModel> __updateAdapterOfFrequencyModel;

  // Reused delete-by-location statement. Each acquire must be paired with a release, as
  // delete(String) does in its finally block, so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // One converter shared by every bind and every read. It turns dateUpdated into the Long stored
  // in the table and turns the stored value back.
  private final DateConverter __dateConverter = new DateConverter();

  // Only builds the adapters and the shared statement around the given database. No SQL runs here,
  // so the frequency table is not touched until a method is called.
  public FrequencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFrequencyModel = new EntityInsertionAdapter<FrequencyModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw, instead of being replaced or
        // skipped. In that case insert never reaches setTransactionSuccessful, so the rows already
        // written earlier in the same batch are rolled back as well.
        return "INSERT OR ABORT INTO `frequency` (`locationName`,`speciesCode`,`week`,`frequencyValue`,`dateUpdated`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FrequencyModel value) {
        // Placeholders are numbered from 1 in column order, so index 1 is locationName and index 2
        // is speciesCode. A null getter result is written as SQL NULL rather than passed to
        // bindString.
        if (value.getLocationName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationName());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeciesCode());
        }
        // week is bound as an integer. The week argument of the queries below is bound the same
        // way, so both sides of those comparisons are SQLite integers.
        stmt.bindLong(3, value.getWeek());
        // Every read in this class takes frequencyValue back with getFloat, so the value bound
        // here as a double is returned at float precision.
        stmt.bindDouble(4, value.getFrequencyValue());
        final Long _tmp;
        // The converter's result may be null, and the branch below writes that as NULL in
        // dateUpdated. Reads pass a NULL column back through the same converter.
        _tmp = __dateConverter.dateToTimestamp(value.getDateUpdated());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFrequencyModel = new EntityDeletionOrUpdateAdapter<FrequencyModel>(__db) {
      @Override
      public String createQuery() {
        // Binding a null key part produces a clause like locationName = NULL, which SQL never
        // treats as true. A model with a null locationName or speciesCode therefore deletes
        // nothing, even if a row holding that null exists.
        return "DELETE FROM `frequency` WHERE `locationName` = ? AND `speciesCode` = ? AND `week` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FrequencyModel value) {
        if (value.getLocationName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationName());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeciesCode());
        }
        stmt.bindLong(3, value.getWeek());
      }
    };
    this.__updateAdapterOfFrequencyModel = new EntityDeletionOrUpdateAdapter<FrequencyModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 take the new values and 6 to 8 take the key for the WHERE clause,
        // all from the same model. A model with locationName A, speciesCode x and week 10
        // therefore only updates the row keyed A, x, 10, and writes those same key values back.
        // Changing a key field on the model makes it target a different row; it does not move the
        // old row.
        return "UPDATE OR ABORT `frequency` SET `locationName` = ?,`speciesCode` = ?,`week` = ?,`frequencyValue` = ?,`dateUpdated` = ? WHERE `locationName` = ? AND `speciesCode` = ? AND `week` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FrequencyModel value) {
        if (value.getLocationName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationName());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeciesCode());
        }
        stmt.bindLong(3, value.getWeek());
        stmt.bindDouble(4, value.getFrequencyValue());
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getDateUpdated());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // These are the same getters as placeholders 1 to 3, read again. As in the delete
        // statement, a null here makes the WHERE clause match no row, so the update changes
        // nothing and reports no error.
        if (value.getLocationName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocationName());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSpeciesCode());
        }
        stmt.bindLong(8, value.getWeek());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one location across all species and weeks. A null location is
        // bound as NULL and, because NULL never equals anything, removes nothing.
        final String _query = "DELETE FROM frequency WHERE locationName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FrequencyModel... frequencies) {
    // Room's check that this blocking call is not made from within a suspending transaction. It
    // throws before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch shares one transaction. Either every model is inserted and committed
    // together, or, if any insert throws, endTransaction runs without the success flag and none
    // are kept. An empty argument list still opens and commits an empty transaction.
    __db.beginTransaction();
    try {
      // Inserts models in array order. With three models where the second conflicts, the first is
      // written, the second throws, the third is never tried, and the rollback then removes the
      // first.
      __insertionAdapterOfFrequencyModel.insert(frequencies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FrequencyModel... frequencies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per model, in order. A model whose key matches no row simply affects
      // zero rows, so duplicates or missing rows in the batch cause no error. The row count
      // returned by handleMultiple is not kept.
      __deletionAdapterOfFrequencyModel.handleMultiple(frequencies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FrequencyModel... frequencies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insert. If any update hits an OR ABORT constraint failure, the
      // exception skips setTransactionSuccessful and every update in this call is undone.
      __updateAdapterOfFrequencyModel.handleMultiple(frequencies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String locationName) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, which is handed back in the finally block below. The location is
    // bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (locationName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, locationName);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the count is discarded. The
      // caller cannot tell a location with no rows from one that had many.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it is handed back only once this call
      // is finished with it, whether the delete committed or threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<FrequencyModel> rxFindFirst(final String locationName) {
    // There is no ORDER BY, so LIMIT 1 returns whichever matching row SQLite yields first. Callers
    // can rely on getting some row for the location, but not a particular species or week.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? LIMIT 1";
    // The second argument is the number of placeholders. The query comes from Room's pool and
    // stays bound to this one location for the life of the returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    // Nothing runs until the Maybe is subscribed to. No scheduler is applied here, so the query
    // runs on the subscribing thread. A null result from call makes the Maybe complete without a
    // value, so a location with no rows gives an empty Maybe rather than an error. Each new
    // subscription runs the query again with the same bound location.
    return Maybe.fromCallable(new Callable<FrequencyModel>() {
      @Override
      public FrequencyModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, so the row mapping does not depend on
          // the column order of the table. A missing column throws before any row is read.
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final FrequencyModel _result;
          // moveToFirst returns false on an empty cursor, and that is the only path that leaves
          // the result null.
          if(_cursor.moveToFirst()) {
            _result = new FrequencyModel();
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _result.setLocationName(null);
            } else {
              _result.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
            }
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _result.setSpeciesCode(null);
            } else {
              _result.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
            }
            _result.setWeek(_cursor.getInt(_cursorIndexOfWeek));
            _result.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
            }
            // A NULL dateUpdated reaches the converter as a null Long, mirroring the null handling
            // in bind. The model then gets whatever the converter returns for null.
            _result.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected. Until then,
      // every later subscription still finds its arguments bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FrequencyModel>> findDisplayableBirds(final String locationName,
      final int week) {
    // Displayable means a frequencyValue of at least 1 for the exact location and week. A row with
    // 1.0 is returned; one with 0.9 is not.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND week = ? AND frequencyValue >= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    // The tracker watches the frequency table and runs call again whenever the table changes while
    // the LiveData is active. The true flag marks the query as transactional, matching the
    // transaction that call opens itself below.
    return __db.getInvalidationTracker().createLiveData(new String[]{"frequency"}, true, new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        // Wrapping the read in a transaction keeps the row count and the row walk below together,
        // so a write committed by another connection cannot land between them.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            // getCount makes the cursor count its rows up front, which sizes the list exactly. An
            // empty result gives an empty list, never null.
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            // On a read, the success flag only lets endTransaction commit rather than roll back.
            // Either way, no data changes.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<FrequencyModel>> rxFindDisplayableBirds(final String locationName,
      final int week) {
    // Same query and threshold as findDisplayableBirds, but delivered once per subscription as a
    // Single. It is not sent again on every table change.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND week = ? AND frequencyValue >= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    // call always returns an ArrayList, possibly empty. The Single therefore succeeds with an
    // empty list when the location or week has no qualifying rows, and fails only if the query
    // itself throws.
    return RxRoom.createSingle(new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<FrequencyModel>> getEligibleForBirdOfTheDay(final String locationName,
      final int week) {
    // The test is strictly greater than 3: a row at 3.0 is left out while 3.5 is included. Every
    // row returned here also passes the displayable threshold of at least 1.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND week = ? AND frequencyValue > 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    return RxRoom.createSingle(new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> getNearbyBirdsForSoundIdCoverageInfo(final String locationName,
      final int week) {
    // Selects only speciesCode, which is why the cursor is read at index 0 below. Any positive
    // value passes: a row at 0.5 counts here even though it is below the displayable threshold of
    // 1, while 0 and negative values are dropped.
    final String _sql = "SELECT speciesCode FROM frequency WHERE locationName = ? AND week = ? AND frequencyValue > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final String _item;
              // A NULL speciesCode is added to the list as a null entry rather than skipped, so
              // the list may contain nulls.
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getString(0);
              }
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FrequencyModel>> findByLocation(final String locationName) {
    // Returns every species and week for the location, with no frequencyValue filter.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    // Same change tracking and transactional read as findDisplayableBirds. The whole location's
    // rows are rebuilt on every change to the table, even a change for another location.
    return __db.getInvalidationTracker().createLiveData(new String[]{"frequency"}, true, new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<FrequencyModel>> rxFindByLocation(final String locationName) {
    // One-shot Single form of findByLocation: the same rows, read once per subscription inside a
    // transaction.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    return RxRoom.createSingle(new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> rxFindSpeciesByLocation(final String locationName) {
    // distinct collapses the per-week rows of a species into a single code, so a species with rows
    // for ten weeks appears once. Rows with a NULL speciesCode collapse into one null entry.
    final String _sql = "SELECT distinct(speciesCode) FROM frequency WHERE locationName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // Unlike rxFindByLocation, this read opens no transaction, so the row count and the row
        // walk are not bracketed together.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FrequencyModel> getByLocation(final String locationName) {
    final String _sql = "SELECT * FROM frequency WHERE locationName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    // Runs synchronously on the calling thread and returns the rows directly. The check comes
    // before the transaction, so a call from the wrong context fails before anything is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
        final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
        final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
        final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
        final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
        final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FrequencyModel _item;
          _item = new FrequencyModel();
          if (_cursor.isNull(_cursorIndexOfLocationName)) {
            _item.setLocationName(null);
          } else {
            _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
          }
          if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
            _item.setSpeciesCode(null);
          } else {
            _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
          }
          _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
          _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
          }
          _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query goes back to the pool as soon as the rows are copied, because nothing uses it
        // after this method returns. The Rx and LiveData forms instead release it in finalize.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FrequencyModel> getByLocationAndWeek(final String locationName, final int week) {
    // There is no frequencyValue filter here, so rows at 0 or below are returned too. The
    // displayable and coverage queries for the same location and week leave those rows out.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND week = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
        final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
        final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
        final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
        final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
        final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FrequencyModel _item;
          _item = new FrequencyModel();
          if (_cursor.isNull(_cursorIndexOfLocationName)) {
            _item.setLocationName(null);
          } else {
            _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
          }
          if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
            _item.setSpeciesCode(null);
          } else {
            _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
          }
          _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
          _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
          }
          _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FrequencyModel>> findByLocationAndWeek(final String locationName,
      final int week) {
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND week = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    // LiveData form of getByLocationAndWeek. The location and week bound above are fixed for the
    // lifetime of this LiveData, so another week needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"frequency"}, true, new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FrequencyModel _item;
              _item = new FrequencyModel();
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _item.setLocationName(null);
              } else {
                _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
              }
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _item.setSpeciesCode(null);
              } else {
                _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
              }
              _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
              _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
              }
              _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<FrequencyModel> getSpeciesFrequency(final String locationName,
      final String speciesCode, final int week) {
    // Matches on all three columns that the delete and update statements use as the row key, so it
    // finds the row those statements would affect.
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND speciesCode = ? AND week = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, week);
    // The Maybe is empty when no row matches. That includes every call with a null locationName or
    // speciesCode, because a bound NULL never satisfies an equality test.
    return Maybe.fromCallable(new Callable<FrequencyModel>() {
      @Override
      public FrequencyModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final FrequencyModel _result;
          // Only the first matching row is mapped; any further rows in the cursor are ignored.
          if(_cursor.moveToFirst()) {
            _result = new FrequencyModel();
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _result.setLocationName(null);
            } else {
              _result.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
            }
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _result.setSpeciesCode(null);
            } else {
              _result.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
            }
            _result.setWeek(_cursor.getInt(_cursorIndexOfWeek));
            _result.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
            }
            _result.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<FrequencyModel> findFrequency(final String locationName,
      final String speciesCode, final int week) {
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND speciesCode = ? AND week = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, week);
    // The false flag marks this query as non-transactional, and call below opens no transaction,
    // unlike the list LiveData queries in this class.
    return __db.getInvalidationTracker().createLiveData(new String[]{"frequency"}, false, new Callable<FrequencyModel>() {
      @Override
      public FrequencyModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final FrequencyModel _result;
          if(_cursor.moveToFirst()) {
            _result = new FrequencyModel();
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _result.setLocationName(null);
            } else {
              _result.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
            }
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _result.setSpeciesCode(null);
            } else {
              _result.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
            }
            _result.setWeek(_cursor.getInt(_cursorIndexOfWeek));
            _result.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
            }
            _result.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
          } else {
            // With no match the LiveData emits null, for example after the row is deleted, so
            // observers must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FrequencyModel> getFrequencies(final String locationName,
      final String speciesCode) {
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND speciesCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    // Blocking read with no transaction, unlike getByLocation. It checks for a suspending
    // transaction, then queries directly on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FrequencyModel _item;
        _item = new FrequencyModel();
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _item.setLocationName(null);
        } else {
          _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
        }
        if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
          _item.setSpeciesCode(null);
        } else {
          _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
        }
        _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
        _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
        }
        _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
        _result.add(_item);
      }
      // Returns every week's row for this species at this location. If none match, the list is
      // empty, not null.
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first and then the pooled query is released. Both happen whether the
      // mapping finished or threw.
      _statement.release();
    }
  }

  @Override
  public Single<List<FrequencyModel>> rxGetFrequencies(final String locationName,
      final String speciesCode) {
    final String _sql = "SELECT * FROM frequency WHERE locationName = ? AND speciesCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationName);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    // Single form of getFrequencies. Like rxFindSpeciesByLocation, it reads without a transaction
    // and queries again on each subscription.
    return RxRoom.createSingle(new Callable<List<FrequencyModel>>() {
      @Override
      public List<FrequencyModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyValue");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final List<FrequencyModel> _result = new ArrayList<FrequencyModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FrequencyModel _item;
            _item = new FrequencyModel();
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _item.setLocationName(null);
            } else {
              _item.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
            }
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _item.setSpeciesCode(null);
            } else {
              _item.setSpeciesCode(_cursor.getString(_cursorIndexOfSpeciesCode));
            }
            _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
            _item.setFrequencyValue(_cursor.getFloat(_cursorIndexOfFrequencyValue));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateUpdated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateUpdated);
            }
            _item.setDateUpdated(__dateConverter.fromTimestamp(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because the only converter used here is the DateConverter instance this class creates
  // itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
