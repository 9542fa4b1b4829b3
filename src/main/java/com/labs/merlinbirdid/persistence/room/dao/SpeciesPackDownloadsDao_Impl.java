/*
 * Stores and reads species pack download records in the species_pack_downloads table through
 * Room's runtime helpers. Writes go through one insert adapter built in the constructor, which
 * maps each model field to a statement parameter. Reads map each row back into a
 * SpeciesPackDownloadModel. The two converter fields are shared by both directions: dates travel
 * as Long values and URIs as text. save and delete block the calling thread inside a write
 * transaction, while the three queries return RxJava Maybe or Single sources that run their
 * read-only query when subscribed.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.LocalDateTimeConverter;
import com.labs.merlinbirdid.persistence.room.converter.UriConverter;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeciesPackDownloadsDao_Impl implements SpeciesPackDownloadsDao {
  /**
   * Database every operation runs against; DBUtil and RxRoom take a connection from it for each
   * call.
   */
  private final RoomDatabase __db;

  /**
   * Turns dateTimeCreated into a Long when binding and back into a LocalDateTime when reading, so
   * both directions must agree on its encoding.
   */
  private final LocalDateTimeConverter __localDateTimeConverter = new LocalDateTimeConverter();

  private final UriConverter __uriConverter = new UriConverter();

  /**
   * Built once in the constructor and reused by every save; it supplies the SQL text and the
   * per-field binding.
   */
  private final EntityInsertAdapter<SpeciesPackDownloadModel> __insertAdapterOfSpeciesPackDownloadModel;

  public SpeciesPackDownloadsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSpeciesPackDownloadModel = new EntityInsertAdapter<SpeciesPackDownloadModel>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so a model whose id is still 0 is not
        // written with key 0. OR REPLACE makes SQLite delete any row that conflicts on a unique
        // key before inserting, so saving a model with an existing id overwrites that row.
        return "INSERT OR REPLACE INTO `species_pack_downloads` (`id`,`speciesCode`,`isLitePack`,`isExtendedPack`,`dateTimeCreated`,`md5`,`localUri`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SpeciesPackDownloadModel entity) {
        // Bound as given; nullif in the SQL turns 0 into NULL, e.g. id 0 becomes NULL while id 5
        // stays 5 and replaces row 5.
        statement.bindLong(1, entity.getId());
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
        // SQLite has no boolean type, so the flags are stored as 1 for true and 0 for false; the
        // readers treat any non-zero value as true.
        final int _tmp = entity.isLitePack() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.isExtendedPack() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // A null result from the converter leaves the column NULL, and reading it back passes null
        // into toLocalDateTime.
        final Long _tmp_2 = __localDateTimeConverter.fromLocalDateTime(entity.getDateTimeCreated());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        if (entity.getMd5() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getMd5());
        }
        // The URI is stored as the converter's string form and rebuilt with
        // UriConverter.fromString when read.
        final String _tmp_3 = __uriConverter.fromUri(entity.getLocalUri());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_3);
        }
      }
    };
  }

  @Override
  public long save(final SpeciesPackDownloadModel item) {
    // Rejects a null model before any database work, so no transaction is opened for it.
    if (item == null) throw new NullPointerException();
    // The flags ask for a writable connection inside a transaction; the call waits for the insert
    // and returns the row id that insertAndReturnId reports.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfSpeciesPackDownloadModel.insertAndReturnId(_connection, item);
    });
  }

  @Override
  public Maybe<SpeciesPackDownloadModel> getById(final long id) {
    final String _sql = "SELECT * FROM species_pack_downloads WHERE id = ?";
    // Read-only and outside a transaction; the lambda runs when the Maybe is subscribed, and a
    // null result makes the Maybe complete with no value instead of emitting.
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Column positions are found by name once, before stepping, and the lookup throws if the
        // result has no such column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfIsLitePack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLitePack");
        final int _columnIndexOfIsExtendedPack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExtendedPack");
        final int _columnIndexOfDateTimeCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateTimeCreated");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfLocalUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUri");
        final SpeciesPackDownloadModel _result;
        // Only the first matching row is read; if step finds none, the result is null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final boolean _tmpIsLitePack;
          final int _tmp;
          // Read as a long and narrowed to int before the non-zero test, e.g. a stored 1 gives
          // true and 0 gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsLitePack));
          _tmpIsLitePack = _tmp != 0;
          final boolean _tmpIsExtendedPack;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsExtendedPack));
          _tmpIsExtendedPack = _tmp_1 != 0;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfDateTimeCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDateTimeCreated);
          }
          final LocalDateTime _tmpDateTimeCreated;
          // Called even when the column is NULL, so the converter decides what a missing date
          // becomes.
          _tmpDateTimeCreated = __localDateTimeConverter.toLocalDateTime(_tmp_2);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLocalUri)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLocalUri);
          }
          final Uri _tmpLocalUri;
          // The stored text, or null when the column is NULL, is handed to the converter to
          // rebuild the Uri.
          _tmpLocalUri = __uriConverter.fromString(_tmp_3);
          _result = new SpeciesPackDownloadModel(_tmpId,_tmpSpeciesCode,_tmpIsLitePack,_tmpIsExtendedPack,_tmpDateTimeCreated,_tmpMd5,_tmpLocalUri);
        } else {
          // Returning null here is what lets the Maybe finish empty when no row has this id.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when a column lookup or
        // conversion throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Single<List<SpeciesPackDownloadModel>> getBySpeciesCode(final String speciesCode) {
    // Rows come back highest id first.
    final String _sql = "SELECT * FROM species_pack_downloads WHERE speciesCode = ? ORDER BY id DESC";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null code binds NULL, and speciesCode = NULL is never true in SQL, so the list is then
        // empty.
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfIsLitePack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLitePack");
        final int _columnIndexOfIsExtendedPack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExtendedPack");
        final int _columnIndexOfDateTimeCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateTimeCreated");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfLocalUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUri");
        // The list starts empty, so the Single emits an empty list rather than failing when
        // nothing matches.
        final List<SpeciesPackDownloadModel> _result = new ArrayList<SpeciesPackDownloadModel>();
        while (_stmt.step()) {
          final SpeciesPackDownloadModel _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final boolean _tmpIsLitePack;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsLitePack));
          _tmpIsLitePack = _tmp != 0;
          final boolean _tmpIsExtendedPack;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsExtendedPack));
          _tmpIsExtendedPack = _tmp_1 != 0;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfDateTimeCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDateTimeCreated);
          }
          final LocalDateTime _tmpDateTimeCreated;
          _tmpDateTimeCreated = __localDateTimeConverter.toLocalDateTime(_tmp_2);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLocalUri)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLocalUri);
          }
          final Uri _tmpLocalUri;
          _tmpLocalUri = __uriConverter.fromString(_tmp_3);
          _item = new SpeciesPackDownloadModel(_tmpId,_tmpSpeciesCode,_tmpIsLitePack,_tmpIsExtendedPack,_tmpDateTimeCreated,_tmpMd5,_tmpLocalUri);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Single<List<SpeciesPackDownloadModel>> getAll() {
    // No ORDER BY, so SQLite gives no guarantee about the order of the list.
    final String _sql = "SELECT * FROM species_pack_downloads";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfIsLitePack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLitePack");
        final int _columnIndexOfIsExtendedPack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExtendedPack");
        final int _columnIndexOfDateTimeCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateTimeCreated");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfLocalUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUri");
        final List<SpeciesPackDownloadModel> _result = new ArrayList<SpeciesPackDownloadModel>();
        while (_stmt.step()) {
          final SpeciesPackDownloadModel _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final boolean _tmpIsLitePack;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsLitePack));
          _tmpIsLitePack = _tmp != 0;
          final boolean _tmpIsExtendedPack;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsExtendedPack));
          _tmpIsExtendedPack = _tmp_1 != 0;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfDateTimeCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDateTimeCreated);
          }
          final LocalDateTime _tmpDateTimeCreated;
          _tmpDateTimeCreated = __localDateTimeConverter.toLocalDateTime(_tmp_2);
          final String _tmpMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpMd5 = null;
          } else {
            _tmpMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLocalUri)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLocalUri);
          }
          final Uri _tmpLocalUri;
          _tmpLocalUri = __uriConverter.fromString(_tmp_3);
          _item = new SpeciesPackDownloadModel(_tmpId,_tmpSpeciesCode,_tmpIsLitePack,_tmpIsExtendedPack,_tmpDateTimeCreated,_tmpMd5,_tmpLocalUri);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final long id) {
    final String _sql = "DELETE FROM species_pack_downloads WHERE id = ?";
    // Runs in a write transaction and blocks the caller; the lambda returns null only because
    // DBUtil expects a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the delete; an id with no matching row deletes nothing and raises no
        // error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
