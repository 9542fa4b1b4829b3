/*
 * Persists and reads rows of the species_packs table, each holding a species code, lite and
 * extended install times, extracted byte counts, a sounds count and two MD5 strings. Each
 * operation is wrapped in an RxJava type by handing RxRoom a lambda that works on a database
 * connection. Writes pass through one insert adapter that binds eight columns in a fixed order.
 * Each read prepares a statement, looks up its columns by name, maps each row back into a
 * SpeciesPacksModel and closes the statement in a finally block. A single InstantConverter turns
 * install times into stored numbers and back, and several queries join speciesPack, pack and
 * top_likely_species to pick species by the packs they belong to.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.InstantConverter;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * All three fields are final and assigned once, at construction, and every method only reads them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpeciesPacksDao_Impl implements SpeciesPacksDao {
  // Shared by the insert adapter and every read method, so install times are encoded on write and
  // decoded on read by the same instance. The binding code treats a null result from fromInstant
  // as SQL NULL.
  private final InstantConverter __instantConverter = new InstantConverter();

  // The database every RxRoom call runs against; it is the only source of connections in this
  // class.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by save, so the INSERT text and its binding logic
  // live in one place.
  private final EntityInsertAdapter<SpeciesPacksModel> __insertAdapterOfSpeciesPacksModel;

  // Stores the database and builds the insert adapter. The adapter's bind method reads the
  // converter field, which Java initializes from its field initializer before this constructor
  // body runs, so the converter is ready before the first insert.
  public SpeciesPacksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSpeciesPacksModel = new EntityInsertAdapter<SpeciesPacksModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key is
        // deleted and replaced instead of making the insert fail. The eight placeholders follow
        // the column list order, which the bind method below must match index for index.
        return "INSERT OR REPLACE INTO `species_packs` (`speciesCode`,`litePackInstallDateTime`,`litePackExtractedBytes`,`extendedPackInstallDateTime`,`extendedPackExtractedBytes`,`totalSoundsCount`,`litePackMd5`,`extendedPackMd5`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 8 from the entity in the same order as the column list. Object
      // values are checked for null and bound as SQL NULL, while counts are bound directly.
      // Reordering either the column list or these indexes without the other would store values
      // under the wrong columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SpeciesPacksModel entity) {
        // A null text value is bound with bindNull instead of being passed to bindText. The same
        // pattern repeats for the two MD5 columns at indexes 7 and 8.
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSpeciesCode());
        }
        // The Instant goes through the converter first, and a null result becomes SQL NULL, so a
        // pack without an install time is stored as NULL rather than as a number. The extended
        // install time at index 4 follows the same path.
        final Long _tmp = __instantConverter.fromInstant(entity.getLitePackInstallDateTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // Byte counts are bound with bindLong and no null check, so this column never receives SQL
        // NULL from this adapter; index 5 works the same way.
        statement.bindLong(3, entity.getLitePackExtractedBytes());
        final Long _tmp_1 = __instantConverter.fromInstant(entity.getExtendedPackInstallDateTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        statement.bindLong(5, entity.getExtendedPackExtractedBytes());
        // The sounds count is widened to long for bindLong; the read methods narrow it back with
        // an int cast.
        statement.bindLong(6, entity.getTotalSoundsCount());
        if (entity.getLitePackMd5() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLitePackMd5());
        }
        if (entity.getExtendedPackMd5() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getExtendedPackMd5());
        }
      }
    };
  }

  // Inserts or replaces one record. The two flags passed to createCompletable mark the work as a
  // write, not read-only, that runs inside a transaction.
  @Override
  @NonNull
  public Completable save(@NonNull final SpeciesPacksModel record) {
    // The argument is checked when save is called, before the Completable is built. A null record
    // therefore throws at the call site rather than inside the database work.
    if (record == null) throw new NullPointerException();
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __insertAdapterOfSpeciesPacksModel.insert(_connection, record);
      // The lambda must return a value. Unit.INSTANCE carries no data, and the Completable only
      // signals completion or an error.
      return Unit.INSTANCE;
    });
  }

  // Loads the row for one species code. The flags mark the read as read-only and outside a
  // transaction. When no row matches, the lambda returns null, which the Maybe reports as
  // completing empty rather than emitting a value.
  @Override
  @NonNull
  public Maybe<SpeciesPacksModel> getBySpeciesCode(@NonNull final String speciesCode) {
    final String _sql = "SELECT * FROM species_packs WHERE speciesCode = ?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The parameter is declared @NonNull, but the code still binds SQL NULL for a null code.
        // In SQL, speciesCode = NULL is never true, so a null code matches no row.
        int _argIndex = 1;
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        // Columns are located by name in the result of SELECT *, so the mapping does not depend on
        // the table's column order. getColumnIndexOrThrow throws if the result lacks any of the
        // eight columns the model needs.
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final SpeciesPacksModel _result;
        // A single step reads only the first row; if more than one row shares the code, the rest
        // are ignored. A false step means nothing matched and leads to the null result below.
        if (_stmt.step()) {
          final String _tmpSpeciesCode;
          // Each nullable column is checked with isNull before it is read, so a NULL column
          // becomes a Java null rather than whatever the getter returns for NULL.
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          // A NULL install time reaches the converter as a null Long, and the converter decides
          // which Instant, if any, that becomes. A stored number goes back through the same
          // converter that wrote it.
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          // Read without an isNull check because the model takes a primitive long, which cannot
          // hold null.
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          // The stored integer is read as a long and narrowed with an int cast, which keeps only
          // the low 32 bits. For example, a stored 4294967301 (2^32 + 5) comes back as 5.
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          // Arguments go to the model constructor in the same order as the INSERT column list.
          // Swapping two of the same type, such as the two MD5 strings, would still compile and
          // would mix their values up.
          _result = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or the
        // mapping throws. It runs only after the result has been built, so nothing reads the
        // statement afterwards.
        _stmt.close();
      }
    });
  }

  // Watches one species code. The query runs on subscription and again whenever species_packs is
  // reported as changed, and each run maps the first matching row exactly as getBySpeciesCode
  // does.
  @Override
  @NonNull
  public Flowable<SpeciesPacksModel> observeSpeciesContent(@NonNull final String speciesCode) {
    final String _sql = "SELECT * FROM species_packs WHERE speciesCode = ?";
    // Only species_packs is listed, so changes to other tables do not trigger a rerun, and the
    // false flag keeps each rerun outside a transaction. Change tracking works per table, so a
    // change to any row reruns the query, not just a change to this code's row.
    return RxRoom.createFlowable(__db, false, new String[] {"species_packs"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final SpeciesPacksModel _result;
        if (_stmt.step()) {
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _result = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
        } else {
          // This null result is produced when the code has no row, for example after delete has
          // removed it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every row of species_packs. The query has no ORDER BY, so no order is promised. An
  // empty table gives an empty list, not an error.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getAll() {
    final String _sql = "SELECT * FROM species_packs";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        // The list starts empty and gains one model per step, so its size equals the number of
        // rows returned.
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        // step returns true once per row and false after the last one, which ends the loop. Each
        // row is mapped with the same per-column rules as getBySpeciesCode.
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists installed species rows that no speciesPack row references and that are not among the
  // codes in top_likely_species.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getNonRegionalSpeciesPacks() {
    // The LEFT JOIN keeps every species_packs row and fills b with NULLs when speciesPack has no
    // row for that code, so b.speciesCode IS NULL keeps only unreferenced species. Any code with a
    // match is dropped, so the join cannot produce duplicates. Example: with A listed in
    // speciesPack, B not listed, and B absent from top_likely_species, the result is just B. Under
    // SQL rules, a NULL species_code in top_likely_species makes NOT IN unknown for every row,
    // which empties the result.
    final String _sql = "SELECT a.* FROM species_packs a LEFT JOIN speciesPack b ON a.speciesCode = b.speciesCode WHERE b.speciesCode IS NULL AND a.speciesCode NOT IN (SELECT species_code FROM top_likely_species)";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists species whose extended pack has an install time but that belong to no pack flagged as
  // extended or legacy.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getExtendedNonRegionalSpeciesPacks() {
    // The subquery collects every speciesCode linked through speciesPack to a pack with isExtended
    // = 1 or isLegacy = 1. Example: a species with an extended install time that is linked only to
    // packs with both flags 0 is kept, while one linked to any flagged pack is dropped. A row with
    // a NULL extended install time never appears.
    final String _sql = "SELECT a.* FROM species_packs a WHERE a.extendedPackInstallDateTime IS NOT NULL AND a.speciesCode NOT IN (SELECT b.speciesCode FROM speciesPack b INNER JOIN pack c ON b.packId = c.packId WHERE c.isExtended = 1 OR c.isLegacy = 1)";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists installed species rows linked through speciesPack to the given pack id.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getInstalledSpeciesPacksForRegionalPack(
      @NonNull final String regionalPackId) {
    // The comma join with a.speciesCode = b.speciesCode acts as an inner join and has no DISTINCT.
    // Each matching speciesPack row therefore yields one result row, and a species with no
    // speciesPack row for this pack never appears.
    final String _sql = "SELECT a.* FROM species_packs a, speciesPack b WHERE a.speciesCode = b.speciesCode AND b.packId = ?";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds SQL NULL, and b.packId = NULL is never true, so the list comes back
        // empty.
        if (regionalPackId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, regionalPackId);
        }
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists installed species that belong to the given pack and to no other pack, leaving out codes
  // in top_likely_species.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getExclusiveSpeciesPacksForRegionalPack(
      @NonNull final String regionalPackId) {
    // The first SELECT takes rows linked to the pack and not in top_likely_species. EXCEPT then
    // removes any full row that the second SELECT also produces, and that SELECT finds rows linked
    // to any other pack id. Example: X is in packs P1 and P2 and Y only in P1; for P1 the first
    // part gives X and Y, the second gives X, so only Y remains. As a set operation, EXCEPT also
    // drops duplicate rows.
    final String _sql = "SELECT a.* FROM species_packs a, speciesPack b WHERE a.speciesCode = b.speciesCode AND b.packId = ? AND a.speciesCode NOT IN (SELECT species_code FROM top_likely_species)EXCEPT SELECT a.* FROM species_packs a, speciesPack b WHERE a.speciesCode = b.speciesCode AND b.packId != ?";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (regionalPackId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, regionalPackId);
        }
        // Both placeholders take the same id: index 1 for the pack being asked about and index 2
        // for the inequality after EXCEPT. If index 2 were left unbound, SQLite would treat it as
        // NULL, packId != NULL would be unknown, and EXCEPT would remove nothing.
        _argIndex = 2;
        if (regionalPackId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, regionalPackId);
        }
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists species of the given pack that have an extended install time and are not linked to any
  // other pack flagged as extended or legacy. Unlike the non-extended variant, this query does not
  // consult top_likely_species.
  @Override
  @NonNull
  public Single<List<SpeciesPacksModel>> getExclusiveExtendedSpeciesPacksForRegionalPack(
      @NonNull final String regionalPackId) {
    // The INNER JOIN ties each species_packs row to its speciesPack rows for this pack id, and
    // DISTINCT collapses repeats if a species is listed more than once for it. The subquery
    // gathers species of every other pack with isExtended = 1 or isLegacy = 1. Example: Z, with an
    // extended install time, is in P1 and in flagged pack P2. Queried for P1, Z is excluded.
    // Queried for P2, Z is excluded only if P1 is also flagged, because the subquery skips the
    // pack being asked about.
    final String _sql = "SELECT DISTINCT a.* FROM species_packs a INNER JOIN speciesPack b ON a.speciesCode = b.speciesCode WHERE b.packId = ? AND a.extendedPackInstallDateTime IS NOT NULL AND a.speciesCode NOT IN ( SELECT c.speciesCode FROM speciesPack c INNER JOIN pack d ON c.packId = d.packId WHERE (d.isExtended = 1 OR d.isLegacy = 1) AND d.packId != ?)";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (regionalPackId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, regionalPackId);
        }
        // The second placeholder repeats the id so the subquery can skip the pack being asked
        // about. The two binds follow the order of the ? marks in the SQL text.
        _argIndex = 2;
        if (regionalPackId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, regionalPackId);
        }
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speciesCode");
        final int _columnIndexOfLitePackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackInstallDateTime");
        final int _columnIndexOfLitePackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackExtractedBytes");
        final int _columnIndexOfExtendedPackInstallDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackInstallDateTime");
        final int _columnIndexOfExtendedPackExtractedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackExtractedBytes");
        final int _columnIndexOfTotalSoundsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSoundsCount");
        final int _columnIndexOfLitePackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "litePackMd5");
        final int _columnIndexOfExtendedPackMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extendedPackMd5");
        final List<SpeciesPacksModel> _result = new ArrayList<SpeciesPacksModel>();
        while (_stmt.step()) {
          final SpeciesPacksModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final Instant _tmpLitePackInstallDateTime;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLitePackInstallDateTime)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLitePackInstallDateTime);
          }
          _tmpLitePackInstallDateTime = __instantConverter.toInstant(_tmp);
          final long _tmpLitePackExtractedBytes;
          _tmpLitePackExtractedBytes = _stmt.getLong(_columnIndexOfLitePackExtractedBytes);
          final Instant _tmpExtendedPackInstallDateTime;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfExtendedPackInstallDateTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfExtendedPackInstallDateTime);
          }
          _tmpExtendedPackInstallDateTime = __instantConverter.toInstant(_tmp_2);
          final long _tmpExtendedPackExtractedBytes;
          _tmpExtendedPackExtractedBytes = _stmt.getLong(_columnIndexOfExtendedPackExtractedBytes);
          final int _tmpTotalSoundsCount;
          _tmpTotalSoundsCount = (int) (_stmt.getLong(_columnIndexOfTotalSoundsCount));
          final String _tmpLitePackMd5;
          if (_stmt.isNull(_columnIndexOfLitePackMd5)) {
            _tmpLitePackMd5 = null;
          } else {
            _tmpLitePackMd5 = _stmt.getText(_columnIndexOfLitePackMd5);
          }
          final String _tmpExtendedPackMd5;
          if (_stmt.isNull(_columnIndexOfExtendedPackMd5)) {
            _tmpExtendedPackMd5 = null;
          } else {
            _tmpExtendedPackMd5 = _stmt.getText(_columnIndexOfExtendedPackMd5);
          }
          _item = new SpeciesPacksModel(_tmpSpeciesCode,_tmpLitePackInstallDateTime,_tmpLitePackExtractedBytes,_tmpExtendedPackInstallDateTime,_tmpExtendedPackExtractedBytes,_tmpTotalSoundsCount,_tmpLitePackMd5,_tmpExtendedPackMd5);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts every row of species_packs, whatever its install times are.
  @Override
  @NonNull
  public Single<Integer> getCountInstalledSpeciesPacks() {
    final String _sql = "SELECT COUNT(*) FROM species_packs";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // COUNT(*) returns exactly one non-null row, with 0 for an empty table, so in practice the
        // first branch is taken. The null branch only covers a missing row or a NULL first column.
        if (_stmt.step() && !_stmt.isNull(0)) {
          final int _tmp;
          // The long count is narrowed to int, which stays exact for counts below 2^31.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every row with this species code, as a write inside a transaction. A code with no row
  // deletes nothing and still completes normally, and a null code binds SQL NULL and matches no
  // row.
  @Override
  @NonNull
  public Completable delete(@NonNull final String speciesCode) {
    final String _sql = "DELETE FROM species_packs WHERE speciesCode = ?";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (speciesCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, speciesCode);
        }
        // A single step runs the DELETE. It produces no rows, so the return value of step is not
        // checked.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports that no converters have to be supplied from outside. The InstantConverter used here is
  // created by this class in its own field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
