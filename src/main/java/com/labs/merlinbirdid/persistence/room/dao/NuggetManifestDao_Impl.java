/*
 * Keeps nugget manifest entries, one row per nugget with speciesCode, s3Key, md5, a region
 * polygon, startDOY and endDOY and three date strings, in the nugget_manifest table of the Room
 * database given to the constructor. Writes go through one shared insert adapter that replaces
 * conflicting rows; lookups by one or many nugget ids or species codes run SELECT * and rebuild
 * each row into a NuggetManifestModel field by field; deletes remove one id or the whole table.
 * Every method hands a block to DBUtil.performSuspending and answers through the caller's
 * continuation, writes in a writable transaction and reads read-only without one. The region
 * polygon is the only field passed through a converter, a PolygonConverter held by this instance,
 * which turns a list of number pairs into a text column and back.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.PolygonConverter;
import com.labs.merlinbirdid.persistence.room.model.NuggetManifestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NuggetManifestDao_Impl implements NuggetManifestDao {
  private final RoomDatabase __db;

  // One converter per DAO, shared by the adapter's bind step and by every read, so the polygon
  // text written and the text parsed go through the same object.
  private final PolygonConverter __polygonConverter = new PolygonConverter();

  // Created in the constructor and reused by both save overloads; its query and bind must list the
  // ten columns in the same order, since placeholder n takes the nth bound value.
  private final EntityInsertAdapter<NuggetManifestModel> __insertAdapterOfNuggetManifestModel;

  public NuggetManifestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL text and the bind step; the adapter's insert
    // prepares, binds and steps the statement for each entity.
    this.__insertAdapterOfNuggetManifestModel = new EntityInsertAdapter<NuggetManifestModel>() {
      @Override
      protected String createQuery() {
        // OR REPLACE turns a conflict on a unique or primary key into an overwrite, so saving an
        // entry again refreshes the stored row instead of throwing.
        return "INSERT OR REPLACE INTO `nugget_manifest` (`nuggetId`,`speciesCode`,`s3Key`,`md5`,`regionPolygon`,`startDOY`,`endDOY`,`createDate`,`lastEditedDate`,`availableDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NuggetManifestModel entity) {
        // Each nullable field is bound as SQL NULL when absent and as text or integer otherwise;
        // positions 1 to 10 follow the column list in createQuery.
        if (entity.getNuggetId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNuggetId());
        }
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
        if (entity.getS3Key() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getS3Key());
        }
        if (entity.getMd5() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMd5());
        }
        // The polygon is first turned into text by the shared converter, and a null result is
        // stored as NULL.
        final String _tmp = __polygonConverter.fromPolygon(entity.getRegionPolygon());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        // startDOY and endDOY are Integer values unboxed and widened to long for bindLong, so any
        // int is stored without loss.
        if (entity.getStartDOY() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getStartDOY());
        }
        if (entity.getEndDOY() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getEndDOY());
        }
        if (entity.getCreateDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCreateDate());
        }
        if (entity.getLastEditedDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getLastEditedDate());
        }
        if (entity.getAvailableDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAvailableDate());
        }
      }
    };
  }

  // Saves one entry in a writable transaction, replacing any row it conflicts with.
  @Override
  @NonNull
  public Object save(@NonNull final NuggetManifestModel item,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfNuggetManifestModel.insert(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Saves many entries through the same adapter and statement text as the single save.
  @Override
  @NonNull
  public Object save(@NonNull final List<NuggetManifestModel> items,
      @NonNull final Continuation<? super Unit> $completion) {
    // The whole list is inserted inside one transaction on one connection, so if a row fails the
    // rows already written by this call are rolled back with it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfNuggetManifestModel.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Looks up one entry by nugget id and resumes the continuation with the model, or with null when
  // no row matches.
  @Override
  @NonNull
  public Object getByNuggetId(@NonNull final String nuggetId,
      @NonNull final Continuation<? super NuggetManifestModel> $completion) {
    final String _sql = "SELECT * FROM nugget_manifest WHERE nuggetId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null id would bind NULL, and nuggetId = NULL matches no row, giving a null result.
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        // Indexes are resolved by name once per call, before stepping; a column missing from the
        // table throws here.
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s3Key");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfRegionPolygon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "regionPolygon");
        final int _columnIndexOfStartDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDOY");
        final int _columnIndexOfEndDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDOY");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfLastEditedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastEditedDate");
        final int _columnIndexOfAvailableDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availableDate");
        // Final and assigned on exactly one of the two branches below, so every path sets it once.
        final NuggetManifestModel _result;
        // Only the first row is read; any further row with the same nuggetId is ignored when the
        // statement closes.
        if (_stmt.step()) {
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpS3Key;
          if (_stmt.isNull(_columnIndexOfS3Key)) {
            _tmpS3Key = null;
          } else {
            _tmpS3Key = _stmt.getText(_columnIndexOfS3Key);
          }
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          // A NULL column reaches toPolygon as null text, so the converter decides what an absent
          // polygon becomes.
          final List<Pair<Double, Double>> _tmpRegionPolygon;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfRegionPolygon)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfRegionPolygon);
          }
          _tmpRegionPolygon = __polygonConverter.toPolygon(_tmp);
          final Integer _tmpStartDOY;
          if (_stmt.isNull(_columnIndexOfStartDOY)) {
            _tmpStartDOY = null;
          } else {
            // The stored integer is read as long and narrowed with an int cast, which keeps only
            // the low 32 bits; values written from an Integer by the bind step always fit.
            _tmpStartDOY = (int) (_stmt.getLong(_columnIndexOfStartDOY));
          }
          final Integer _tmpEndDOY;
          if (_stmt.isNull(_columnIndexOfEndDOY)) {
            _tmpEndDOY = null;
          } else {
            // endDOY is narrowed the same way; nothing here relates it to startDOY, so both come
            // back exactly as stored.
            _tmpEndDOY = (int) (_stmt.getLong(_columnIndexOfEndDOY));
          }
          final String _tmpCreateDate;
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _tmpCreateDate = null;
          } else {
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate);
          }
          final String _tmpLastEditedDate;
          if (_stmt.isNull(_columnIndexOfLastEditedDate)) {
            _tmpLastEditedDate = null;
          } else {
            _tmpLastEditedDate = _stmt.getText(_columnIndexOfLastEditedDate);
          }
          final String _tmpAvailableDate;
          if (_stmt.isNull(_columnIndexOfAvailableDate)) {
            _tmpAvailableDate = null;
          } else {
            _tmpAvailableDate = _stmt.getText(_columnIndexOfAvailableDate);
          }
          // Arguments follow the model constructor's order, the same order as the insert's column
          // list.
          _result = new NuggetManifestModel(_tmpNuggetId,_tmpSpeciesCode,_tmpS3Key,_tmpMd5,_tmpRegionPolygon,_tmpStartDOY,_tmpEndDOY,_tmpCreateDate,_tmpLastEditedDate,_tmpAvailableDate);
        } else {
          // No matching row yields null, so callers must handle a missing entry.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Fetches every entry whose nuggetId appears in the given list and returns them as one list.
  @Override
  @NonNull
  public Object getByNuggetIds(@NonNull final List<String> nuggetIds,
      @NonNull final Continuation<? super List<NuggetManifestModel>> $completion) {
    // The SQL is built before the database call because the number of placeholders depends on the
    // list size.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM nugget_manifest WHERE nuggetId IN (");
    final int _inputSize = nuggetIds.size();
    // One placeholder per id, comma separated: three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQL parameter indexes start at 1, and binding follows the list's iteration order, so the
        // nth id fills the nth placeholder.
        int _argIndex = 1;
        // A duplicate id only repeats a value inside the IN list, so each matching row is still
        // returned once; a null id binds NULL and matches nothing.
        for (String _item : nuggetIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // Resolved after binding but before the first step, once for the whole result.
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s3Key");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfRegionPolygon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "regionPolygon");
        final int _columnIndexOfStartDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDOY");
        final int _columnIndexOfEndDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDOY");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfLastEditedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastEditedDate");
        final int _columnIndexOfAvailableDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availableDate");
        // Starts empty, so ids with no rows give an empty list, never null.
        final List<NuggetManifestModel> _result = new ArrayList<NuggetManifestModel>();
        // No ORDER BY is given, so row order is not tied to the order of nuggetIds.
        while (_stmt.step()) {
          final NuggetManifestModel _item_1;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpS3Key;
          if (_stmt.isNull(_columnIndexOfS3Key)) {
            _tmpS3Key = null;
          } else {
            _tmpS3Key = _stmt.getText(_columnIndexOfS3Key);
          }
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final List<Pair<Double, Double>> _tmpRegionPolygon;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfRegionPolygon)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfRegionPolygon);
          }
          // Same text-to-polygon path as the single lookup; since the converter is shared, a
          // change to its format affects every query here.
          _tmpRegionPolygon = __polygonConverter.toPolygon(_tmp);
          final Integer _tmpStartDOY;
          if (_stmt.isNull(_columnIndexOfStartDOY)) {
            _tmpStartDOY = null;
          } else {
            _tmpStartDOY = (int) (_stmt.getLong(_columnIndexOfStartDOY));
          }
          final Integer _tmpEndDOY;
          if (_stmt.isNull(_columnIndexOfEndDOY)) {
            _tmpEndDOY = null;
          } else {
            _tmpEndDOY = (int) (_stmt.getLong(_columnIndexOfEndDOY));
          }
          final String _tmpCreateDate;
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _tmpCreateDate = null;
          } else {
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate);
          }
          final String _tmpLastEditedDate;
          if (_stmt.isNull(_columnIndexOfLastEditedDate)) {
            _tmpLastEditedDate = null;
          } else {
            _tmpLastEditedDate = _stmt.getText(_columnIndexOfLastEditedDate);
          }
          final String _tmpAvailableDate;
          if (_stmt.isNull(_columnIndexOfAvailableDate)) {
            _tmpAvailableDate = null;
          } else {
            _tmpAvailableDate = _stmt.getText(_columnIndexOfAvailableDate);
          }
          // Built with the same field order as the single lookup, so both methods yield equal
          // models for the same row.
          _item_1 = new NuggetManifestModel(_tmpNuggetId,_tmpSpeciesCode,_tmpS3Key,_tmpMd5,_tmpRegionPolygon,_tmpStartDOY,_tmpEndDOY,_tmpCreateDate,_tmpLastEditedDate,_tmpAvailableDate);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every entry with exactly this speciesCode, as a list that is empty when none match.
  @Override
  @NonNull
  public Object getBySpeciesCode(@NonNull final String speciesCode,
      @NonNull final Continuation<? super List<NuggetManifestModel>> $completion) {
    final String _sql = "SELECT * FROM nugget_manifest WHERE speciesCode = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null code binds NULL, which equals nothing in SQL, so the list comes back empty.
        if (speciesCode == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, speciesCode);
        }
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s3Key");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfRegionPolygon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "regionPolygon");
        final int _columnIndexOfStartDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDOY");
        final int _columnIndexOfEndDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDOY");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfLastEditedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastEditedDate");
        final int _columnIndexOfAvailableDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availableDate");
        // Several entries can share a speciesCode, so each row read below adds one model.
        final List<NuggetManifestModel> _result = new ArrayList<NuggetManifestModel>();
        while (_stmt.step()) {
          final NuggetManifestModel _item;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpS3Key;
          if (_stmt.isNull(_columnIndexOfS3Key)) {
            _tmpS3Key = null;
          } else {
            _tmpS3Key = _stmt.getText(_columnIndexOfS3Key);
          }
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final List<Pair<Double, Double>> _tmpRegionPolygon;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfRegionPolygon)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfRegionPolygon);
          }
          _tmpRegionPolygon = __polygonConverter.toPolygon(_tmp);
          final Integer _tmpStartDOY;
          if (_stmt.isNull(_columnIndexOfStartDOY)) {
            _tmpStartDOY = null;
          } else {
            _tmpStartDOY = (int) (_stmt.getLong(_columnIndexOfStartDOY));
          }
          final Integer _tmpEndDOY;
          if (_stmt.isNull(_columnIndexOfEndDOY)) {
            _tmpEndDOY = null;
          } else {
            _tmpEndDOY = (int) (_stmt.getLong(_columnIndexOfEndDOY));
          }
          final String _tmpCreateDate;
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _tmpCreateDate = null;
          } else {
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate);
          }
          final String _tmpLastEditedDate;
          if (_stmt.isNull(_columnIndexOfLastEditedDate)) {
            _tmpLastEditedDate = null;
          } else {
            _tmpLastEditedDate = _stmt.getText(_columnIndexOfLastEditedDate);
          }
          final String _tmpAvailableDate;
          if (_stmt.isNull(_columnIndexOfAvailableDate)) {
            _tmpAvailableDate = null;
          } else {
            _tmpAvailableDate = _stmt.getText(_columnIndexOfAvailableDate);
          }
          _item = new NuggetManifestModel(_tmpNuggetId,_tmpSpeciesCode,_tmpS3Key,_tmpMd5,_tmpRegionPolygon,_tmpStartDOY,_tmpEndDOY,_tmpCreateDate,_tmpLastEditedDate,_tmpAvailableDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Fetches every entry whose speciesCode is in the given list, so one call can return several
  // entries per code.
  @Override
  @NonNull
  public Object getBySpeciesCodes(@NonNull final List<String> speciesCodes,
      @NonNull final Continuation<? super List<NuggetManifestModel>> $completion) {
    // As with the id lookup, the placeholder count is fixed from speciesCodes.size() before the
    // query runs: two codes give IN (?,?).
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM nugget_manifest WHERE speciesCode IN (");
    final int _inputSize = speciesCodes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null code binds NULL, which never makes an IN test true, so it adds no rows; other
        // codes in the list still match.
        for (String _item : speciesCodes) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s3Key");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfRegionPolygon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "regionPolygon");
        final int _columnIndexOfStartDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDOY");
        final int _columnIndexOfEndDOY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDOY");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfLastEditedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastEditedDate");
        final int _columnIndexOfAvailableDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availableDate");
        final List<NuggetManifestModel> _result = new ArrayList<NuggetManifestModel>();
        while (_stmt.step()) {
          final NuggetManifestModel _item_1;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpS3Key;
          if (_stmt.isNull(_columnIndexOfS3Key)) {
            _tmpS3Key = null;
          } else {
            _tmpS3Key = _stmt.getText(_columnIndexOfS3Key);
          }
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final List<Pair<Double, Double>> _tmpRegionPolygon;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfRegionPolygon)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfRegionPolygon);
          }
          // The polygon text of every row goes through the shared converter, so a malformed stored
          // value fails only when its row is read.
          _tmpRegionPolygon = __polygonConverter.toPolygon(_tmp);
          final Integer _tmpStartDOY;
          if (_stmt.isNull(_columnIndexOfStartDOY)) {
            _tmpStartDOY = null;
          } else {
            _tmpStartDOY = (int) (_stmt.getLong(_columnIndexOfStartDOY));
          }
          final Integer _tmpEndDOY;
          if (_stmt.isNull(_columnIndexOfEndDOY)) {
            _tmpEndDOY = null;
          } else {
            _tmpEndDOY = (int) (_stmt.getLong(_columnIndexOfEndDOY));
          }
          final String _tmpCreateDate;
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _tmpCreateDate = null;
          } else {
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate);
          }
          final String _tmpLastEditedDate;
          if (_stmt.isNull(_columnIndexOfLastEditedDate)) {
            _tmpLastEditedDate = null;
          } else {
            _tmpLastEditedDate = _stmt.getText(_columnIndexOfLastEditedDate);
          }
          final String _tmpAvailableDate;
          if (_stmt.isNull(_columnIndexOfAvailableDate)) {
            _tmpAvailableDate = null;
          } else {
            _tmpAvailableDate = _stmt.getText(_columnIndexOfAvailableDate);
          }
          _item_1 = new NuggetManifestModel(_tmpNuggetId,_tmpSpeciesCode,_tmpS3Key,_tmpMd5,_tmpRegionPolygon,_tmpStartDOY,_tmpEndDOY,_tmpCreateDate,_tmpLastEditedDate,_tmpAvailableDate);
          _result.add(_item_1);
        }
        // Returned whole after the loop; an exception during reading skips this return, and
        // finally still closes the statement.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes the rows whose nuggetId equals the argument inside a writable transaction; an id with
  // no row deletes nothing and does not fail.
  @Override
  @NonNull
  public Object delete(@NonNull final String nuggetId, @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM nugget_manifest WHERE nuggetId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        // A single step executes the DELETE; it yields no row data.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Clears every manifest row in one writable transaction.
  @Override
  @NonNull
  public Object deleteAll(@NonNull final Continuation<? super Unit> $completion) {
    // With no WHERE clause every row of nugget_manifest is removed.
    final String _sql = "DELETE FROM nugget_manifest";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty, so Room is told no converter instance must be supplied from outside;
    // PolygonConverter is created inside this class.
    return Collections.emptyList();
  }
}
