/*
 * Stores sound recordings and their per-species identification results in SQLite through Room, and
 * reads them back as paged, sortable and searchable library lists. Write methods wrap their
 * statement in a database transaction, so a thrown error rolls the change back. Reactive methods
 * return Completable, Single or Maybe objects that do nothing until subscribed. The three entity
 * adapters and the three shared statements are built once in the constructor and reused, and the
 * two converters turn Uri and Date values into the strings and longs stored in columns. findByUri
 * reads one recording, then a helper loads its result rows in a second query and attaches them.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.collection.LongSparseArray;
import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.core.data.MerlinLocation;
import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.converter.UriConverter;
import com.labs.merlinbirdid.persistence.room.model.SoundIdResultModel;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingData;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingModel;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingWithIdResults;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SoundLibraryDao against one RoomDatabase. Every query and write goes through __db,
 * which supplies the transactions, compiled statements and cursors used below.
 */
public final class SoundLibraryDao_Impl implements SoundLibraryDao {
  /**
   * Database handle used by all members. The adapters and shared statements capture it in the
   * constructor, so one DAO instance only ever touches this database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the recording INSERT, compiled once and rebound on each use. In this class only
   * insert(SoundRecordingModel) uses it, because that method needs the new row id back.
   */
  private final EntityInsertionAdapter<SoundRecordingModel> __insertionAdapterOfSoundRecordingModel;

  /**
   * Inserts identification result rows. The varargs insert hands it the whole array, so all rows
   * in one call reuse a single compiled statement.
   */
  private final EntityInsertionAdapter<SoundIdResultModel> __insertionAdapterOfSoundIdResultModel;

  /**
   * Rewrites every column of an existing recording, matched on its id. handle() binds and runs the
   * UPDATE once per entity and reports how many rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<SoundRecordingModel> __updateAdapterOfSoundRecordingModel;

  /**
   * Shared statement that stores a spectrogram string on the recording with a given uri. Each
   * acquire must be paired with a release so that the compiled statement can be handed to the next
   * caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetSpectrogramPath;

  /**
   * Shared statement that removes all result rows for one recordingId. It is used by
   * clearIdResults.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearIdResults;

  /**
   * Shared statement that removes recordings selected by their uri string. It is used by
   * delete(Uri).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Converts Uri values into column strings and back. fromUri feeds insert, update and WHERE
   * bindings, and fromString rebuilds Uri objects from cursor cells.
   */
  private final UriConverter __uriConverter = new UriConverter();

  /**
   * Converts Date values into Long timestamps for binding and back for reading. When
   * dateToTimestamp yields null, the callers bind SQL NULL. NULL cells are passed to fromTimestamp
   * as null.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Builds all adapters and shared statements up front. Their createQuery strings are compiled
   * later, the first time each adapter or statement is used, not here.
   */
  public SoundLibraryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter that writes a SoundRecordingModel with the INSERT below. createQuery and bind must
    // agree on column order, position by position.
    this.__insertionAdapterOfSoundRecordingModel = new EntityInsertionAdapter<SoundRecordingModel>(__db) {
      @Override
      public String createQuery() {
        // There are thirteen columns and thirteen placeholders, so bind() must fill positions 1 to
        // 13 in exactly this column order. nullif(?, 0) turns an id of 0 into NULL, so a model
        // whose id was never set does not go in with the literal key 0, while any other id is
        // kept. INSERT OR ABORT makes a constraint conflict throw instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `soundRecording` (`id`,`uri`,`dateRecorded`,`dateCreated`,`name`,`durationMillis`,`soundIdModelVersion`,`spectrogram`,`filteredByFrequency`,`locationNameAscii`,`location_name`,`location_lat`,`location_lng`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundRecordingModel value) {
        // Binds the raw id into the nullif placeholder. For example, id 0 is stored as NULL, while
        // id 17 is inserted as 17.
        stmt.bindLong(1, value.getId());
        // The uri passes through the converter first. If the converter yields null, the column is
        // stored as SQL NULL rather than as some placeholder text.
        final String _tmp = __uriConverter.fromUri(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Dates are stored as the Long the converter returns, so the later sorts by dateRecorded
        // compare these numbers. A null return is written as SQL NULL.
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDateRecorded());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        // A null name is stored as NULL. The name sorts later place such rows according to
        // SQLite's NULL ordering: first when ascending and last when descending.
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Duration and model version are bound directly as numbers with no null check. This
        // adapter never writes NULL into these two columns.
        stmt.bindLong(6, value.getDurationMillis());
        stmt.bindLong(7, value.getSoundIdModelVersion());
        if (value.getSpectrogram() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSpectrogram());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. Every
        // reader in this class turns any nonzero value back into true.
        final int _tmp_3 = value.getFilteredByFrequency() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getLocationNameAscii() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationNameAscii());
        }
        // The optional location is flattened into three columns. With a location present, its name
        // may still be NULL, but lat and lng are always written as doubles. With no location, all
        // three are NULL, which is the state findByUri maps back to a null location.
        final MerlinLocation _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLocation.getName());
          }
          stmt.bindDouble(12, _tmpLocation.getLat());
          stmt.bindDouble(13, _tmpLocation.getLng());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // Adapter that writes one SoundIdResultModel per call to insert. The varargs insert method
    // loops it over an array.
    this.__insertionAdapterOfSoundIdResultModel = new EntityInsertionAdapter<SoundIdResultModel>(__db) {
      @Override
      public String createQuery() {
        // There are nine columns and nine placeholders. As with recordings, an id of 0 goes in as
        // NULL and a conflict aborts the statement. recordingId is bound exactly as given, so the
        // caller must set it to the owning recording's id before inserting.
        return "INSERT OR ABORT INTO `soundIdResult` (`id`,`recordingId`,`speciesCode`,`confidence`,`freqValue`,`soundPosition`,`isDisplayed`,`detectionCount`,`positions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundIdResultModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordingId());
        // A null species code is stored as NULL rather than rejected here.
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpeciesCode());
        }
        // Confidence and frequency are bound as doubles. The relation loader reads them back with
        // getFloat, so they round-trip at float precision.
        stmt.bindDouble(4, value.getConfidence());
        stmt.bindDouble(5, value.getFreqValue());
        stmt.bindLong(6, value.getSoundPosition());
        // Stored as 1 or 0. The relation loader maps any nonzero value back to true.
        final int _tmp = value.isDisplayed() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getDetectionCount());
        // positions is free text that may be absent. A null value becomes SQL NULL, and the loader
        // returns it as null.
        if (value.getPositions() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPositions());
        }
      }
    };
    // Adapter for full-row updates of a recording. Only the update method uses it.
    this.__updateAdapterOfSoundRecordingModel = new EntityDeletionOrUpdateAdapter<SoundRecordingModel>(__db) {
      @Override
      public String createQuery() {
        // There are fourteen placeholders: the thirteen SET values plus the WHERE id. id appears
        // in the SET list and is bound from the same getter as the WHERE value, so an update never
        // moves a row to a new id. A model whose id matches no row updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `soundRecording` SET `id` = ?,`uri` = ?,`dateRecorded` = ?,`dateCreated` = ?,`name` = ?,`durationMillis` = ?,`soundIdModelVersion` = ?,`spectrogram` = ?,`filteredByFrequency` = ?,`locationNameAscii` = ?,`location_name` = ?,`location_lat` = ?,`location_lng` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundRecordingModel value) {
        // Position 1 is the SET id value, and position 14 at the end binds the same id for the
        // WHERE clause. For example, a model with id 42 runs SET id = 42 ... WHERE id = 42.
        stmt.bindLong(1, value.getId());
        final String _tmp = __uriConverter.fromUri(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The dates are converted the same way as on insert. A stored timestamp therefore keeps
        // the same numeric form after an update, and existing sort order stays comparable.
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDateRecorded());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getDurationMillis());
        stmt.bindLong(7, value.getSoundIdModelVersion());
        if (value.getSpectrogram() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSpectrogram());
        }
        final int _tmp_3 = value.getFilteredByFrequency() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getLocationNameAscii() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationNameAscii());
        }
        // Uses the same flattening as the insert adapter. A location removed from the model
        // therefore clears all three location columns on update.
        final MerlinLocation _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLocation.getName());
          }
          stmt.bindDouble(12, _tmpLocation.getLat());
          stmt.bindDouble(13, _tmpLocation.getLng());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Binds the WHERE id last. Without this line, the 14th placeholder would stay unbound,
        // which SQLite treats as NULL, and the update would match no row.
        stmt.bindLong(14, value.getId());
      }
    };
    // Updates only the spectrogram column and selects the row by its uri string, not by its id.
    this.__preparedStmtOfSetSpectrogramPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update soundRecording set spectrogram = ? where uri = ?";
        return _query;
      }
    };
    // Deletes every result row whose recordingId equals placeholder 1.
    this.__preparedStmtOfClearIdResults = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from soundIdResult where recordingId = ?";
        return _query;
      }
    };
    // Deletes recordings selected by uri. It touches soundRecording only, so what happens to their
    // soundIdResult rows depends on how the tables are defined.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from soundRecording where uri = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, meaning no converter classes need to be supplied from outside.
   * UriConverter and DateConverter are created directly in the fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one recording and returns the row id that the insert reports. It runs on the calling
   * thread inside its own transaction. On success, setTransactionSuccessful marks the commit and
   * endTransaction applies it. If the insert throws, for example on a constraint conflict under
   * INSERT OR ABORT, the mark is skipped and endTransaction rolls back before the exception
   * reaches the caller.
   */
  @Override
  public long insert(final SoundRecordingModel recording) {
    // Throws if the database is inside a suspending transaction, because this blocking begin/end
    // pattern must not be mixed into one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the newly inserted row.
      final long _result = __insertionAdapterOfSoundRecordingModel.insertAndReturnId(recording);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts any number of result rows in one transaction. An empty array commits with nothing
   * written. If the second of three rows throws a constraint error, the first row is rolled back
   * too and none of the three remain.
   */
  @Override
  public void insert(final SoundIdResultModel... result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSoundIdResultModel.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one recording by id in its own transaction. The affected-row count from handle() is
   * discarded, so a missing row is silently ignored.
   */
  @Override
  public void update(final SoundRecordingModel recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSoundRecordingModel.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default body for this method inside one transaction, so everything it
   * writes through this DAO commits together or rolls back together. If that body calls this DAO's
   * own transactional methods, their begin/end pairs nest inside this one instead of committing
   * separately.
   */
  @Override
  public void addToSoundLibrary(final SoundRecordingModel recording,
      final List<SoundIdResultModel> results) {
    __db.beginTransaction();
    try {
      // Passes this instance, so the default body works through the same adapters and statements
      // and stays inside the transaction begun above.
      SoundLibraryDao.DefaultImpls.addToSoundLibrary(this, recording, results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the default updateClassificationResults body in one transaction, so the recording and
   * result changes it makes land as a unit. If a nested call throws, the exception unwinds past
   * setTransactionSuccessful, and endTransaction then rolls back everything done so far.
   */
  @Override
  public void updateClassificationResults(final SoundRecordingModel recording,
      final List<SoundIdResultModel> results) {
    __db.beginTransaction();
    try {
      SoundLibraryDao.DefaultImpls.updateClassificationResults(this, recording, results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Completable that does nothing until subscribed. Each subscription binds the
   * spectrogram string and the uri, then runs the UPDATE in its own transaction on the
   * subscriber's thread. It completes normally even when no row has that uri, because the
   * changed-row count is ignored.
   */
  @Override
  public Completable setSpectrogramPath(final String spectrogram, final Uri uri) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the shared compiled statement when it is free, or a new one when
        // another caller holds it. The release in the finally block below gives it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetSpectrogramPath.acquire();
        int _argIndex = 1;
        // A null spectrogram is bound as NULL, which clears the stored value for the matching
        // recording.
        if (spectrogram == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, spectrogram);
        }
        _argIndex = 2;
        // A null uri string is bound as NULL. In SQL, uri = NULL is never true, so the update then
        // changes no row and the Completable still completes.
        final String _tmp = __uriConverter.fromUri(uri);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        // Binding finishes before the transaction starts, so the transaction covers only the
        // UPDATE itself.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Returns the statement for reuse. Because this sits in the finally block, it also
          // happens when the UPDATE throws.
          __preparedStmtOfSetSpectrogramPath.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets localFormattedDate on the recording with the given id, synchronously on the calling
   * thread. Unlike the other writes, it compiles a new statement on every call instead of reusing
   * a shared one. It opens no transaction of its own, so the UPDATE runs in autocommit mode or
   * joins a transaction the caller already holds.
   */
  @Override
  public void setLocalFormattedDate(final String localFormattedDate, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(
        "update soundRecording set localFormattedDate = ? where id = ?");
    try {
      // There are two placeholders: 1 is the formatted date text and 2 is the row id. An id that
      // matches no row updates nothing.
      _stmt.bindString(1, localFormattedDate);
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
    } finally {
      // Closes the per-call statement whether or not the update succeeded. Any exception from
      // close itself is swallowed, so an error from the update, if there was one, is the one that
      // propagates.
      try {
        _stmt.close();
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Deletes all result rows belonging to one recording, synchronously and in its own transaction.
   * A recordingId with no results deletes zero rows and returns normally, so it can be called
   * unconditionally before inserting a fresh result set.
   */
  @Override
  public void clearIdResults(final long recordingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearIdResults.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recordingId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned. Callers cannot tell from this method whether
      // any results existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearIdResults.release(_stmt);
    }
  }

  /**
   * Deferred like setSpectrogramPath. Subscribing deletes every soundRecording row whose uri
   * column equals the exact string the converter produces, inside a transaction. No error is
   * raised when nothing matches.
   */
  @Override
  public Completable delete(final Uri uri) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null converted uri becomes NULL, and uri = NULL matches nothing, so the Completable
        // completes with no row deleted.
        final String _tmp = __uriConverter.fromUri(uri);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  /**
   * Returns a factory of paged data sources over soundLibraryView, sorted by name from A to Z.
   * Rows sharing a name are ordered by newest dateRecorded first. For example, two recordings
   * named Dawn with timestamps 300 and 500 come out as 500, then 300, after every name that sorts
   * before Dawn.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByFileNameAsc() {
    // The view uses column names different from the table. Location appears as locationName,
    // latitude and longitude instead of location_name, location_lat and location_lng, and the
    // mapper below uses the view's names.
    final String _sql = "select * from soundLibraryView order by name asc, dateRecorded desc";
    // The query has no placeholders. The one RoomSQLiteQuery built here is shared by every data
    // source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        // The arguments mean: page loads do not run in a transaction (false), the table-change
        // observer is registered immediately (true), and soundLibraryView is the watched name. The
        // source counts rows first, then loads pages by wrapping the query with LIMIT and OFFSET.
        // A change to the tables behind the view invalidates it.
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            // Column positions are resolved by name once per page rather than once per row.
            // getColumnIndexOrThrow throws if the view lacks one of these names, which surfaces a
            // mismatch between the view and this mapper immediately.
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            // Presizes the list to the page's row count. An empty page returns an empty list.
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              // The Uri is rebuilt from the stored string. A NULL cell reaches the converter as
              // null.
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              // Converts the stored Long timestamp back into a Date. A NULL cell is handed to the
              // converter as null rather than as 0.
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              // Latitude and longitude use boxed Double so that a NULL cell stays null. A
              // primitive read would not let a missing coordinate be told apart from a real value.
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              // durationMillis is read as a plain long without a NULL check, matching the
              // adapters, which always write a number into that column.
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              // Any nonzero stored value reads as true, and only 0 reads as false.
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              // The constructor order differs from the lookup order above: commonNames comes
              // before spectrogram, and filteredByFrequency before detectionCounts. When editing
              // this call, match positions to the SoundRecordingData constructor, not to the lines
              // above.
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Uses the same paging setup as the ascending name sort, but names run from Z to A. Ties on name
   * still list the newest dateRecorded first, so reversing the name order does not reverse the
   * date tiebreak. The Dawn rows at 500 and 300 keep that order here.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByFileNameDesc() {
    final String _sql = "select * from soundLibraryView order by name desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The factory holds nothing but the shared query, so each call to this method gives an
    // independent factory with its own RoomSQLiteQuery.
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            // The count comes from the page cursor, which holds at most one page of rows because
            // of the LIMIT applied by the data source.
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists the oldest recordings first, ordered only by the stored dateRecorded number. Rows with
   * equal timestamps have no tiebreak. A NULL dateRecorded sorts before every value, because
   * SQLite puts NULLs first in ascending order.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByDateRecordedAsc() {
    final String _sql = "select * from soundLibraryView order by dateRecorded asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        // Like the other sorts, this source observes soundLibraryView. Inserting a recording
        // anywhere in the date range invalidates it and triggers a reload through create().
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              // A NULL dateRecorded reaches fromTimestamp as null. Those are the rows that lead
              // this ascending list.
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists the newest recordings first. Here, NULL dateRecorded rows come last, because SQLite
   * treats NULL as smaller than any value.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByDateRecordedDesc() {
    final String _sql = "select * from soundLibraryView order by dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            // Although this sort depends on dateRecorded, the column is located by name like every
            // other column. A renamed view column would fail here rather than silently mis-sort.
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists the shortest recordings first by durationMillis. Equal durations fall back to newest
   * dateRecorded first. For example, (duration, date) pairs (3000, 5), (1000, 9) and (1000, 7)
   * come out as (1000, 9), (1000, 7), (3000, 5).
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByLengthAsc() {
    final String _sql = "select * from soundLibraryView order by durationMillis asc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              // durationMillis is the sort key for this list. It is read as a plain long, so the
              // value shown is exactly the number SQLite compared.
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists the longest recordings first, and equal durations again fall back to newest dateRecorded
   * first. The same pairs come out as (3000, 5), (1000, 9), (1000, 7).
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> getSoundLibrarySortByLengthDesc() {
    final String _sql = "select * from soundLibraryView order by durationMillis desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              // Each page builds new objects, so no SoundRecordingData instance is shared between
              // pages or between data sources.
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the distinct nuggetId values linked through soundIdNugget.recordingId to recordings
   * whose dateCreated lies between the two dates, both ends included. For example, suppose a
   * recording created at 100 has nuggets A and B, and one created at 250 has nugget C. The range
   * 100 to 200 then gives A and B in no guaranteed order.
   */
  @Override
  public Single<List<String>> getNuggetIdsByDate(final Date startDate, final Date endDate) {
    // BETWEEN is inclusive and compares the converter's Long timestamps. If startDate is later
    // than endDate, no row can satisfy both bounds and the list is empty.
    final String _sql = "SELECT DISTINCT soundIdNugget.nuggetId FROM soundIdNugget INNER JOIN soundRecording ON soundRecording.id = soundIdNugget.recordingId WHERE soundRecording.dateCreated BETWEEN ? AND ?";
    // The arguments are bound now, when the method is called, not at subscription. Every
    // subscription of the returned Single reruns the query with these same two timestamps.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __dateConverter.dateToTimestamp(startDate);
    // A null start or end date binds NULL, which makes BETWEEN unknown for every row. The result
    // is then an empty list, not an error.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __dateConverter.dateToTimestamp(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // createSingle runs the callable on subscription. A query error reaches the subscriber through
    // onError, and an empty match reaches it as an empty list.
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // nuggetId is read from column 0 and is null when the stored value is NULL. DISTINCT
            // collapses repeated ids, including repeated NULLs, into one entry.
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled RoomSQLiteQuery only when this callable is garbage-collected, because
      // the Single may be subscribed again and still needs the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the uri of every row in soundLibraryView in no guaranteed order. An empty library yields
   * an empty list, not an error.
   */
  @Override
  public Single<List<Uri>> getItemsUri() {
    final String _sql = "select uri from soundLibraryView";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Uri>>() {
      @Override
      public List<Uri> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Uri> _result = new ArrayList<Uri>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Uri _item;
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            // A NULL uri cell is passed to the converter as null, and whatever it returns is added
            // to the list, which may include null entries.
            _item = __uriConverter.fromString(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query only once the callable is unreachable, so repeated subscriptions keep
      // working until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Maybe holding the recording stored under this uri together with all its result rows,
   * or completing empty when no recording has that uri. The work is deferred to subscription. At
   * that point, the recording query and the results query run inside one transaction.
   */
  @Override
  public Maybe<SoundRecordingWithIdResults> findByUri(final Uri uri) {
    // limit 1 keeps at most one recording, even if several rows share the uri. Which one is
    // returned is not fixed, because there is no ORDER BY.
    final String _sql = "SELECT * FROM soundRecording where uri = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null converted uri binds NULL, which matches no row, and the Maybe then completes empty.
    final String _tmp = __uriConverter.fromUri(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Maybe.fromCallable completes without a value when the callable returns null, which is how an
    // unknown uri is reported to the subscriber.
    return Maybe.fromCallable(new Callable<SoundRecordingWithIdResults>() {
      @Override
      public SoundRecordingWithIdResults call() throws Exception {
        // Both queries run within one transaction, so the recording row and its result rows are
        // read from the same database state.
        __db.beginTransaction();
        try {
          // The cursor is walked twice below: first to collect recording ids, then to build the
          // result object.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(_cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "filteredByFrequency");
            final int _cursorIndexOfLocationNameAscii = CursorUtil.getColumnIndexOrThrow(_cursor, "locationNameAscii");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            final int _cursorIndexOfLocationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lat");
            final int _cursorIndexOfLocationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lng");
            // Maps each recording id to an initially empty list. The relation helper fills these
            // lists in place, and the result object later uses the same lists.
            final LongSparseArray<ArrayList<SoundIdResultModel>> _collectionResults = new LongSparseArray<ArrayList<SoundIdResultModel>>();
            // This is the first pass. With limit 1 it registers at most one id, and a repeated id
            // would reuse the existing list instead of creating a second one.
            while(_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SoundIdResultModel> _tmpRelation = _collectionResults.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<SoundIdResultModel>();
                _collectionResults.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row, so that moveToFirst below starts the second pass at
            // the beginning after the relation query has run.
            _cursor.moveToPosition(-1);
            // Loads every soundIdResult row whose recordingId is a key in the map and appends it
            // to that key's list. A recording with no results keeps its empty list.
            __fetchRelationshipsoundIdResultAscomLabsMerlinbirdidPersistenceRoomModelSoundIdResultModel(_collectionResults);
            final SoundRecordingWithIdResults _result;
            // No first row means no recording with this uri. _result is then null and the Maybe
            // completes empty.
            if (_cursor.moveToFirst()) {
              final SoundRecordingModel _tmpSoundRecording;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final Uri _tmpUri;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = _cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (_cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = _cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpLocationNameAscii;
              if (_cursor.isNull(_cursorIndexOfLocationNameAscii)) {
                _tmpLocationNameAscii = null;
              } else {
                _tmpLocationNameAscii = _cursor.getString(_cursorIndexOfLocationNameAscii);
              }
              final MerlinLocation _tmpLocation;
              // A location object is built only when at least one of the three location columns is
              // non-NULL. All three NULL, as written for a model without a location, reads back as
              // a null location.
              if (_cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationLat) && _cursor.isNull(_cursorIndexOfLocationLng)) {
                _tmpLocation = null;
              } else {
                _tmpLocation = new MerlinLocation();
                final String _tmpName_1;
                if (_cursor.isNull(_cursorIndexOfLocationName)) {
                  _tmpName_1 = null;
                } else {
                  _tmpName_1 = _cursor.getString(_cursorIndexOfLocationName);
                }
                _tmpLocation.setName(_tmpName_1);
                final double _tmpLat;
                // Latitude and longitude are read as primitives with no NULL check. A row with a
                // location name but NULL coordinates gets whatever this Cursor's getDouble returns
                // for a NULL cell.
                _tmpLat = _cursor.getDouble(_cursorIndexOfLocationLat);
                _tmpLocation.setLat(_tmpLat);
                final double _tmpLng;
                _tmpLng = _cursor.getDouble(_cursorIndexOfLocationLng);
                _tmpLocation.setLng(_tmpLng);
              }
              // The constructor order here is id, uri, the two dates, name, location, duration,
              // version, spectrogram, the flag and then locationNameAscii. This differs from the
              // column order the adapters bind.
              _tmpSoundRecording = new SoundRecordingModel(_tmpId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocation,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpLocationNameAscii);
              // Looks up the list by the row's id. The first pass put every key into the map, so
              // the empty-list fallback below only covers a key that is missing.
              final ArrayList<SoundIdResultModel> _tmpClassificationResultsCollection = _collectionResults.get(_cursor.getLong(_cursorIndexOfId));
              List<SoundIdResultModel> _tmpClassificationResults;
              if(_tmpClassificationResultsCollection != null) {
                _tmpClassificationResults = _tmpClassificationResultsCollection;
              } else {
                _tmpClassificationResults = new ArrayList<SoundIdResultModel>();
              }
              _result = new SoundRecordingWithIdResults(_tmpSoundRecording,_tmpClassificationResults);
            } else {
              _result = null;
            }
            // Marks success only after the result object is fully built. An exception anywhere
            // above skips this, ends the transaction unsuccessfully and reaches the Maybe as an
            // error.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, because this inner finally block
            // runs before the outer one.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query when the callable is garbage-collected, so every subscription
      // before that reuses the same bound uri.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs a paged search over soundLibraryView that keeps rows where any of six text columns
   * matches the pattern, newest dateRecorded first. searchStr is used as a LIKE pattern and is not
   * wrapped here, so the caller supplies any wildcards. With no wildcards, wren matches only
   * values equal to wren, ignoring ASCII case. '%wren%' matches any value containing it.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByDateRecordedDesc(final String searchStr) {
    // A row that matches in several columns still appears only once, because the conditions are
    // ORed in a single WHERE clause rather than unioned.
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by dateRecorded desc";
    // The SQL has six placeholders, so six bindings follow, all with the same searchStr. The count
    // passed here must equal the number of ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null searchStr binds NULL to every placeholder. LIKE NULL is never true, so the factory
    // produces empty pages.
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    // The bindings were applied once above, so every data source from this factory searches for
    // the same term. A new term needs a new call to this method.
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        // Invalidation still comes from changes behind soundLibraryView. When the data changes,
        // the new source reruns the search with the term already bound.
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            // The search returns the same view columns as the unfiltered lists, so this mapper
            // fills SoundRecordingData field for field in the same way.
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Uses the same six-column search as searchOrderByDateRecordedDesc, ordered oldest dateRecorded
   * first, with NULL dateRecorded rows at the start of the list.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByDateRecordedAsc(final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by dateRecorded asc";
    // There are six placeholders. Binding a seventh on this query would fail, because its SQL does
    // not search scientificNames.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the six-column search sorted by name from A to Z, with the newest dateRecorded first
   * among equal names.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByFileNameAsc(final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by name asc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the six-column search sorted by name from Z to A. Among equal names the newest
   * dateRecorded still comes first, so the tiebreak is not reversed.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByFileNameDesc(final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by name desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the six-column search with the shortest durationMillis first, falling back to the newest
   * dateRecorded when durations are equal.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByLengthAsc(final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by durationMillis asc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the six-column search with the longest durationMillis first, and ties again fall back to
   * the newest dateRecorded.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchOrderByLengthDesc(final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase order by durationMillis desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Adds scientificNames as a seventh searched column, so a term can also match a scientific name.
   * Otherwise it behaves like searchOrderByFileNameAsc: name from A to Z, newest first on ties.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByFileNameAsc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by name asc, dateRecorded desc";
    // There are seven placeholders, and the extra binding at index 7 feeds the scientificNames
    // condition.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    // Index 7 binds the scientificNames pattern. If this binding were left out, that placeholder
    // would stay NULL and the column could never match.
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the seven-column search, scientific names included, sorted by name from Z to A, with the
   * newest dateRecorded first among equal names.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByFileNameDesc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by name desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the seven-column search ordered by dateRecorded ascending. It has no tiebreak, so rows
   * with the same timestamp come back in whatever order SQLite yields.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByDateRecordedAsc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by dateRecorded asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the seven-column search with the newest dateRecorded first, and NULL dates at the end.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByDateRecordedDesc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the seven-column search with the shortest duration first, and the newest dateRecorded
   * first among equal durations.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByLengthAsc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by durationMillis asc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Runs the seven-column search with the longest duration first, and the newest dateRecorded
   * first among equal durations.
   */
  @Override
  public DataSource.Factory<Integer, SoundRecordingData> searchIncludeScientificNameOrderByLengthDesc(
      final String searchStr) {
    final String _sql = "select * from soundLibraryView where name like ? collate nocase or locationName like ? collate nocase or locationNameAscii like ? collate nocase or commonNamesAscii like ? collate nocase or commonNames like ? collate nocase or taxonCodes like ? collate nocase  or scientificNames like ? collate nocase order by durationMillis desc, dateRecorded desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 4;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 5;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 6;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 7;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    return new DataSource.Factory<Integer, SoundRecordingData>() {
      @Override
      public LimitOffsetDataSource<SoundRecordingData> create() {
        return new LimitOffsetDataSource<SoundRecordingData>(__db, _statement, false, true, "soundLibraryView") {
          @Override
          protected List<SoundRecordingData> convertRows(Cursor cursor) {
            final int _cursorIndexOfRecordingId = CursorUtil.getColumnIndexOrThrow(cursor, "recordingId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            final int _cursorIndexOfDateRecorded = CursorUtil.getColumnIndexOrThrow(cursor, "dateRecorded");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "locationName");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(cursor, "durationMillis");
            final int _cursorIndexOfSoundIdModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "soundIdModelVersion");
            final int _cursorIndexOfSpectrogram = CursorUtil.getColumnIndexOrThrow(cursor, "spectrogram");
            final int _cursorIndexOfFilteredByFrequency = CursorUtil.getColumnIndexOrThrow(cursor, "filteredByFrequency");
            final int _cursorIndexOfCommonNames = CursorUtil.getColumnIndexOrThrow(cursor, "commonNames");
            final int _cursorIndexOfDetectionCounts = CursorUtil.getColumnIndexOrThrow(cursor, "detectionCounts");
            final List<SoundRecordingData> _result = new ArrayList<SoundRecordingData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final long _tmpRecordingId;
              _tmpRecordingId = cursor.getLong(_cursorIndexOfRecordingId);
              final Uri _tmpUri;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfUri)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfUri);
              }
              _tmpUri = __uriConverter.fromString(_tmp);
              final Date _tmpDateRecorded;
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDateRecorded)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDateRecorded);
              }
              _tmpDateRecorded = __dateConverter.fromTimestamp(_tmp_1);
              final Date _tmpDateCreated;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfDateCreated)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfDateCreated);
              }
              _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_2);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              final Double _tmpLat;
              if (cursor.isNull(_cursorIndexOfLat)) {
                _tmpLat = null;
              } else {
                _tmpLat = cursor.getDouble(_cursorIndexOfLat);
              }
              final Double _tmpLng;
              if (cursor.isNull(_cursorIndexOfLng)) {
                _tmpLng = null;
              } else {
                _tmpLng = cursor.getDouble(_cursorIndexOfLng);
              }
              final long _tmpDurationMillis;
              _tmpDurationMillis = cursor.getLong(_cursorIndexOfDurationMillis);
              final int _tmpSoundIdModelVersion;
              _tmpSoundIdModelVersion = cursor.getInt(_cursorIndexOfSoundIdModelVersion);
              final String _tmpSpectrogram;
              if (cursor.isNull(_cursorIndexOfSpectrogram)) {
                _tmpSpectrogram = null;
              } else {
                _tmpSpectrogram = cursor.getString(_cursorIndexOfSpectrogram);
              }
              final boolean _tmpFilteredByFrequency;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfFilteredByFrequency);
              _tmpFilteredByFrequency = _tmp_3 != 0;
              final String _tmpCommonNames;
              if (cursor.isNull(_cursorIndexOfCommonNames)) {
                _tmpCommonNames = null;
              } else {
                _tmpCommonNames = cursor.getString(_cursorIndexOfCommonNames);
              }
              final String _tmpDetectionCounts;
              if (cursor.isNull(_cursorIndexOfDetectionCounts)) {
                _tmpDetectionCounts = null;
              } else {
                _tmpDetectionCounts = cursor.getString(_cursorIndexOfDetectionCounts);
              }
              final SoundRecordingData _item = new SoundRecordingData(_tmpRecordingId,_tmpUri,_tmpDateRecorded,_tmpDateCreated,_tmpName,_tmpLocationName,_tmpLat,_tmpLng,_tmpDurationMillis,_tmpSoundIdModelVersion,_tmpCommonNames,_tmpSpectrogram,_tmpFilteredByFrequency,_tmpDetectionCounts);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Counts the rows of soundLibraryView that have a non-NULL recordingId. COUNT always produces
   * exactly one row, so an empty library emits 0. The EmptyResultSetException branch fires only if
   * no row or a NULL value comes back.
   */
  @Override
  public Single<Integer> getTotalSoundLibraryItemCount() {
    // count(recordingId) skips rows whose recordingId is NULL, unlike count(*), which counts every
    // row.
    final String _sql = "select count(recordingId) from soundLibraryView ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A Single cannot carry null, so a missing value is turned into an error instead.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Fills the lists in _map with result rows from soundIdResult, keyed by recordingId. Keys with
   * no results keep their empty lists, and rows for keys not in the map are ignored. Each key
   * takes one bind parameter, so maps larger than RoomDatabase.MAX_BIND_PARAMETER_CNT are split
   * into batches handled by recursive calls.
   */
  private void __fetchRelationshipsoundIdResultAscomLabsMerlinbirdidPersistenceRoomModelSoundIdResultModel(
      final LongSparseArray<ArrayList<SoundIdResultModel>> _map) {
    // Returns early when there is nothing to look up, which also avoids building an IN list with
    // no values.
    if (_map.isEmpty()) {
      return;
    }
    // This is the batching path. It copies keys and their existing list objects into inner maps of
    // at most the cap. If the cap were 999, 2500 keys would run as batches of 999, 999 and 502.
    // The lists are shared, not copied, so rows added during a batch land in the caller's map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SoundIdResultModel>> _tmpInnerMap = new LongSparseArray<ArrayList<SoundIdResultModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is run at once and a new inner map is started. Recursive calls never enter
        // this branch again, because an inner map never exceeds the cap.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsoundIdResultAscomLabsMerlinbirdidPersistenceRoomModelSoundIdResultModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SoundIdResultModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Runs the final partial batch. When the key count is an exact multiple of the cap,
      // _tmpIndex is 0 here and nothing extra runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipsoundIdResultAscomLabsMerlinbirdidPersistenceRoomModelSoundIdResultModel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the nine result columns in a fixed order, which the hard-coded indexes below depend
    // on.
    _stringBuilder.append("SELECT `id`,`recordingId`,`speciesCode`,`confidence`,`freqValue`,`soundPosition`,`isDisplayed`,`detectionCount`,`positions` FROM `soundIdResult` WHERE `recordingId` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, comma separated. For example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query binds nothing except the keys, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in map index order. Membership in an IN list does not depend on order, so
    // batching does not change which rows are found.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Finds the key column by name. If it is missing, the method returns and every list stays
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recordingId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions mirror the SELECT list above, from id at 0 to positions at 8.
      // Reordering that list requires changing them too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRecordingId = 1;
      final int _cursorIndexOfSpeciesCode = 2;
      final int _cursorIndexOfConfidence = 3;
      final int _cursorIndexOfFreqValue = 4;
      final int _cursorIndexOfSoundPosition = 5;
      final int _cursorIndexOfIsDisplayed = 6;
      final int _cursorIndexOfDetectionCount = 7;
      final int _cursorIndexOfPositions = 8;
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose recordingId has no list in the map are skipped. With the IN filter above,
        // every returned row's key is in the map being queried.
        ArrayList<SoundIdResultModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SoundIdResultModel _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpRecordingId;
          _tmpRecordingId = _cursor.getLong(_cursorIndexOfRecordingId);
          final String _tmpSpeciesCode;
          if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
          }
          final float _tmpConfidence;
          // confidence and freqValue are read as floats, so values bound as doubles come back at
          // float precision.
          _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
          final float _tmpFreqValue;
          _tmpFreqValue = _cursor.getFloat(_cursorIndexOfFreqValue);
          final long _tmpSoundPosition;
          _tmpSoundPosition = _cursor.getLong(_cursorIndexOfSoundPosition);
          final boolean _tmpIsDisplayed;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDisplayed);
          // Any nonzero stored value reads as displayed. The adapter writes 1 for true and 0 for
          // false.
          _tmpIsDisplayed = _tmp != 0;
          final int _tmpDetectionCount;
          _tmpDetectionCount = _cursor.getInt(_cursorIndexOfDetectionCount);
          final String _tmpPositions;
          if (_cursor.isNull(_cursorIndexOfPositions)) {
            _tmpPositions = null;
          } else {
            _tmpPositions = _cursor.getString(_cursorIndexOfPositions);
          }
          _item_1 = new SoundIdResultModel(_tmpId,_tmpRecordingId,_tmpSpeciesCode,_tmpConfidence,_tmpFreqValue,_tmpSoundPosition,_tmpIsDisplayed,_tmpDetectionCount,_tmpPositions);
          // Appends to the list object owned by the map, which is the same object findByUri later
          // places into SoundRecordingWithIdResults.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor after the loop, or when the early return for a missing key column is
      // taken.
      _cursor.close();
    }
  }
}
