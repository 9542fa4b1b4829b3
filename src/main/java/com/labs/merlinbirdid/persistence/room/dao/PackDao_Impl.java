/*
 * Implements PackDao on a RoomDatabase by turning each call into SQL over the pack, packText,
 * packPartner and speciesPack tables. The constructor sets up the insert, update and shared delete
 * statements once, and each write runs inside its own transaction. Reads take a pooled
 * RoomSQLiteQuery, bind their single string argument through packIdQuery, and map rows in
 * readPacks, readPartners, readTexts or readStrings. Synchronous reads release the query in a
 * finally block. LiveData, Single, Maybe and Flowable reads keep the query for re-runs and release
 * it only when their callable is finalized.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the pack table and the speciesPack, packText and packPartner tables that hang
 * off pack.packId. Deleting a pack removes its rows in the three child tables by cascade.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PackDao_Impl implements PackDao {
  // Every statement here compiles against this database and every transaction is opened on it; all
  // the adapters and shared statements below are bound to this same instance.
  private final RoomDatabase __db;

  // The pack insert shares its bind step with the update adapter through bindPack, so the column
  // order in the two SQL strings must stay in step.
  private final EntityInsertionAdapter<PackModel> __insertionAdapterOfPackModel;

  private final EntityInsertionAdapter<PackTextModel> __insertionAdapterOfPackTextModel;

  private final EntityInsertionAdapter<PackPartnerModel> __insertionAdapterOfPackPartnerModel;

  private final EntityInsertionAdapter<SpeciesPackModel> __insertionAdapterOfSpeciesPackModel;

  private final EntityDeletionOrUpdateAdapter<PackModel> __updateAdapterOfPackModel;

  // Reusable compiled DELETE statements. executeWithPackId acquires one, binds it and hands it
  // back, whereas deleteSpecies compiles fresh SQL each time because its text changes with the
  // input size.
  private final SharedSQLiteStatement __preparedStmtOfDeletePack;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpeciesForPack;

  // One converter serves both bindPack and readPacks, turning Date fields into Long timestamps and
  // back again.
  private final DateConverter __dateConverter = new DateConverter();

  public PackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackModel = new EntityInsertionAdapter<PackModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so a PackModel whose id is still 0 gets no
        // explicit id, while a nonzero id such as 7 is written as 7. OR REPLACE removes any row
        // that conflicts on a unique key before writing the new one.
        return "INSERT OR REPLACE INTO `pack` (`id`,`packId`,`dateInstalled`,`size`,`sizeUncompressed`,`dateAvailable`,`imgUrl`,`isLegacy`,`isExtended`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackModel value) {
        bindPack(stmt, value);
      }
    };
    this.__insertionAdapterOfPackTextModel = new EntityInsertionAdapter<PackTextModel>(__db) {
      @Override
      public String createQuery() {
        // packText has no id column in this statement; all seven values bind straight from the
        // model, and null strings become NULL.
        return "INSERT OR REPLACE INTO `packText` (`locale`,`name`,`description`,`longDescription`,`creditText`,`partnerRecognitionText`,`packId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackTextModel value) {
        bindString(stmt, 1, value.getLocale());
        bindString(stmt, 2, value.getName());
        bindString(stmt, 3, value.getDescription());
        bindString(stmt, 4, value.getLongDescription());
        bindString(stmt, 5, value.getCreditText());
        bindString(stmt, 6, value.getPartnerRecognitionText());
        bindString(stmt, 7, value.getPackId());
      }
    };
    this.__insertionAdapterOfPackPartnerModel = new EntityInsertionAdapter<PackPartnerModel>(__db) {
      @Override
      public String createQuery() {
        // Same nullif(?, 0) rule as for pack, so a partner built with the default id of 0 is
        // stored without an explicit id.
        return "INSERT OR REPLACE INTO `packPartner` (`id`,`name`,`homePageUrl`,`logoUrl`,`packId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackPartnerModel value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getName());
        bindString(stmt, 3, value.getHomePageUrl());
        bindString(stmt, 4, value.getLogoUrl());
        bindString(stmt, 5, value.getPackId());
      }
    };
    this.__insertionAdapterOfSpeciesPackModel = new EntityInsertionAdapter<SpeciesPackModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `speciesPack` (`speciesCode`,`packId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeciesPackModel value) {
        bindString(stmt, 1, value.getSpeciesCode());
        bindString(stmt, 2, value.getPackId());
      }
    };
    this.__updateAdapterOfPackModel = new EntityDeletionOrUpdateAdapter<PackModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by packId, which is bound last at position 10, not by id. Positions 1
        // to 9 reuse bindPack, so id is one of the columns set from the model. OR ABORT makes a
        // constraint clash throw, and the transaction in update then rolls back.
        return "UPDATE OR ABORT `pack` SET `id` = ?,`packId` = ?,`dateInstalled` = ?,`size` = ?,`sizeUncompressed` = ?,`dateAvailable` = ?,`imgUrl` = ?,`isLegacy` = ?,`isExtended` = ? WHERE `packId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackModel value) {
        bindPack(stmt, value);
        bindString(stmt, 10, value.getPackId());
      }
    };
    this.__preparedStmtOfDeletePack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pack WHERE packId = ?";
      }
    };
    this.__preparedStmtOfDeleteSpeciesForPack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the pack's species links and leaves the pack row in place.
        return "DELETE FROM speciesPack WHERE packId = ?";
      }
    };
  }

  @Override
  public void insertPack(final PackModel pack) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns, so an exception skips it and
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackModel.insert(pack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PackModel pack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model and runs the UPDATE; if no row has this packId, nothing changes and
      // no error is raised.
      __updateAdapterOfPackModel.handle(pack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPackText(final PackTextModel... packTexts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element of the varargs array is inserted in turn under one transaction, so a failure
      // partway through leaves none of them stored; insertPartners and insertSpecies follow the
      // same pattern.
      __insertionAdapterOfPackTextModel.insert(packTexts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPartners(final PackPartnerModel... partners) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackPartnerModel.insert(partners);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSpecies(final SpeciesPackModel... species) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeciesPackModel.insert(species);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePack(final String packId) {
    // Delegates to executeWithPackId, which binds packId at position 1 of the shared DELETE.
    executeWithPackId(__preparedStmtOfDeletePack, packId);
  }

  @Override
  public void deleteSpeciesForPack(final String packId) {
    executeWithPackId(__preparedStmtOfDeleteSpeciesForPack, packId);
  }

  @Override
  public void deleteSpecies(final String[] speciesCodes) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the IN list needs one placeholder per code: three codes
    // give IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM speciesPack WHERE speciesCode IN (");
    // A null array throws NullPointerException here, before any SQL is compiled.
    final int _inputSize = speciesCodes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in array order; a null code binds NULL, which no row
    // matches under SQL's IN comparison.
    for (String _item : speciesCodes) {
      bindString(_stmt, _argIndex, _item);
      _argIndex++;
    }
    // The transaction opens only after binding, so if binding throws, the delete never runs.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PackModel>> findAllPacks() {
    // One RoomSQLiteQuery serves every re-run of the LiveData, so it cannot be released here;
    // finalize returns it to the pool once the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pack", 0);
    // The LiveData re-runs the query each time the pack table is invalidated, and false means the
    // callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pack"}, false, new Callable<List<PackModel>>() {
      @Override
      public List<PackModel> call() throws Exception {
        return readPacks(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PackModel> getAllPacks() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pack", 0);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, and the finally block returns the pooled query even
    // when reading throws.
    try {
      return readPacks(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Single<List<String>> getAllPackIds() {
    // Ids come back in ascending id order. readStrings always returns a list, so an empty table
    // makes the Single emit an empty list rather than an error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT packId FROM pack ORDER BY id", 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        return readStrings(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> countPacks() {
    // COUNT(id) always yields one row, which holds 0 for an empty table and 2 for a table with two
    // rows whose id is not NULL. So the null branch and the EmptyResultSetException below only
    // guard a cursor that has no usable first row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM pack", 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          if(_result == null) {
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

  @Override
  public LiveData<PackModel> findByPackId(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM pack WHERE packId = ? LIMIT 1", packId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"pack"}, false, new Callable<PackModel>() {
      @Override
      public PackModel call() throws Exception {
        // LIMIT 1 leaves at most one row, and taking the first element or null means the LiveData
        // holds null while no pack has this packId.
        final List<PackModel> _list = readPacks(_statement);
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PackModel getByPackId(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM pack WHERE packId = ? LIMIT 1", packId);
    __db.assertNotSuspendingTransaction();
    try {
      final List<PackModel> _list = readPacks(_statement);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Maybe<PackModel> getByPackIdRx(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM pack WHERE packId = ? LIMIT 1", packId);
    // Maybe.fromCallable treats a null result as empty, so a missing packId completes the Maybe
    // without a value. The query runs on the subscribing thread and again on every subscription,
    // each time reusing this same statement.
    return Maybe.fromCallable(new Callable<PackModel>() {
      @Override
      public PackModel call() throws Exception {
        final List<PackModel> _list = readPacks(_statement);
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PackModel>> observeByPackId(final String packId) {
    // There is no LIMIT here, so every row with this packId is emitted as a list. The list is
    // re-read whenever pack changes, and an absent pack shows up as an empty list rather than as
    // no emission.
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM pack WHERE packId = ?", packId);
    return RxRoom.createFlowable(__db, false, new String[]{"pack"}, new Callable<List<PackModel>>() {
      @Override
      public List<PackModel> call() throws Exception {
        return readPacks(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PackPartnerModel> getPartners(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM packPartner WHERE packId = ?", packId);
    __db.assertNotSuspendingTransaction();
    try {
      return readPartners(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Maybe<List<PackPartnerModel>> getPartnersRx(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM packPartner WHERE packId = ?", packId);
    // readPartners never returns null, so this Maybe always emits a list, empty when the pack has
    // no partners, and never completes empty; getPackTextRx and getPackSpeciesRx behave the same
    // way.
    return Maybe.fromCallable(new Callable<List<PackPartnerModel>>() {
      @Override
      public List<PackPartnerModel> call() throws Exception {
        return readPartners(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PackTextModel> getPackText(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM packText WHERE packId = ?", packId);
    __db.assertNotSuspendingTransaction();
    try {
      return readTexts(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Maybe<List<PackTextModel>> getPackTextRx(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT * FROM packText WHERE packId = ?", packId);
    return Maybe.fromCallable(new Callable<List<PackTextModel>>() {
      @Override
      public List<PackTextModel> call() throws Exception {
        return readTexts(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getPackSpecies(final String packId) {
    // Returns bare species codes from speciesPack; no ORDER BY is given, so the order is whatever
    // SQLite yields.
    final RoomSQLiteQuery _statement = packIdQuery("SELECT speciesCode FROM speciesPack WHERE packId = ?", packId);
    __db.assertNotSuspendingTransaction();
    try {
      return readStrings(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Maybe<List<String>> getPackSpeciesRx(final String packId) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT speciesCode FROM speciesPack WHERE packId = ?", packId);
    return Maybe.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        return readStrings(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getPacksWithSpecies(final String speciesCode) {
    // packIdQuery only binds one string at position 1, so it serves here for a species code as
    // well.
    final RoomSQLiteQuery _statement = packIdQuery("SELECT packId FROM speciesPack WHERE speciesCode = ?", speciesCode);
    __db.assertNotSuspendingTransaction();
    try {
      return readStrings(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> findPacksWithSpecies(final String speciesCode) {
    final RoomSQLiteQuery _statement = packIdQuery("SELECT packId FROM speciesPack WHERE speciesCode = ?", speciesCode);
    // Watches speciesPack, the only table this query reads, so changes to pack alone do not re-run
    // it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"speciesPack"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        return readStrings(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Positions 1 to 9 follow the column order of both the pack INSERT and the UPDATE SET list, so
  // moving a column in either SQL string means changing this order too. Booleans go in as 1 or 0.
  private void bindPack(final SupportSQLiteStatement stmt, final PackModel value) {
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getPackId());
    // A null Date yields a null timestamp, which bindLong below turns into NULL.
    bindLong(stmt, 3, __dateConverter.dateToTimestamp(value.getDateInstalled()));
    stmt.bindLong(4, value.getSize());
    stmt.bindLong(5, value.getSizeUncompressed());
    bindLong(stmt, 6, __dateConverter.dateToTimestamp(value.getDateAvailable()));
    bindString(stmt, 7, value.getImgUrl());
    stmt.bindLong(8, value.isLegacy() ? 1 : 0);
    stmt.bindLong(9, value.isExtended() ? 1 : 0);
  }

  // Routes null to bindNull instead of passing it on to bindString.
  private static void bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Takes a boxed Long so that a null timestamp can bind as NULL; unboxing a null into
  // stmt.bindLong would throw NullPointerException.
  private static void bindLong(final SupportSQLiteStatement stmt, final int index, final Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  // Acquires, binds and executes inside a transaction, then releases. The release sits in the
  // finally block after endTransaction, so the shared statement goes back for reuse even if the
  // delete throws.
  private void executeWithPackId(final SharedSQLiteStatement statement, final String packId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindString(_stmt, 1, packId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  // Acquires a pooled query sized for one argument and binds it; the caller owns the result and
  // must release it.
  private static RoomSQLiteQuery packIdQuery(final String sql, final String value) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    // A null value binds NULL, and because column = NULL is never true in SQL, every query built
    // here then returns no rows.
    if (value == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, value);
    }
    return _statement;
  }

  // Reads column 0 of each row and keeps NULL cells as null entries. The list is pre-sized to the
  // row count, and it is empty, never null, when nothing matches.
  private List<String> readStrings(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private List<PackModel> readPacks(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so SELECT * works whatever order the table's columns are
      // in; a missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
      final int _cursorIndexOfDateInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "dateInstalled");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSizeUncompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeUncompressed");
      final int _cursorIndexOfDateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAvailable");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfIsLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacy");
      final int _cursorIndexOfIsExtended = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtended");
      final List<PackModel> _result = new ArrayList<PackModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackModel _item = new PackModel();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setPackId(_cursor.isNull(_cursorIndexOfPackId) ? null : _cursor.getString(_cursorIndexOfPackId));
        // A NULL timestamp reaches fromTimestamp as null rather than being read as 0 by getLong.
        _item.setDateInstalled(__dateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfDateInstalled) ? null : _cursor.getLong(_cursorIndexOfDateInstalled)));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setSizeUncompressed(_cursor.getLong(_cursorIndexOfSizeUncompressed));
        _item.setDateAvailable(__dateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfDateAvailable) ? null : _cursor.getLong(_cursorIndexOfDateAvailable)));
        _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
        // Any nonzero stored value reads back as true, which matches the 1 or 0 that bindPack
        // writes.
        _item.setLegacy(_cursor.getInt(_cursorIndexOfIsLegacy) != 0);
        _item.setExtended(_cursor.getInt(_cursorIndexOfIsExtended) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private List<PackPartnerModel> readPartners(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based lookup as readPacks; every text column is null-checked, while id is read
      // with getLong directly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homePageUrl");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
      final List<PackPartnerModel> _result = new ArrayList<PackPartnerModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackPartnerModel _item = new PackPartnerModel();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setHomePageUrl(_cursor.isNull(_cursorIndexOfHomePageUrl) ? null : _cursor.getString(_cursorIndexOfHomePageUrl));
        _item.setLogoUrl(_cursor.isNull(_cursorIndexOfLogoUrl) ? null : _cursor.getString(_cursorIndexOfLogoUrl));
        _item.setPackId(_cursor.isNull(_cursorIndexOfPackId) ? null : _cursor.getString(_cursorIndexOfPackId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private List<PackTextModel> readTexts(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Maps each packText row field by field; every column here is a string and is null-checked
      // before reading.
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
      final int _cursorIndexOfCreditText = CursorUtil.getColumnIndexOrThrow(_cursor, "creditText");
      final int _cursorIndexOfPartnerRecognitionText = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerRecognitionText");
      final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
      final List<PackTextModel> _result = new ArrayList<PackTextModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackTextModel _item = new PackTextModel();
        _item.setLocale(_cursor.isNull(_cursorIndexOfLocale) ? null : _cursor.getString(_cursorIndexOfLocale));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setLongDescription(_cursor.isNull(_cursorIndexOfLongDescription) ? null : _cursor.getString(_cursorIndexOfLongDescription));
        _item.setCreditText(_cursor.isNull(_cursorIndexOfCreditText) ? null : _cursor.getString(_cursorIndexOfCreditText));
        _item.setPartnerRecognitionText(_cursor.isNull(_cursorIndexOfPartnerRecognitionText) ? null : _cursor.getString(_cursorIndexOfPartnerRecognitionText));
        _item.setPackId(_cursor.isNull(_cursorIndexOfPackId) ? null : _cursor.getString(_cursorIndexOfPackId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list because DateConverter is built directly in a field above rather than
  // supplied to this class from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
