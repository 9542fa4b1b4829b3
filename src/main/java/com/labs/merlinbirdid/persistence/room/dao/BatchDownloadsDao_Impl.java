/*
 * Stores and reads batch download records in SQLite through Room, and returns each operation as an
 * RxJava Single, Completable, Maybe or Observable. A batch_download row holds a downloadId and a
 * batchId, and four child tables (lite and extended, each split into to-download and complete)
 * hold downloadId and speciesCode pairs that point back at it. Writes go through insert adapters
 * that the constructor builds once. Reads select parent rows, collect their downloadIds into four
 * maps, fill those maps with one IN query per child table, then step the parent rows a second time
 * to build BatchDownloadWithLists objects. Three further methods forward to the interface's
 * DefaultImpls and pass this DAO in.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.model.BatchDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.BatchDownloadWithLists;
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedCompleteModel;
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedToDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.BatchLiteCompleteModel;
import com.labs.merlinbirdid.persistence.room.model.BatchLiteToDownloadModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Every field is final and set in the constructor. Each public method places its SQL inside a
 * lambda that RxRoom runs with a connection from __db, and no statement outlives that lambda.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchDownloadsDao_Impl implements BatchDownloadsDao {
  // Source of the SQLiteConnection handed to every RxRoom lambda in this class.
  private final RoomDatabase __db;

  // Writes batch_download rows. The insert query wraps the id in nullif, so this adapter behaves
  // differently from the four child-table adapters below.
  private final EntityInsertAdapter<BatchDownloadModel> __insertAdapterOfBatchDownloadModel;

  // Writes a downloadId and speciesCode pair into batch_lite_to_download. It is reused for every
  // call to insertLiteToDownloadModel.
  private final EntityInsertAdapter<BatchLiteToDownloadModel> __insertAdapterOfBatchLiteToDownloadModel;

  // Writes a downloadId and speciesCode pair into batch_lite_complete.
  private final EntityInsertAdapter<BatchLiteCompleteModel> __insertAdapterOfBatchLiteCompleteModel;

  // Writes a downloadId and speciesCode pair into batch_extended_to_download.
  private final EntityInsertAdapter<BatchExtendedToDownloadModel> __insertAdapterOfBatchExtendedToDownloadModel;

  // Writes a downloadId and speciesCode pair into batch_extended_complete.
  private final EntityInsertAdapter<BatchExtendedCompleteModel> __insertAdapterOfBatchExtendedCompleteModel;

  public BatchDownloadsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBatchDownloadModel = new EntityInsertAdapter<BatchDownloadModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound downloadId of 0 into SQL NULL, so the table's own rule for a
        // NULL id applies. A model with id 42 is written with 42, and one with id 0 is written
        // with NULL. OR REPLACE means a row that clashes on a unique key is deleted and replaced
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `batch_download` (`downloadId`,`batchId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchDownloadModel entity) {
        // Bind positions are 1-based and follow the column list in createQuery, so downloadId is 1
        // and batchId is 2.
        statement.bindLong(1, entity.getDownloadId());
        // A null batchId is written as SQL NULL through bindNull instead of being passed to
        // bindText.
        if (entity.getBatchId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getBatchId());
        }
      }
    };
    // Same shape as the other three child adapters. Only the table name and the model type differ.
    this.__insertAdapterOfBatchLiteToDownloadModel = new EntityInsertAdapter<BatchLiteToDownloadModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE lets the same pair be inserted again without a constraint error, provided the
        // table has a unique key that covers it.
        return "INSERT OR REPLACE INTO `batch_lite_to_download` (`downloadId`,`speciesCode`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchLiteToDownloadModel entity) {
        statement.bindLong(1, entity.getDownloadId());
        // A null speciesCode is stored as SQL NULL.
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
      }
    };
    // Adapter for batch_lite_complete rows. Its binding rules match the lite to-download adapter
    // above.
    this.__insertAdapterOfBatchLiteCompleteModel = new EntityInsertAdapter<BatchLiteCompleteModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `batch_lite_complete` (`downloadId`,`speciesCode`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchLiteCompleteModel entity) {
        statement.bindLong(1, entity.getDownloadId());
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
      }
    };
    // Adapter for batch_extended_to_download rows.
    this.__insertAdapterOfBatchExtendedToDownloadModel = new EntityInsertAdapter<BatchExtendedToDownloadModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `batch_extended_to_download` (`downloadId`,`speciesCode`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchExtendedToDownloadModel entity) {
        statement.bindLong(1, entity.getDownloadId());
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
      }
    };
    // Adapter for batch_extended_complete rows.
    this.__insertAdapterOfBatchExtendedCompleteModel = new EntityInsertAdapter<BatchExtendedCompleteModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `batch_extended_complete` (`downloadId`,`speciesCode`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatchExtendedCompleteModel entity) {
        statement.bindLong(1, entity.getDownloadId());
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
      }
    };
  }

  // Emits the row id that SQLite reports for the inserted parent row. When the model's downloadId
  // is 0 and the nullif gives NULL, this is the only place the caller learns the id it must then
  // put on child rows.
  @Override
  @NonNull
  public Single<Long> insertBatchDownloadModel(@NonNull final BatchDownloadModel model) {
    // The arguments false, true mark the work as a write that runs inside a transaction.
    return RxRoom.createSingle(__db, false, true, (_connection) -> {
      return __insertAdapterOfBatchDownloadModel.insertAndReturnId(_connection, model);
    });
  }

  @Override
  @NonNull
  public Completable insertLiteToDownloadModel(@NonNull final BatchLiteToDownloadModel... models) {
    // All given models are inserted in one write transaction. An empty varargs array inserts
    // nothing and the Completable still completes.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfBatchLiteToDownloadModel.insert(_connection, models);
      return Unit.INSTANCE;
    });
  }

  @Override
  @NonNull
  public Completable insertLiteCompleteModel(@NonNull final BatchLiteCompleteModel... models) {
    // Same pattern as insertLiteToDownloadModel, but for the batch_lite_complete table.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfBatchLiteCompleteModel.insert(_connection, models);
      return Unit.INSTANCE;
    });
  }

  @Override
  @NonNull
  public Completable insertExtendedToDownloadModel(
      @NonNull final BatchExtendedToDownloadModel... models) {
    // Same pattern, for the batch_extended_to_download table.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfBatchExtendedToDownloadModel.insert(_connection, models);
      return Unit.INSTANCE;
    });
  }

  @Override
  @NonNull
  public Completable insertExtendedCompleteModel(
      @NonNull final BatchExtendedCompleteModel... models) {
    // Same pattern, for the batch_extended_complete table.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfBatchExtendedCompleteModel.insert(_connection, models);
      return Unit.INSTANCE;
    });
  }

  // Reads one batch by batchId together with its four child lists. The query runs again whenever
  // any of the five named tables changes, so a new child row makes the Observable emit a rebuilt
  // object.
  @Override
  @NonNull
  public Observable<BatchDownloadWithLists> observeBatchDownload(@NonNull final String batchId) {
    final String _sql = "SELECT * FROM batch_download WHERE batchId = ?";
    // The table list has to include the child tables as well as batch_download. If it did not,
    // inserting a complete row would not cause the Observable to emit again.
    return RxRoom.createObservable(__db, false, new String[] {"batch_lite_to_download",
        "batch_extended_to_download", "batch_lite_complete", "batch_extended_complete",
        "batch_download"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // batchId is declared NonNull, but a null is still bound as SQL NULL. Because batchId =
        // NULL is never true in SQL, that case matches no rows.
        if (batchId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, batchId);
        }
        // The column positions are looked up by name because the query is SELECT *. The lookup
        // throws if either column is missing.
        final int _cursorIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
        final int _cursorIndexOfBatchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchId");
        // Each of the four maps goes from a parent downloadId to the list of child rows for that
        // id. The fetch helpers fill the lists in place.
        final LongSparseArray<ArrayList<BatchLiteToDownloadModel>> _collectionbatchLiteToDownload = new LongSparseArray<ArrayList<BatchLiteToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchExtendedToDownloadModel>> _collectionbatchExtendedToDownload = new LongSparseArray<ArrayList<BatchExtendedToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchLiteCompleteModel>> _collectionbatchLiteComplete = new LongSparseArray<ArrayList<BatchLiteCompleteModel>>();
        final LongSparseArray<ArrayList<BatchExtendedCompleteModel>> _collectionbatchExtendedComplete = new LongSparseArray<ArrayList<BatchExtendedCompleteModel>>();
        // First pass over the parent rows. It only registers an empty list per downloadId, and the
        // containsKey check keeps a repeated id from replacing a list that is already there.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteToDownload.containsKey(_tmpKey)) {
            _collectionbatchLiteToDownload.put(_tmpKey, new ArrayList<BatchLiteToDownloadModel>());
          }
          final long _tmpKey_1 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedToDownload.containsKey(_tmpKey_1)) {
            _collectionbatchExtendedToDownload.put(_tmpKey_1, new ArrayList<BatchExtendedToDownloadModel>());
          }
          final long _tmpKey_2 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteComplete.containsKey(_tmpKey_2)) {
            _collectionbatchLiteComplete.put(_tmpKey_2, new ArrayList<BatchLiteCompleteModel>());
          }
          final long _tmpKey_3 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedComplete.containsKey(_tmpKey_3)) {
            _collectionbatchExtendedComplete.put(_tmpKey_3, new ArrayList<BatchExtendedCompleteModel>());
          }
        }
        // reset rewinds the statement and keeps its bound batchId, so the second step loop below
        // reads the same rows from the start.
        _stmt.reset();
        // The children must be loaded before the result is built, because the lists that are read
        // below are the ones these calls fill. All four calls share this lambda's connection.
        __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(_connection, _collectionbatchLiteToDownload);
        __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(_connection, _collectionbatchExtendedToDownload);
        __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(_connection, _collectionbatchLiteComplete);
        __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(_connection, _collectionbatchExtendedComplete);
        final BatchDownloadWithLists _result;
        // Only the first parent row becomes the result. Any later rows that match were registered
        // in the first pass but are not returned.
        if (_stmt.step()) {
          final BatchDownloadModel _tmpBatchDownload;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpBatchId;
          // A NULL batchId column becomes a Java null instead of being read with getText.
          if (_stmt.isNull(_cursorIndexOfBatchId)) {
            _tmpBatchId = null;
          } else {
            _tmpBatchId = _stmt.getText(_cursorIndexOfBatchId);
          }
          _tmpBatchDownload = new BatchDownloadModel(_tmpDownloadId,_tmpBatchId);
          final ArrayList<BatchLiteToDownloadModel> _tmpBatchLiteToDownloadCollection;
          final long _tmpKey_4;
          _tmpKey_4 = _stmt.getLong(_cursorIndexOfDownloadId);
          // This get returns the list created in the first pass for the same key, so it is never
          // null. It is empty when the child table has no rows for this id.
          _tmpBatchLiteToDownloadCollection = _collectionbatchLiteToDownload.get(_tmpKey_4);
          final ArrayList<BatchExtendedToDownloadModel> _tmpBatchExtendedToDownloadCollection;
          final long _tmpKey_5;
          _tmpKey_5 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedToDownloadCollection = _collectionbatchExtendedToDownload.get(_tmpKey_5);
          final ArrayList<BatchLiteCompleteModel> _tmpBatchLiteCompleteCollection;
          final long _tmpKey_6;
          _tmpKey_6 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteCompleteCollection = _collectionbatchLiteComplete.get(_tmpKey_6);
          final ArrayList<BatchExtendedCompleteModel> _tmpBatchExtendedCompleteCollection;
          final long _tmpKey_7;
          _tmpKey_7 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedCompleteCollection = _collectionbatchExtendedComplete.get(_tmpKey_7);
          // Example: downloadId 7 with two lite to-download rows and one lite complete row gives
          // lists of sizes 2, 0, 1 and 0.
          _result = new BatchDownloadWithLists(_tmpBatchDownload,_tmpBatchLiteToDownloadCollection,_tmpBatchExtendedToDownloadCollection,_tmpBatchLiteCompleteCollection,_tmpBatchExtendedCompleteCollection);
        } else {
          // With no matching row the lambda returns null.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on every path, including when a step or a fetch helper throws.
        _stmt.close();
      }
    });
  }

  // Same two-pass read as observeBatchDownload, but filtered by downloadId and run once per
  // subscription with no change tracking.
  @Override
  @NonNull
  public Maybe<BatchDownloadWithLists> getBatchDownload(final long downloadId) {
    final String _sql = "SELECT * FROM batch_download WHERE downloadId = ?";
    // The arguments true, false mark the read as read-only and not wrapped in a transaction.
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // downloadId is a primitive long, so there is no null case to bind here, unlike the
        // batchId queries.
        _stmt.bindLong(_argIndex, downloadId);
        final int _cursorIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
        final int _cursorIndexOfBatchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchId");
        final LongSparseArray<ArrayList<BatchLiteToDownloadModel>> _collectionbatchLiteToDownload = new LongSparseArray<ArrayList<BatchLiteToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchExtendedToDownloadModel>> _collectionbatchExtendedToDownload = new LongSparseArray<ArrayList<BatchExtendedToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchLiteCompleteModel>> _collectionbatchLiteComplete = new LongSparseArray<ArrayList<BatchLiteCompleteModel>>();
        final LongSparseArray<ArrayList<BatchExtendedCompleteModel>> _collectionbatchExtendedComplete = new LongSparseArray<ArrayList<BatchExtendedCompleteModel>>();
        // First pass: registers an empty child list in each map for the downloadId found.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteToDownload.containsKey(_tmpKey)) {
            _collectionbatchLiteToDownload.put(_tmpKey, new ArrayList<BatchLiteToDownloadModel>());
          }
          final long _tmpKey_1 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedToDownload.containsKey(_tmpKey_1)) {
            _collectionbatchExtendedToDownload.put(_tmpKey_1, new ArrayList<BatchExtendedToDownloadModel>());
          }
          final long _tmpKey_2 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteComplete.containsKey(_tmpKey_2)) {
            _collectionbatchLiteComplete.put(_tmpKey_2, new ArrayList<BatchLiteCompleteModel>());
          }
          final long _tmpKey_3 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedComplete.containsKey(_tmpKey_3)) {
            _collectionbatchExtendedComplete.put(_tmpKey_3, new ArrayList<BatchExtendedCompleteModel>());
          }
        }
        // Rewinds the statement for the second pass. The bound downloadId is kept.
        _stmt.reset();
        __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(_connection, _collectionbatchLiteToDownload);
        __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(_connection, _collectionbatchExtendedToDownload);
        __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(_connection, _collectionbatchLiteComplete);
        __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(_connection, _collectionbatchExtendedComplete);
        final BatchDownloadWithLists _result;
        // Returns null when no parent row has this downloadId.
        if (_stmt.step()) {
          final BatchDownloadModel _tmpBatchDownload;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpBatchId;
          if (_stmt.isNull(_cursorIndexOfBatchId)) {
            _tmpBatchId = null;
          } else {
            _tmpBatchId = _stmt.getText(_cursorIndexOfBatchId);
          }
          _tmpBatchDownload = new BatchDownloadModel(_tmpDownloadId,_tmpBatchId);
          final ArrayList<BatchLiteToDownloadModel> _tmpBatchLiteToDownloadCollection;
          final long _tmpKey_4;
          _tmpKey_4 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteToDownloadCollection = _collectionbatchLiteToDownload.get(_tmpKey_4);
          final ArrayList<BatchExtendedToDownloadModel> _tmpBatchExtendedToDownloadCollection;
          final long _tmpKey_5;
          _tmpKey_5 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedToDownloadCollection = _collectionbatchExtendedToDownload.get(_tmpKey_5);
          final ArrayList<BatchLiteCompleteModel> _tmpBatchLiteCompleteCollection;
          final long _tmpKey_6;
          _tmpKey_6 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteCompleteCollection = _collectionbatchLiteComplete.get(_tmpKey_6);
          final ArrayList<BatchExtendedCompleteModel> _tmpBatchExtendedCompleteCollection;
          final long _tmpKey_7;
          _tmpKey_7 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedCompleteCollection = _collectionbatchExtendedComplete.get(_tmpKey_7);
          _result = new BatchDownloadWithLists(_tmpBatchDownload,_tmpBatchLiteToDownloadCollection,_tmpBatchExtendedToDownloadCollection,_tmpBatchLiteCompleteCollection,_tmpBatchExtendedCompleteCollection);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same as observeBatchDownload, but a single read with no table tracking. Only the first row
  // matching batchId is returned.
  @Override
  @NonNull
  public Maybe<BatchDownloadWithLists> getBatchDownload(@NonNull final String batchId) {
    final String _sql = "SELECT * FROM batch_download WHERE batchId = ?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null batchId binds SQL NULL, and that matches no rows.
        if (batchId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, batchId);
        }
        final int _cursorIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
        final int _cursorIndexOfBatchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchId");
        final LongSparseArray<ArrayList<BatchLiteToDownloadModel>> _collectionbatchLiteToDownload = new LongSparseArray<ArrayList<BatchLiteToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchExtendedToDownloadModel>> _collectionbatchExtendedToDownload = new LongSparseArray<ArrayList<BatchExtendedToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchLiteCompleteModel>> _collectionbatchLiteComplete = new LongSparseArray<ArrayList<BatchLiteCompleteModel>>();
        final LongSparseArray<ArrayList<BatchExtendedCompleteModel>> _collectionbatchExtendedComplete = new LongSparseArray<ArrayList<BatchExtendedCompleteModel>>();
        // First pass: collects the downloadId of every matching row as a map key.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteToDownload.containsKey(_tmpKey)) {
            _collectionbatchLiteToDownload.put(_tmpKey, new ArrayList<BatchLiteToDownloadModel>());
          }
          final long _tmpKey_1 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedToDownload.containsKey(_tmpKey_1)) {
            _collectionbatchExtendedToDownload.put(_tmpKey_1, new ArrayList<BatchExtendedToDownloadModel>());
          }
          final long _tmpKey_2 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteComplete.containsKey(_tmpKey_2)) {
            _collectionbatchLiteComplete.put(_tmpKey_2, new ArrayList<BatchLiteCompleteModel>());
          }
          final long _tmpKey_3 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedComplete.containsKey(_tmpKey_3)) {
            _collectionbatchExtendedComplete.put(_tmpKey_3, new ArrayList<BatchExtendedCompleteModel>());
          }
        }
        // Rewinds for the second pass. The bound batchId is kept.
        _stmt.reset();
        __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(_connection, _collectionbatchLiteToDownload);
        __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(_connection, _collectionbatchExtendedToDownload);
        __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(_connection, _collectionbatchLiteComplete);
        __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(_connection, _collectionbatchExtendedComplete);
        final BatchDownloadWithLists _result;
        // Builds the result from the first row only, using the lists filled by the four fetch
        // helpers.
        if (_stmt.step()) {
          final BatchDownloadModel _tmpBatchDownload;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpBatchId;
          if (_stmt.isNull(_cursorIndexOfBatchId)) {
            _tmpBatchId = null;
          } else {
            _tmpBatchId = _stmt.getText(_cursorIndexOfBatchId);
          }
          _tmpBatchDownload = new BatchDownloadModel(_tmpDownloadId,_tmpBatchId);
          final ArrayList<BatchLiteToDownloadModel> _tmpBatchLiteToDownloadCollection;
          final long _tmpKey_4;
          _tmpKey_4 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteToDownloadCollection = _collectionbatchLiteToDownload.get(_tmpKey_4);
          final ArrayList<BatchExtendedToDownloadModel> _tmpBatchExtendedToDownloadCollection;
          final long _tmpKey_5;
          _tmpKey_5 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedToDownloadCollection = _collectionbatchExtendedToDownload.get(_tmpKey_5);
          final ArrayList<BatchLiteCompleteModel> _tmpBatchLiteCompleteCollection;
          final long _tmpKey_6;
          _tmpKey_6 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteCompleteCollection = _collectionbatchLiteComplete.get(_tmpKey_6);
          final ArrayList<BatchExtendedCompleteModel> _tmpBatchExtendedCompleteCollection;
          final long _tmpKey_7;
          _tmpKey_7 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedCompleteCollection = _collectionbatchExtendedComplete.get(_tmpKey_7);
          _result = new BatchDownloadWithLists(_tmpBatchDownload,_tmpBatchLiteToDownloadCollection,_tmpBatchExtendedToDownloadCollection,_tmpBatchLiteCompleteCollection,_tmpBatchExtendedCompleteCollection);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every batch with its four child lists, in the order SQLite steps the rows. An empty
  // table gives an empty list, and in that case all four fetch helpers return before querying.
  @Override
  @NonNull
  public Single<List<BatchDownloadWithLists>> getAllBatchDownload() {
    final String _sql = "SELECT * FROM batch_download";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cursorIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
        final int _cursorIndexOfBatchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchId");
        final LongSparseArray<ArrayList<BatchLiteToDownloadModel>> _collectionbatchLiteToDownload = new LongSparseArray<ArrayList<BatchLiteToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchExtendedToDownloadModel>> _collectionbatchExtendedToDownload = new LongSparseArray<ArrayList<BatchExtendedToDownloadModel>>();
        final LongSparseArray<ArrayList<BatchLiteCompleteModel>> _collectionbatchLiteComplete = new LongSparseArray<ArrayList<BatchLiteCompleteModel>>();
        final LongSparseArray<ArrayList<BatchExtendedCompleteModel>> _collectionbatchExtendedComplete = new LongSparseArray<ArrayList<BatchExtendedCompleteModel>>();
        // First pass: one map entry per distinct downloadId across the whole table.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteToDownload.containsKey(_tmpKey)) {
            _collectionbatchLiteToDownload.put(_tmpKey, new ArrayList<BatchLiteToDownloadModel>());
          }
          final long _tmpKey_1 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedToDownload.containsKey(_tmpKey_1)) {
            _collectionbatchExtendedToDownload.put(_tmpKey_1, new ArrayList<BatchExtendedToDownloadModel>());
          }
          final long _tmpKey_2 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchLiteComplete.containsKey(_tmpKey_2)) {
            _collectionbatchLiteComplete.put(_tmpKey_2, new ArrayList<BatchLiteCompleteModel>());
          }
          final long _tmpKey_3 = _stmt.getLong(_cursorIndexOfDownloadId);
          if (!_collectionbatchExtendedComplete.containsKey(_tmpKey_3)) {
            _collectionbatchExtendedComplete.put(_tmpKey_3, new ArrayList<BatchExtendedCompleteModel>());
          }
        }
        // Rewinds the unbound statement so the loop below reads every parent row again.
        _stmt.reset();
        __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(_connection, _collectionbatchLiteToDownload);
        __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(_connection, _collectionbatchExtendedToDownload);
        __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(_connection, _collectionbatchLiteComplete);
        __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(_connection, _collectionbatchExtendedComplete);
        final List<BatchDownloadWithLists> _result = new ArrayList<BatchDownloadWithLists>();
        // Unlike the single-row readers, this loop turns every parent row into an item.
        while (_stmt.step()) {
          final BatchDownloadWithLists _item;
          final BatchDownloadModel _tmpBatchDownload;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpBatchId;
          if (_stmt.isNull(_cursorIndexOfBatchId)) {
            _tmpBatchId = null;
          } else {
            _tmpBatchId = _stmt.getText(_cursorIndexOfBatchId);
          }
          _tmpBatchDownload = new BatchDownloadModel(_tmpDownloadId,_tmpBatchId);
          final ArrayList<BatchLiteToDownloadModel> _tmpBatchLiteToDownloadCollection;
          final long _tmpKey_4;
          _tmpKey_4 = _stmt.getLong(_cursorIndexOfDownloadId);
          // The lists are taken straight from the maps, so two rows with the same downloadId would
          // get the same list objects.
          _tmpBatchLiteToDownloadCollection = _collectionbatchLiteToDownload.get(_tmpKey_4);
          final ArrayList<BatchExtendedToDownloadModel> _tmpBatchExtendedToDownloadCollection;
          final long _tmpKey_5;
          _tmpKey_5 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedToDownloadCollection = _collectionbatchExtendedToDownload.get(_tmpKey_5);
          final ArrayList<BatchLiteCompleteModel> _tmpBatchLiteCompleteCollection;
          final long _tmpKey_6;
          _tmpKey_6 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchLiteCompleteCollection = _collectionbatchLiteComplete.get(_tmpKey_6);
          final ArrayList<BatchExtendedCompleteModel> _tmpBatchExtendedCompleteCollection;
          final long _tmpKey_7;
          _tmpKey_7 = _stmt.getLong(_cursorIndexOfDownloadId);
          _tmpBatchExtendedCompleteCollection = _collectionbatchExtendedComplete.get(_tmpKey_7);
          _item = new BatchDownloadWithLists(_tmpBatchDownload,_tmpBatchLiteToDownloadCollection,_tmpBatchExtendedToDownloadCollection,_tmpBatchLiteCompleteCollection,_tmpBatchExtendedCompleteCollection);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes only the batch_download row with this id. An id with no row deletes nothing and still
  // completes normally.
  @Override
  @NonNull
  public Completable delete(final long downloadId) {
    final String _sql = "DELETE FROM batch_download WHERE downloadId = ?";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downloadId);
        // A single step runs the DELETE, and its boolean result is ignored.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes the parent row only when both tiers are balanced. The lite to-download count must
  // equal the lite complete count, and the extended to-download count must equal the extended
  // complete count. Only counts are compared, not which species codes appear.
  @Override
  @NonNull
  public Completable deleteIfComplete(final long downloadId) {
    // Example for id 7: with lite rows at 3 and 3 and extended rows at 2 and 1, nothing is
    // deleted. After one more extended complete row, both tiers match (3 and 3, 2 and 2) and the
    // row goes. A batch with no child rows at all matches 0 and 0 and is deleted.
    final String _sql = "DELETE FROM batch_download WHERE downloadId = ? AND ((SELECT COUNT(*) FROM batch_lite_to_download WHERE downloadId = ?) = (SELECT COUNT(*) FROM batch_lite_complete WHERE downloadId = ?)) AND ((SELECT COUNT(*) FROM batch_extended_to_download WHERE downloadId = ?) = (SELECT COUNT(*) FROM batch_extended_complete WHERE downloadId = ?))";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The five placeholders are numbered in the order they appear in the SQL, so the same id
        // has to be bound at each of positions 1 through 5.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, downloadId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Its body lives in BatchDownloadsDao.DefaultImpls. Passing this makes any DAO calls inside it
  // run through the methods of this class.
  @Override
  @NonNull
  public Single<Long> save(final String batchId, final List<String> liteToDownload,
      final List<String> liteComplete, final List<String> extendedToDownload,
      final List<String> extendedComplete) {
    return BatchDownloadsDao.DefaultImpls.save(this, batchId, liteToDownload, liteComplete,
        extendedToDownload, extendedComplete);
  }

  @Override
  @NonNull
  public Completable insertSingleLiteComplete(final long downloadId, final String value) {
    // Forwards to the interface's default body with this DAO as the receiver.
    return BatchDownloadsDao.DefaultImpls.insertSingleLiteComplete(this, downloadId, value);
  }

  @Override
  @NonNull
  public Completable insertSingleExtendedComplete(final long downloadId, final String value) {
    // Forwards to the interface's default body with this DAO as the receiver.
    return BatchDownloadsDao.DefaultImpls.insertSingleExtendedComplete(this, downloadId, value);
  }

  // No type converters are needed, because every column this class reads or binds is a long or
  // text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Adds to each list in _map the batch_lite_to_download rows whose downloadId equals that list's
  // key. Lists for keys with no rows stay empty.
  private void __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<BatchLiteToDownloadModel>> _map) {
    // An empty map would produce an IN () query with no placeholders, so the method returns at
    // once.
    if (_map.isEmpty()) {
      return;
    }
    // A map larger than 999 keys would need more bind parameters than SQLite's classic default
    // limit of 999. RelationUtil splits it into smaller maps and calls this method back for each,
    // so 2500 keys become several queries.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipbatchLiteToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteToDownloadModel(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds "... IN (?,?,?)" with one placeholder per key. Three keys give three placeholders.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `downloadId`,`speciesCode` FROM `batch_lite_to_download` WHERE `downloadId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    // The key at index i is bound at position i + 1, matching the placeholder order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // If the key column cannot be found the method returns with every list still empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "downloadId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The fixed positions 0 and 1 are correct only because the SELECT names downloadId and then
      // speciesCode explicitly.
      final int _cursorIndexOfDownloadId = 0;
      final int _cursorIndexOfSpeciesCode = 1;
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        // The IN filter means every row's key should be in the map, but the null check skips a row
        // whose key is absent instead of throwing.
        final ArrayList<BatchLiteToDownloadModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final BatchLiteToDownloadModel _item_1;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_cursorIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_cursorIndexOfSpeciesCode);
          }
          _item_1 = new BatchLiteToDownloadModel(_tmpDownloadId,_tmpSpeciesCode);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The statement is closed even when the early return above is taken.
      _stmt.close();
    }
  }

  // Same as the lite to-download helper, but reads batch_extended_to_download into the extended
  // to-download lists.
  private void __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<BatchExtendedToDownloadModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Splits maps over 999 keys into smaller calls to stay within SQLite's bind-parameter limit.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipbatchExtendedToDownloadAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedToDownloadModel(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `downloadId`,`speciesCode` FROM `batch_extended_to_download` WHERE `downloadId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // A missing key column leaves every list empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "downloadId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDownloadId = 0;
      final int _cursorIndexOfSpeciesCode = 1;
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        final ArrayList<BatchExtendedToDownloadModel> _tmpRelation = _map.get(_tmpKey);
        // Skips rows whose downloadId has no list in the map.
        if (_tmpRelation != null) {
          final BatchExtendedToDownloadModel _item_1;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_cursorIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_cursorIndexOfSpeciesCode);
          }
          _item_1 = new BatchExtendedToDownloadModel(_tmpDownloadId,_tmpSpeciesCode);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Same procedure, filling the lite complete lists from batch_lite_complete.
  private void __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<BatchLiteCompleteModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The same 999-key split applies here.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipbatchLiteCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchLiteCompleteModel(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `downloadId`,`speciesCode` FROM `batch_lite_complete` WHERE `downloadId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // A missing key column leaves every list empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "downloadId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDownloadId = 0;
      final int _cursorIndexOfSpeciesCode = 1;
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        final ArrayList<BatchLiteCompleteModel> _tmpRelation = _map.get(_tmpKey);
        // Skips rows whose key is not in the map.
        if (_tmpRelation != null) {
          final BatchLiteCompleteModel _item_1;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_cursorIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_cursorIndexOfSpeciesCode);
          }
          _item_1 = new BatchLiteCompleteModel(_tmpDownloadId,_tmpSpeciesCode);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Same procedure, filling the extended complete lists from batch_extended_complete.
  private void __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<BatchExtendedCompleteModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Maps larger than 999 keys are fetched in smaller pieces by RelationUtil.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipbatchExtendedCompleteAscomLabsMerlinbirdidPersistenceRoomModelBatchExtendedCompleteModel(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `downloadId`,`speciesCode` FROM `batch_extended_complete` WHERE `downloadId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // A missing key column leaves every list empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "downloadId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDownloadId = 0;
      final int _cursorIndexOfSpeciesCode = 1;
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        final ArrayList<BatchExtendedCompleteModel> _tmpRelation = _map.get(_tmpKey);
        // Rows whose key has no list in the map are skipped.
        if (_tmpRelation != null) {
          final BatchExtendedCompleteModel _item_1;
          final long _tmpDownloadId;
          _tmpDownloadId = _stmt.getLong(_cursorIndexOfDownloadId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_cursorIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_cursorIndexOfSpeciesCode);
          }
          _item_1 = new BatchExtendedCompleteModel(_tmpDownloadId,_tmpSpeciesCode);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The statement is closed on every path out of the method.
      _stmt.close();
    }
  }
}
