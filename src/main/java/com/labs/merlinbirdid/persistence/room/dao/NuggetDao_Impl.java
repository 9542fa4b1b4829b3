/*
 * Stores nugget records in the nuggets table (an id, an install time kept as a long through
 * LocalDateTimeConverter, and an md5 text) and reads them back one at a time, in bulk, or as
 * streams that refresh on change. One-shot calls are suspend functions run through
 * DBUtil.performSuspending, with writes inside a transaction and reads read-only outside one.
 * observe and rxObserve run the same single-row query as getByNuggetId but wrap it in a coroutine
 * Flow or an RxJava Observable registered on the nuggets table, so a change to that table re-runs
 * the query and emits the fresh row. getAllS3Keys is the only read that looks beyond nuggets,
 * joining nugget_manifest.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.LocalDateTimeConverter;
import com.labs.merlinbirdid.persistence.room.model.NuggetModel;

import io.reactivex.Observable;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NuggetDao_Impl implements NuggetDao {
  private final RoomDatabase __db;

  // Shared by the insert adapter and every reader, so installDateTime is written and read with the
  // same mapping.
  private final LocalDateTimeConverter __localDateTimeConverter = new LocalDateTimeConverter();

  // Built once in the constructor and reused by each save; it holds the INSERT text and the
  // binding of a NuggetModel's three fields to its placeholders.
  private final EntityInsertAdapter<NuggetModel> __insertAdapterOfNuggetModel;

  public NuggetDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNuggetModel = new EntityInsertAdapter<NuggetModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE turns save into an upsert: a model whose row conflicts with a stored one on a
        // unique constraint replaces that row rather than failing, so saving the same nuggetId
        // twice leaves one row if nuggetId is such a key.
        return "INSERT OR REPLACE INTO `nuggets` (`nuggetId`,`installDateTime`,`md5`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NuggetModel entity) {
        // Placeholders 1 to 3 follow the column list nuggetId, installDateTime, md5; each null
        // field, including a date the converter maps to null, is bound as SQL NULL.
        if (entity.getNuggetId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNuggetId());
        }
        final Long _tmp = __localDateTimeConverter.fromLocalDateTime(entity.getInstallDateTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (entity.getMd5() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMd5());
        }
      }
    };
  }

  @Override
  @Nullable
  public Object save(@NonNull final NuggetModel nugget,
      @NonNull final Continuation<? super Unit> $completion) {
    // performSuspending runs with read-only false and in-transaction true; the return value is
    // Unit or the coroutine suspension marker, as with any suspend function called from Java.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfNuggetModel.insert(_connection, nugget);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @Nullable
  public Object getByNuggetId(@Nullable final String nuggetId,
      @NonNull final Continuation<? super NuggetModel> $completion) {
    final String _sql = "SELECT * FROM nuggets WHERE nuggetId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null id binds NULL, and nuggetId = NULL never matches in SQL, so a null argument
        // always yields a null result.
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        // Indexes are resolved by name because SELECT * fixes no column order; a column missing
        // from the table throws instead of being misread.
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDateTime");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final NuggetModel _result;
        // Only the first row is mapped; no row gives null.
        if (_stmt.step()) {
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstallDateTime);
          }
          // A NULL installDateTime reaches the converter as a null Long, so LocalDateTimeConverter
          // decides what a missing time becomes.
          final LocalDateTime _tmpInstallDateTime = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _result = new NuggetModel(_tmpNuggetId,_tmpInstallDateTime,_tmpMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object getAll(
      @NonNull final Continuation<? super List<NuggetModel>> $completion) {
    // Reads every row with no ORDER BY, so the list order is whatever SQLite returns; an empty
    // table gives an empty list, not null.
    final String _sql = "SELECT * FROM nuggets";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDateTime");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final List<NuggetModel> _result = new ArrayList<NuggetModel>();
        // Each step maps one row with the same null checks as getByNuggetId.
        while (_stmt.step()) {
          final NuggetModel _item;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstallDateTime);
          }
          final LocalDateTime _tmpInstallDateTime = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _item = new NuggetModel(_tmpNuggetId,_tmpInstallDateTime,_tmpMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object getAllS3Keys(
      @NonNull final Continuation<? super List<String>> $completion) {
    // The keys live in nugget_manifest; a nugget without a manifest row adds no key.
    final String _sql = "SELECT b.s3Key FROM nuggets a JOIN nugget_manifest b ON a.nuggetId = b.nuggetId";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        // Each joined row adds one entry, so a nugget with two manifest rows contributes two keys,
        // and a NULL s3Key is added as null.
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @NonNull
  public Flow<NuggetModel> observe(@Nullable final String nuggetId) {
    final String _sql = "SELECT * FROM nuggets WHERE nuggetId = ?";
    // The String array names the tables whose changes re-run the query; only nuggets is listed,
    // and the false argument keeps the query outside a transaction. Each emission is the current
    // row for the id, or null when the row is absent.
    return FlowUtil.createFlow(__db, false, new String[] {"nuggets"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDateTime");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final NuggetModel _result;
        if (_stmt.step()) {
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstallDateTime);
          }
          final LocalDateTime _tmpInstallDateTime = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _result = new NuggetModel(_tmpNuggetId,_tmpInstallDateTime,_tmpMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public Observable<NuggetModel> rxObserve(@Nullable final String nuggetId) {
    final String _sql = "SELECT * FROM nuggets WHERE nuggetId = ?";
    // Uses the same query and mapping as observe, but exposed as an RxJava Observable that RxRoom
    // re-queries when the nuggets table changes.
    return RxRoom.createObservable(__db, false, new String[] {"nuggets"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDateTime");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final NuggetModel _result;
        if (_stmt.step()) {
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstallDateTime);
          }
          final LocalDateTime _tmpInstallDateTime = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _result = new NuggetModel(_tmpNuggetId,_tmpInstallDateTime,_tmpMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Object delete(@Nullable final String nuggetId,
      @NonNull final Continuation<? super Unit> $completion) {
    // Removes the row with this id; a null or unknown id matches nothing, and the single step
    // returns no row count. When a row is removed, active observe and rxObserve streams on nuggets
    // re-run their query.
    final String _sql = "DELETE FROM nuggets WHERE nuggetId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
