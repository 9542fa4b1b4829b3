/*
 * Stores and reads species manifest entries and per-locale manifest metadata in two SQLite tables
 * through Room. Each public method wraps its SQL in a suspending call on the shared database:
 * reads run read-only, and writes run inside a transaction. Two insert adapters, built once in the
 * constructor, bind entity fields to the upsert statements. Both adapters share one
 * InstantConverter that turns the date_updated Instant into a stored long and back. The save
 * method runs the interface's default body inside a single transaction, so everything it does on
 * the database commits or rolls back as one.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.InstantConverter;
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestMetadataModel;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SpeciesManifestDao_Impl implements SpeciesManifestDao {
  // Database every method runs its work against; the connections handed to the adapters and the
  // prepared statements all come from it.
  private final RoomDatabase __db;

  // Upsert adapter for species_manifest rows, built once in the constructor and reused by both
  // insert overloads.
  private final EntityInsertAdapter<SpeciesManifestItemModel> __insertAdapterOfSpeciesManifestItemModel;

  // Upsert adapter for species_manifest_metadata rows; only saveMetadata uses it.
  private final EntityInsertAdapter<SpeciesManifestMetadataModel> __insertAdapterOfSpeciesManifestMetadataModel;

  // One converter shared by both adapters, both reads and updateMetadata, so date_updated is
  // written and read back with the same Instant-to-long mapping.
  private final InstantConverter __instantConverter = new InstantConverter();

  public SpeciesManifestDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSpeciesManifestItemModel = new EntityInsertAdapter<SpeciesManifestItemModel>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes this an upsert: a row that conflicts on a unique or primary key
        // is deleted and the new one is written in its place. The eleven placeholders must stay in
        // the same order as the bind indexes below, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `species_manifest` (`locale`,`species_code`,`lite_s3_key`,`lite_md5`,`lite_uncompressed_size`,`ext_s3_key`,`ext_md5`,`ext_uncompressed_size`,`last_edited_dt`,`captions_json`,`date_updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final SpeciesManifestItemModel entity) {
        // Each nullable text field binds SQL NULL when absent rather than an empty string;
        // placeholder 1 is locale and placeholder 2 is species_code.
        if (entity.getLocale() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocale());
        }
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSpeciesCode());
        }
        if (entity.getLiteS3Key() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLiteS3Key());
        }
        if (entity.getLiteMd5() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLiteMd5());
        }
        // The lite size has no null branch, so it is always stored as a number, unlike the ext
        // size below.
        statement.bindLong(5, entity.getLiteUncompressedSize());
        if (entity.getExtS3Key() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getExtS3Key());
        }
        if (entity.getExtMd5() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getExtMd5());
        }
        // The ext size may be absent, so it can be stored as NULL, which the read path maps back
        // to a null Integer.
        if (entity.getExtUncompressedSize() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getExtUncompressedSize());
        }
        if (entity.getLastEditedDt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getLastEditedDt());
        }
        if (entity.getCaptionsJson() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCaptionsJson());
        }
        // date_updated goes through the converter first, and a null long from it is stored as
        // NULL.
        final Long _tmp = __instantConverter.fromInstant(entity.getDateUpdated());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp);
        }
      }
    };
    this.__insertAdapterOfSpeciesManifestMetadataModel = new EntityInsertAdapter<SpeciesManifestMetadataModel>() {
      @Override
      protected String createQuery() {
        // The three placeholders are locale, date_updated as a long, and taxonomy_version, and
        // they follow the same replace-on-conflict rule as the manifest table.
        return "INSERT OR REPLACE INTO `species_manifest_metadata` (`locale`,`date_updated`,`taxonomy_version`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final SpeciesManifestMetadataModel entity) {
        if (entity.getLocale() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocale());
        }
        // Same converter as the manifest adapter, so both tables store date_updated in one format.
        final Long _tmp = __instantConverter.fromInstant(entity.getDateUpdated());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (entity.getTaxonomyVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTaxonomyVersion());
        }
      }
    };
  }

  @Override
  public Object insert(final SpeciesManifestItemModel item,
      final Continuation<? super Unit> $completion) {
    // Null is rejected before any database work is queued.
    if (item == null) throw new NullPointerException();
    // The flags mark this work as not read-only and run it in a transaction, so the single insert
    // commits on its own.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSpeciesManifestItemModel.insert(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final List<SpeciesManifestItemModel> items,
      final Continuation<? super Unit> $completion) {
    if (items == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The list overload runs the same upsert once per element inside one transaction, so a
      // failure partway through leaves none of the batch written; an empty list writes nothing.
      __insertAdapterOfSpeciesManifestItemModel.insert(_connection, items);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object saveMetadata(final SpeciesManifestMetadataModel metadata,
      final Continuation<? super Unit> $completion) {
    // Null is rejected here too, before the transaction opens.
    if (metadata == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfSpeciesManifestMetadataModel.insert(_connection, metadata);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object save(final String locale, final List<SpeciesManifestItemModel> items,
      final Instant lastUpdated, final String taxonomyVersion, final boolean isOverwriteAll,
      final Continuation<? super Unit> $completion) {
    // The interface's default save body runs inside one transaction. Its result and any exception
    // pass straight back to the caller through the continuation.
    return DBUtil.performInTransactionSuspending(__db, (_cont) -> SpeciesManifestDao.DefaultImpls.save(SpeciesManifestDao_Impl.this, locale, items, lastUpdated, taxonomyVersion, isOverwriteAll, _cont), $completion);
  }

  @Override
  public Object getSpeciesManifestItem(final String locale, final String speciesCode,
      final Continuation<? super SpeciesManifestItemModel> $completion) {
    // Values are bound to the placeholders, not spliced into the text. A null locale or
    // speciesCode binds NULL, and because NULL = NULL is never true in SQL, such a call finds no
    // row and returns null.
    final String _sql = "SELECT * FROM species_manifest WHERE locale = ? AND species_code = ?";
    // Read-only and without a transaction, unlike the write methods.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locale == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locale);
        }
        _argIndex = 2;
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        // Columns are looked up by name in the SELECT * result, so the table's column order does
        // not matter. A missing column throws instead of reading the wrong value.
        final int _columnIndexOfLocale = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locale");
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "species_code");
        final int _columnIndexOfLiteS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lite_s3_key");
        final int _columnIndexOfLiteMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lite_md5");
        final int _columnIndexOfLiteUncompressedSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lite_uncompressed_size");
        final int _columnIndexOfExtS3Key = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ext_s3_key");
        final int _columnIndexOfExtMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ext_md5");
        final int _columnIndexOfExtUncompressedSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ext_uncompressed_size");
        final int _columnIndexOfLastEditedDt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_edited_dt");
        final int _columnIndexOfCaptionsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "captions_json");
        final int _columnIndexOfDateUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_updated");
        final SpeciesManifestItemModel _result;
        // Only the first matching row is read; when nothing matches, the method returns null
        // instead of throwing.
        if (_stmt.step()) {
          final String _tmpLocale;
          if (_stmt.isNull(_columnIndexOfLocale)) {
            _tmpLocale = null;
          } else {
            _tmpLocale = _stmt.getText(_columnIndexOfLocale);
          }
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpLiteS3Key;
          if (_stmt.isNull(_columnIndexOfLiteS3Key)) {
            _tmpLiteS3Key = null;
          } else {
            _tmpLiteS3Key = _stmt.getText(_columnIndexOfLiteS3Key);
          }
          final String _tmpLiteMd5;
          if (_stmt.isNull(_columnIndexOfLiteMd5)) {
            _tmpLiteMd5 = null;
          } else {
            _tmpLiteMd5 = _stmt.getText(_columnIndexOfLiteMd5);
          }
          final int _tmpLiteUncompressedSize;
          // No null check here: SQLite's integer read returns 0 for NULL, and the long is narrowed
          // to int to fit the model.
          _tmpLiteUncompressedSize = (int) (_stmt.getLong(_columnIndexOfLiteUncompressedSize));
          final String _tmpExtS3Key;
          if (_stmt.isNull(_columnIndexOfExtS3Key)) {
            _tmpExtS3Key = null;
          } else {
            _tmpExtS3Key = _stmt.getText(_columnIndexOfExtS3Key);
          }
          final String _tmpExtMd5;
          if (_stmt.isNull(_columnIndexOfExtMd5)) {
            _tmpExtMd5 = null;
          } else {
            _tmpExtMd5 = _stmt.getText(_columnIndexOfExtMd5);
          }
          final Integer _tmpExtUncompressedSize;
          if (_stmt.isNull(_columnIndexOfExtUncompressedSize)) {
            _tmpExtUncompressedSize = null;
          } else {
            // Unlike the lite size, NULL is kept as a null Integer here, and only present values
            // are narrowed to int.
            _tmpExtUncompressedSize = (int) (_stmt.getLong(_columnIndexOfExtUncompressedSize));
          }
          final String _tmpLastEditedDt;
          if (_stmt.isNull(_columnIndexOfLastEditedDt)) {
            _tmpLastEditedDt = null;
          } else {
            _tmpLastEditedDt = _stmt.getText(_columnIndexOfLastEditedDt);
          }
          final String _tmpCaptionsJson;
          if (_stmt.isNull(_columnIndexOfCaptionsJson)) {
            _tmpCaptionsJson = null;
          } else {
            _tmpCaptionsJson = _stmt.getText(_columnIndexOfCaptionsJson);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateUpdated)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateUpdated);
          }
          // The stored long becomes an Instant through the same converter the adapter used to
          // write it; a NULL column reaches the converter as a null Long.
          final Instant _tmpDateUpdated = __instantConverter.toInstant(_tmp);
          _result = new SpeciesManifestItemModel(_tmpLocale,_tmpSpeciesCode,_tmpLiteS3Key,_tmpLiteMd5,_tmpLiteUncompressedSize,_tmpExtS3Key,_tmpExtMd5,_tmpExtUncompressedSize,_tmpLastEditedDt,_tmpCaptionsJson,_tmpDateUpdated);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement whether the read returns or throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object findMetadataByLocale(final String locale,
      final Continuation<? super SpeciesManifestMetadataModel> $completion) {
    // A null locale binds NULL and so matches no row, giving a null result.
    final String _sql = "SELECT * FROM species_manifest_metadata WHERE locale = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locale == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locale);
        }
        final int _columnIndexOfLocale = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locale");
        final int _columnIndexOfDateUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_updated");
        final int _columnIndexOfTaxonomyVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomy_version");
        final SpeciesManifestMetadataModel _result;
        // At most one row is read; no match gives null.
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
          final String _tmpTaxonomyVersion;
          if (_stmt.isNull(_columnIndexOfTaxonomyVersion)) {
            _tmpTaxonomyVersion = null;
          } else {
            _tmpTaxonomyVersion = _stmt.getText(_columnIndexOfTaxonomyVersion);
          }
          // Field order in this constructor call must match the model's constructor, not the
          // column order in the table.
          _result = new SpeciesManifestMetadataModel(_tmpLocale,_tmpDateUpdated,_tmpTaxonomyVersion);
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
  public Object delete(final String locale, final String speciesCode,
      final Continuation<? super Unit> $completion) {
    // Removes the rows matching both keys. When none match, the statement finishes with no effect
    // and no error.
    final String _sql = "DELETE FROM species_manifest WHERE locale = ? AND species_code = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locale == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locale);
        }
        _argIndex = 2;
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        // A DELETE yields no result rows, so one step runs it to completion and its return value
        // is not needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object delete(final String locale, final Continuation<? super Unit> $completion) {
    // Clears every manifest row for one locale. The metadata table is not touched here.
    final String _sql = "DELETE FROM species_manifest WHERE locale = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locale == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locale);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateMetadata(final String locale, final Instant dateUpdated,
      final String taxonomyVersion, final Continuation<? super Unit> $completion) {
    // Unlike saveMetadata, this only changes an existing row: with no row for the locale it writes
    // nothing and does not create one. The placeholder order is date, version, locale, matching
    // the bind indexes below.
    final String _sql = "UPDATE species_manifest_metadata SET date_updated = ?, taxonomy_version = ? WHERE locale = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The Instant is converted before binding, so a null dateUpdated stores NULL.
        final Long _tmp = __instantConverter.fromInstant(dateUpdated);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (taxonomyVersion == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taxonomyVersion);
        }
        _argIndex = 3;
        if (locale == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locale);
        }
        // One step executes the UPDATE; the number of rows it changed is not read or returned.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list: no converter is supplied from outside, since the InstantConverter used
  // here is created by this class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
