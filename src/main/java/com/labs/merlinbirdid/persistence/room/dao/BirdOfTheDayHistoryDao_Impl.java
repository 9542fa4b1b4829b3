/*
 * Reads and writes the bird-of-the-day history and picks species from the installed packs,
 * returning RxJava Single, Maybe and Completable values whose SQL runs only when they are
 * subscribed. Reads bind their arguments once, when the method is called, and reuse that
 * RoomSQLiteQuery on each subscription, returning it to Room's pool only when the callable is
 * finalized. Writes take the insertion adapter or one of the two shared statements, run inside a
 * transaction and then release the statement. Single-value reads go through maybeString and
 * readBoolean, list reads go through readHistory, and the two bind helpers turn null arguments
 * into SQL NULL.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.LocalDateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Data access for the birdOfTheDayHistory table. The queries address the tables that
 * MerlinRoomDatabase_Impl creates: a history row names its bird by speciesCode and its day by
 * dateDisplayed, stored as days since 1970-01-01; the installed birds are the speciesPack rows of
 * the packs in the pack table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BirdOfTheDayHistoryDao_Impl implements BirdOfTheDayHistoryDao {
  // Every query passes through DBUtil.query on this database, and every write opens its
  // transaction here.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds one model per insert call.
  private final EntityInsertionAdapter<BirdOfTheDayHistoryModel> __insertionAdapterOfBirdOfTheDayHistoryModel;

  // SharedSQLiteStatement.acquire hands out the cached statement, or a new one while the cached
  // one is in use, so concurrent deletes never share bound values.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldRecords;

  // Follows the same acquire, bind, run and release pattern as the delete statement, for
  // updateObservation.
  private final SharedSQLiteStatement __preparedStmtOfUpdateObservation;

  public BirdOfTheDayHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBirdOfTheDayHistoryModel = new EntityInsertionAdapter<BirdOfTheDayHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a model that has not been stored yet takes its key
        // from the table. OR ABORT makes a conflicting row fail the statement, and that failure
        // also fails the insert's Completable.
        return "INSERT OR ABORT INTO `birdOfTheDayHistory` (`id`,`locationName`,`speciesCode`,`dateDisplayed`,`observed`,`observedLocName`,`observedLocId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BirdOfTheDayHistoryModel value) {
        // Parameter numbers follow the column list in createQuery, so a new column has to be added
        // to both together.
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getLocationName());
        bindString(stmt, 3, value.getSpeciesCode());
        // The day is stored as a number; if the converter yields null, bindLong binds SQL NULL.
        bindLong(stmt, 4, LocalDateConverter.localDateToEpoch(value.getDateDisplayed()));
        // The boolean is stored as 1 or 0.
        stmt.bindLong(5, value.getObserved() ? 1 : 0);
        bindString(stmt, 6, value.getObservedLocName());
        bindString(stmt, 7, value.getObservedLocId());
      }
    };
    this.__preparedStmtOfDeleteOldRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM birdOfTheDayHistory WHERE dateDisplayed < ?";
      }
    };
    this.__preparedStmtOfUpdateObservation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE birdOfTheDayHistory SET observed = ?, observedLocName = ?, observedLocId = ? WHERE dateDisplayed = ?";
      }
    };
  }

  @Override
  public Single<List<BirdOfTheDayHistoryModel>> findByLocation(final String locationName) {
    // Newest day first, so the first element is the most recent entry for that location.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM birdOfTheDayHistory WHERE locationName = ? ORDER BY dateDisplayed DESC", 1);
    bindString(_statement, 1, locationName);
    // No matching rows give an empty list rather than an error, because readHistory returns an
    // empty list.
    return RxRoom.createSingle(new Callable<List<BirdOfTheDayHistoryModel>>() {
      @Override
      public List<BirdOfTheDayHistoryModel> call() throws Exception {
        return readHistory(_statement);
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable is garbage collected, because the
        // Single may be subscribed again and will reuse it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<BirdOfTheDayHistoryModel>> all() {
    // Takes no arguments; ordering and row mapping match findByLocation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM birdOfTheDayHistory ORDER BY dateDisplayed DESC", 0);
    return RxRoom.createSingle(new Callable<List<BirdOfTheDayHistoryModel>>() {
      @Override
      public List<BirdOfTheDayHistoryModel> call() throws Exception {
        return readHistory(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Candidates are the speciesCode values of speciesPack rows whose pack exists. The subquery
  // drops any species that has a history row with an empty locationName, a matching taxon row and
  // a date after the cutoff. The cutoff is cut down to a whole day: if now is day 20000.6, the
  // cutoff is 19635, so a row on day 19636 still drops its species and a row on day 19635 no
  // longer does. When no candidate is left, the Maybe is empty.
  @Override
  public Maybe<String> getRandomInstalledBirdNotYetFeaturedAsBotd() {
    // julianday('now', '-365 day') - 2440587.5 is the day count since 1970-01-01 a year ago.
    final String _sql = "SELECT speciesPack.speciesCode FROM pack INNER JOIN speciesPack ON pack.packId = speciesPack.packId WHERE speciesPack.speciesCode NOT IN (SELECT birdOfTheDayHistory.speciesCode FROM birdOfTheDayHistory INNER JOIN taxon ON taxon.speciesCode = birdOfTheDayHistory.speciesCode WHERE birdOfTheDayHistory.dateDisplayed > CAST(julianday('now', '-365 day') - 2440587.5 AS INTEGER) AND locationName = '') ORDER BY random() LIMIT 1";
    return maybeString(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Maybe<String> getRandomInstalledBird() {
    // The join gives a species one row per installed pack that contains it, so a species in
    // several packs is more likely to be drawn; the filtered pick above weights species the same
    // way.
    final String _sql = "SELECT speciesPack.speciesCode FROM pack INNER JOIN speciesPack ON pack.packId = speciesPack.packId ORDER BY random() LIMIT 1";
    return maybeString(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Completable insert(final BirdOfTheDayHistoryModel birdOfTheDayHistory) {
    // Completable.fromCallable runs the insert on each subscription, so subscribing twice stores
    // the model twice.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, endTransaction rolls back,
        // and the exception fails the Completable.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBirdOfTheDayHistoryModel.insert(birdOfTheDayHistory);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteOldRecords(final LocalDate date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Binding happens inside call, so each subscription binds the date this method captured.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldRecords.acquire();
        bindLong(_stmt, 1, LocalDateConverter.localDateToEpoch(date));
        __db.beginTransaction();
        try {
          // Deletes rows dated strictly before the given day: with a cutoff of day 100, day 99 is
          // deleted and day 100 is kept. A NULL cutoff matches no row.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so that later calls can acquire the statement again.
          __preparedStmtOfDeleteOldRecords.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<String> getByDate(final LocalDate date) {
    // A row counts only if its species still belongs to some pack in the pack table; otherwise the
    // Maybe is empty, unlike getByDateRegardlessOfPack.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT speciesCode FROM birdOfTheDayHistory WHERE dateDisplayed = ? AND speciesCode IN (SELECT speciesCode FROM speciesPack WHERE packId IN (SELECT packId FROM pack))", 1);
    bindLong(_statement, 1, LocalDateConverter.localDateToEpoch(date));
    // If several rows share the day, the value comes from whichever row the cursor returns first.
    return maybeString(_statement);
  }

  @Override
  public Maybe<String> getByDateRegardlessOfPack(final LocalDate date) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT speciesCode FROM birdOfTheDayHistory WHERE dateDisplayed = ?", 1);
    bindLong(_statement, 1, LocalDateConverter.localDateToEpoch(date));
    return maybeString(_statement);
  }

  @Override
  public Single<List<String>> getInstalledBirds(final Set<String> candidates) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // DISTINCT returns a species once even when several installed packs contain it.
    _stringBuilder.append("SELECT DISTINCT speciesCode FROM speciesPack WHERE speciesCode IN (");
    final int _inputSize = candidates.size();
    // Writes one placeholder per candidate: for the set {a, b, c} this gives three placeholders,
    // bound below in the set's iteration order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND packId IN (SELECT packId FROM pack)");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : candidates) {
      bindString(_statement, _argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // A NULL code is kept as a null entry.
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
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
  public Single<Boolean> isEmpty() {
    // count(*) = 0 always yields exactly one row holding 1 or 0, so a table with no rows gives
    // true.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT (count(*) = 0) FROM birdOfTheDayHistory", 0);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Boolean _result = readBoolean(_statement);
        // Reached only when the row or its value is missing; the Single then fails instead of
        // emitting null.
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
  public Completable updateObservation(final LocalDate date, final boolean observed,
      final String observedLocName, final String observedLocId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateObservation.acquire();
        // Parameters follow the SET list, and the date comes last for the WHERE clause.
        _stmt.bindLong(1, observed ? 1 : 0);
        bindString(_stmt, 2, observedLocName);
        bindString(_stmt, 3, observedLocId);
        bindLong(_stmt, 4, LocalDateConverter.localDateToEpoch(date));
        __db.beginTransaction();
        try {
          // Updates every row whose dateDisplayed matches, whatever its location. When no row
          // matches, nothing changes and the Completable still completes.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateObservation.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<Boolean> isObserved(final LocalDate date) {
    // LIMIT 1 reads a single row when several share the day.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT observed FROM birdOfTheDayHistory WHERE dateDisplayed = ? LIMIT 1", 1);
    bindLong(_statement, 1, LocalDateConverter.localDateToEpoch(date));
    // readBoolean returns null when there is no row, and Maybe.fromCallable turns that into an
    // empty Maybe rather than false.
    return Maybe.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        return readBoolean(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads only column 0 of the first row, so a NULL value is handled the same as no row at all.
  private Maybe<String> maybeString(final RoomSQLiteQuery _statement) {
    // Maybe.fromCallable completes empty when no row matches.
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getString(0);
          }
          return null;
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

  // Runs on the calling thread. Any nonzero integer in column 0 reads as true, and no row or a
  // NULL value returns null for the caller to handle.
  private Boolean readBoolean(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getInt(0) != 0;
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  // Finds columns by name, so the SELECT * queries do not depend on column order; a missing column
  // throws.
  private List<BirdOfTheDayHistoryModel> readHistory(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
      final int _cursorIndexOfDateDisplayed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDisplayed");
      final int _cursorIndexOfObserved = CursorUtil.getColumnIndexOrThrow(_cursor, "observed");
      final int _cursorIndexOfObservedLocName = CursorUtil.getColumnIndexOrThrow(_cursor, "observedLocName");
      final int _cursorIndexOfObservedLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "observedLocId");
      final List<BirdOfTheDayHistoryModel> _result = new ArrayList<BirdOfTheDayHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A null date from the converter stops the whole read with IllegalStateException; the row
        // is not skipped.
        final LocalDate _tmpDateDisplayed = LocalDateConverter.fromLong(_cursor.isNull(_cursorIndexOfDateDisplayed) ? null : _cursor.getLong(_cursorIndexOfDateDisplayed));
        if (_tmpDateDisplayed == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDate', but it was NULL.");
        }
        // observed is read back as true for any nonzero value; id and speciesCode are read with no
        // NULL check.
        _result.add(new BirdOfTheDayHistoryModel(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfLocationName) ? null : _cursor.getString(_cursorIndexOfLocationName),
            _cursor.getString(_cursorIndexOfSpeciesCode),
            _tmpDateDisplayed,
            _cursor.getInt(_cursorIndexOfObserved) != 0,
            _cursor.isNull(_cursorIndexOfObservedLocName) ? null : _cursor.getString(_cursorIndexOfObservedLocName),
            _cursor.isNull(_cursorIndexOfObservedLocId) ? null : _cursor.getString(_cursorIndexOfObservedLocId)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Sends null to bindNull so that nullable model fields can be bound.
  private static void bindString(final androidx.sqlite.db.SupportSQLiteProgram stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Takes a boxed Long so that a null day from the converter binds as SQL NULL.
  private static void bindLong(final androidx.sqlite.db.SupportSQLiteProgram stmt, final int index, final Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  // Empty because the converters above are called statically rather than injected.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
