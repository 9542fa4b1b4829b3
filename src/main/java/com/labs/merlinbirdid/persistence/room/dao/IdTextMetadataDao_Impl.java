/*
 * Stores and reads per-locale rows of the id_text_metadata table, each holding a locale text and
 * an update time kept as an integer through InstantConverter. The writes (save, delete and
 * updateDateUpdated) are Kotlin suspend calls run through DBUtil.performSuspending inside a
 * transaction, while findByLocale runs read-only outside one. save goes through the insert adapter
 * built in the constructor; the other methods prepare their own statement and close it in a
 * finally block, so it is released even when binding or stepping throws.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.InstantConverter;
import com.labs.merlinbirdid.persistence.room.model.IdTextMetadataModel;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IdTextMetadataDao_Impl implements IdTextMetadataDao {
  private final RoomDatabase __db;

  // One converter instance is shared by the insert adapter, findByLocale and updateDateUpdated, so
  // both directions of the Instant-to-long mapping use the same object.
  private final InstantConverter __instantConverter = new InstantConverter();

  private final EntityInsertAdapter<IdTextMetadataModel> __insertAdapterOfIdTextMetadataModel;

  public IdTextMetadataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfIdTextMetadataModel = new EntityInsertAdapter<IdTextMetadataModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes save an upsert: a row that would break a uniqueness constraint is
        // deleted and the new row takes its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `id_text_metadata` (`locale`,`date_updated`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final IdTextMetadataModel entity) {
        if (entity.getLocale() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocale());
        }
        // When the converter yields null for the date, the column is stored as NULL rather than a
        // number.
        final Long _tmp = __instantConverter.fromInstant(entity.getDateUpdated());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
      }
    };
  }

  @Override
  @Nullable
  public Object save(@NonNull final IdTextMetadataModel idTextMetadata,
      @NonNull final Continuation<? super Unit> $completion) {
    // The arguments are read-only false and in-transaction true; the method returns either Unit or
    // the coroutine suspension marker, as any suspend function called from Java does.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfIdTextMetadataModel.insert(_connection, idTextMetadata);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @Nullable
  public Object findByLocale(@Nullable final String locale,
      @NonNull final Continuation<? super IdTextMetadataModel> $completion) {
    final String _sql = "SELECT * FROM id_text_metadata WHERE locale = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null locale binds NULL, and because locale = NULL is never true in SQL, the query then
        // finds no row and the result is null.
        if (locale == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, locale);
        }
        // Column positions are looked up by name because SELECT * fixes no order; a column missing
        // from the table throws instead of reading the wrong one.
        final int _columnIndexOfLocale = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locale");
        final int _columnIndexOfDateUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_updated");
        final IdTextMetadataModel _result;
        // Only the first matching row is read; any further rows are ignored.
        if (_stmt.step()) {
          final String _tmpLocale;
          if (_stmt.isNull(_columnIndexOfLocale)) {
            _tmpLocale = null;
          } else {
            _tmpLocale = _stmt.getText(_columnIndexOfLocale);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateUpdated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateUpdated);
          }
          final Instant _tmpDateUpdated = __instantConverter.toInstant(_tmp);
          _result = new IdTextMetadataModel(_tmpLocale,_tmpDateUpdated);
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
  public Object delete(@Nullable final String locale,
      @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM id_text_metadata WHERE locale = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (locale == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, locale);
        }
        // One step runs the DELETE; no count of removed rows is returned, so deleting an absent
        // locale is silent.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object updateDateUpdated(@Nullable final String locale,
      @Nullable final Instant dateUpdated, @NonNull final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE id_text_metadata SET date_updated = ? WHERE locale = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameter 1 is the date and parameter 2 the locale, following the order of the
        // placeholders in the SQL; a locale with no row updates nothing and inserts nothing.
        final Long _tmp = __instantConverter.fromInstant(dateUpdated);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        if (locale == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, locale);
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
