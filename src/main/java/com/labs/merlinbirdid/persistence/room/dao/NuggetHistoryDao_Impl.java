/*
 * Records which nugget was viewed on which date in the nugget_history table of the Room database
 * given to the constructor, and reads or prunes those records. Each method is a suspending call
 * that hands a block to DBUtil.performSuspending, which runs it on a connection and resumes the
 * caller's continuation with the block's result. Dates cross the SQL boundary as Long values from
 * LocalDateConverter, both when binding parameters and when rebuilding models from rows. Writes
 * run writable inside a transaction, and reads run read-only without one.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.LocalDateConverter;
import com.labs.merlinbirdid.persistence.room.model.NuggetHistoryModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NuggetHistoryDao_Impl implements NuggetHistoryDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; it binds the two model fields to the
  // two placeholders in column order.
  private final EntityInsertAdapter<NuggetHistoryModel> __insertAdapterOfNuggetHistoryModel;

  public NuggetHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNuggetHistoryModel = new EntityInsertAdapter<NuggetHistoryModel>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique or primary key of nugget_history
        // overwrite the older row instead of failing the insert.
        return "INSERT OR REPLACE INTO `nugget_history` (`nuggetId`,`dateViewed`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NuggetHistoryModel entity) {
        if (entity.getNuggetId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNuggetId());
        }
        // The column holds whatever Long the converter returns; a null result is bound as SQL
        // NULL, so the bind never fails on a missing date.
        final Long _tmp = LocalDateConverter.localDateToEpoch(entity.getDateViewed());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
      }
    };
  }

  @Override
  public Object insert(final NuggetHistoryModel nugget,
      final Continuation<? super Unit> $completion) {
    // The arguments false, true mean a writable connection inside a transaction, so the insert is
    // committed or dropped as one unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfNuggetHistoryModel.insert(_connection, nugget);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns every history row whose stored value equals the converted date, as a list that is
  // empty when none match.
  @Override
  public Object getByDate(final LocalDate dateViewed,
      final Continuation<? super List<NuggetHistoryModel>> $completion) {
    final String _sql = "SELECT * FROM nugget_history WHERE dateViewed = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // If the converter yields null, NULL is bound, and since dateViewed = NULL is never true
        // in SQL, the result is an empty list.
        final Long _tmp = LocalDateConverter.localDateToEpoch(dateViewed);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // Columns are found by name because SELECT * returns them in table order; a missing column
        // throws here before any row is read.
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfDateViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateViewed");
        final List<NuggetHistoryModel> _result = new ArrayList<NuggetHistoryModel>();
        while (_stmt.step()) {
          final NuggetHistoryModel _item;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final LocalDate _tmpDateViewed;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfDateViewed)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateViewed);
          }
          // A NULL column reaches the converter as a null Long, so the converter decides what
          // date, if any, the model gets.
          _tmpDateViewed = LocalDateConverter.fromLong(_tmp_1);
          _item = new NuggetHistoryModel(_tmpNuggetId,_tmpDateViewed);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Reads the whole table with no filter and no ORDER BY, so list order is whatever SQLite
  // returns.
  @Override
  public Object getAll(final Continuation<? super List<NuggetHistoryModel>> $completion) {
    final String _sql = "SELECT * FROM nugget_history";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfDateViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateViewed");
        final List<NuggetHistoryModel> _result = new ArrayList<NuggetHistoryModel>();
        while (_stmt.step()) {
          final NuggetHistoryModel _item;
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final LocalDate _tmpDateViewed;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateViewed)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateViewed);
          }
          _tmpDateViewed = LocalDateConverter.fromLong(_tmp);
          _item = new NuggetHistoryModel(_tmpNuggetId,_tmpDateViewed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteOldRecords(final LocalDate beforeDate,
      final Continuation<? super Unit> $completion) {
    // Strictly less than, so rows viewed on beforeDate itself are kept; a null bound deletes
    // nothing because a comparison with NULL is never true.
    final String _sql = "DELETE FROM nugget_history WHERE dateViewed < ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _tmp = LocalDateConverter.localDateToEpoch(beforeDate);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // One step runs the DELETE to completion; it yields no rows, so its result is not read.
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
    // LocalDateConverter is called statically here.
    return Collections.emptyList();
  }
}
