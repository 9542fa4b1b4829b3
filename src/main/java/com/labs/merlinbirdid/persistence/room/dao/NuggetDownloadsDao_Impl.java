/*
 * Records downloads in the nugget_downloads table: each row has a numeric id, the nugget id, a
 * creation time kept as a long through LocalDateTimeConverter, an md5 text and a local Uri kept as
 * text through UriConverter. save inserts through an adapter built in the constructor and hands
 * back the row id, getById and getByNuggetId map rows back into NuggetDownloadModel, and delete
 * removes rows by id. Every call is a suspend function run through DBUtil.performSuspending, with
 * writes inside a transaction and reads read-only outside one, and each prepared statement is
 * closed in a finally block.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.LocalDateTimeConverter;
import com.labs.merlinbirdid.persistence.room.converter.UriConverter;
import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NuggetDownloadsDao_Impl implements NuggetDownloadsDao {
  private final RoomDatabase __db;

  // Both converters are single instances shared by the insert adapter and the two readers, so
  // values round-trip through the same mappings.
  private final LocalDateTimeConverter __localDateTimeConverter = new LocalDateTimeConverter();

  private final UriConverter __uriConverter = new UriConverter();

  private final EntityInsertAdapter<NuggetDownloadModel> __insertAdapterOfNuggetDownloadModel;

  public NuggetDownloadsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNuggetDownloadModel = new EntityInsertAdapter<NuggetDownloadModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the id column receives NULL rather than 0,
        // while any nonzero id is written as given and, with OR REPLACE, replaces a row that
        // conflicts with it on a unique key. For example, id 0 is sent as NULL and id 4 is sent as
        // 4.
        return "INSERT OR REPLACE INTO `nugget_downloads` (`id`,`nuggetId`,`dateTimeCreated`,`md5`,`localUri`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NuggetDownloadModel entity) {
        // The id is a primitive long, so it is bound directly with no null branch; placeholders 2
        // to 5 follow the column list and take NULL for null fields or null converter results.
        statement.bindLong(1, entity.getId());
        if (entity.getNuggetId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNuggetId());
        }
        final Long _tmp = __localDateTimeConverter.fromLocalDateTime(entity.getDateTimeCreated());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getMd5() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMd5());
        }
        final String _tmp_1 = __uriConverter.fromUri(entity.getLocalUri());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
      }
    };
  }

  @Override
  @Nullable
  public Object save(@NonNull final NuggetDownloadModel item,
      @NonNull final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // insertAndReturnId gives back the SQLite rowid of the inserted row, which is how a caller
      // learns the id stored for a model saved with id 0.
      return __insertAdapterOfNuggetDownloadModel.insertAndReturnId(_connection, item);
    }, $completion);
  }

  @Override
  @Nullable
  public Object getById(final long id,
      @NonNull final Continuation<? super NuggetDownloadModel> $completion) {
    final String _sql = "SELECT * FROM nugget_downloads WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The id is bound as a long; an id with no row returns null.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Columns are found by name because SELECT * fixes no order; a column missing from the
        // table throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfDateTimeCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateTimeCreated");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfLocalUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUri");
        final NuggetDownloadModel _result;
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final LocalDateTime _tmpDateTimeCreated;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateTimeCreated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateTimeCreated);
          }
          _tmpDateTimeCreated = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final Uri _tmpLocalUri;
          final String _tmp_1;
          // The Uri is read as text and passed through UriConverter.fromString even when the
          // column is NULL, so the converter decides what a missing Uri becomes.
          if (_stmt.isNull(_columnIndexOfLocalUri)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocalUri);
          }
          _tmpLocalUri = __uriConverter.fromString(_tmp_1);
          _result = new NuggetDownloadModel(_tmpId,_tmpNuggetId,_tmpDateTimeCreated,_tmpMd5,_tmpLocalUri);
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
  public Object getByNuggetId(@Nullable final String nuggetId,
      @NonNull final Continuation<? super List<NuggetDownloadModel>> $completion) {
    // ORDER BY id DESC puts the highest ids first: rows with ids 3, 9 and 5 come back as 9, 5, 3.
    // A null nuggetId matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM nugget_downloads WHERE nuggetId = ? ORDER BY id DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (nuggetId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, nuggetId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNuggetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nuggetId");
        final int _columnIndexOfDateTimeCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateTimeCreated");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfLocalUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUri");
        final List<NuggetDownloadModel> _result = new ArrayList<NuggetDownloadModel>();
        // Each row is mapped with the same steps as getById and appended in query order.
        while (_stmt.step()) {
          final NuggetDownloadModel _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpNuggetId;
          if (_stmt.isNull(_columnIndexOfNuggetId)) {
            _tmpNuggetId = null;
          } else {
            _tmpNuggetId = _stmt.getText(_columnIndexOfNuggetId);
          }
          final LocalDateTime _tmpDateTimeCreated;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateTimeCreated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateTimeCreated);
          }
          _tmpDateTimeCreated = __localDateTimeConverter.toLocalDateTime(_tmp);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final Uri _tmpLocalUri;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfLocalUri)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocalUri);
          }
          _tmpLocalUri = __uriConverter.fromString(_tmp_1);
          _item = new NuggetDownloadModel(_tmpId,_tmpNuggetId,_tmpDateTimeCreated,_tmpMd5,_tmpLocalUri);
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
  public Object delete(final long id, @NonNull final Continuation<? super Unit> $completion) {
    // Deletes rows with this id; an unknown id changes nothing, and the single step reports no
    // count.
    final String _sql = "DELETE FROM nugget_downloads WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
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
