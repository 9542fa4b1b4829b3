/*
 * Implements TaxonomyDao over a Room database, mapping taxon, taxon code, localized name and
 * installed taxonomy version rows to and from model objects. Writes go through insertion adapters
 * or shared DELETE statements, and each call runs in its own transaction, so a failure rolls that
 * whole call back. Reads come in three shapes. Synchronous methods query, map and release the
 * pooled statement at once. LiveData methods have a callable that the invalidation tracker re-runs
 * whenever a listed table changes, and RxJava Maybe methods run their query on subscription.
 * Several reads join the single newest birdOfTheDayHistory row to fill dateBotd, and join
 * lifelist, groupName or localizedTaxon rows to fill observation, group and name fields.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.InstalledTaxonomyVersionModel;
import com.labs.merlinbirdid.persistence.room.model.LocalizedTaxonModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonCodeModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonModel;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance holds one database plus the insert and delete helpers built in the constructor,
 * and reuses them across calls; the pooled query objects for reads are acquired separately on
 * every call.
 */
public final class TaxonomyDao_Impl implements TaxonomyDao {
  /**
   * The database every statement runs against; its beginTransaction and endTransaction calls
   * bracket each write and the transactional read in findAllTaxa.
   */
  private final RoomDatabase __db;

  /**
   * Holds the taxon INSERT and binds one TaxonModel per row; the taxonCode, localizedTaxon and
   * version adapters below work the same way for their own tables.
   */
  private final EntityInsertionAdapter<TaxonModel> __insertionAdapterOfTaxonModel;

  private final EntityInsertionAdapter<TaxonCodeModel> __insertionAdapterOfTaxonCodeModel;

  private final EntityInsertionAdapter<LocalizedTaxonModel> __insertionAdapterOfLocalizedTaxonModel;

  private final EntityInsertionAdapter<InstalledTaxonomyVersionModel> __insertionAdapterOfInstalledTaxonomyVersionModel;

  /**
   * The four shared DELETE statements are compiled on first use and reused; each delete method
   * acquires one and must release it so later calls can take the cached statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTaxa;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTaxonCodes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalizedTaxa;

  private final SharedSQLiteStatement __preparedStmtOfClearInstalledTaxonomyVersion;

  /**
   * Turns the nullable Long obsDt column into the model's value in findBySpeciesCodes, the only
   * read that uses it.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Only builds the adapters and statement holders; no SQL is compiled or run until a method first
   * uses them.
   */
  public TaxonomyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaxonModel = new EntityInsertionAdapter<TaxonModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 reach SQLite as NULL, so a TaxonModel whose id was never
        // set is not stored with a literal 0 key; OR ABORT makes a constraint conflict throw,
        // which rolls back the enclosing transaction in insertTaxa.
        return "INSERT OR ABORT INTO `taxon` (`id`,`speciesCode`,`taxonOrder`,`category`,`scientificName`,`groupId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaxonModel value) {
        // Parameter indexes 1 to 6 follow the column list in createQuery, so reordering one side
        // without the other stores values in the wrong columns. Null strings bind as SQL NULL,
        // while taxonOrder and groupId have no null branch.
        stmt.bindLong(1, value.getId());
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeciesCode());
        }
        stmt.bindDouble(3, value.getTaxonOrder());
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        if (value.getScientificName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScientificName());
        }
        stmt.bindLong(6, value.getGroupId());
      }
    };
    this.__insertionAdapterOfTaxonCodeModel = new EntityInsertionAdapter<TaxonCodeModel>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as taxon rows: an id of 0 is inserted as NULL.
        return "INSERT OR ABORT INTO `taxonCode` (`id`,`speciesCode`,`code`,`banding`,`scientific`,`common`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaxonCodeModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpeciesCode());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        // The three flags are stored as integers, true as 1 and false as 0; a code flagged only as
        // banding gives the values 1, 0, 0 in columns 4 to 6.
        final int _tmp;
        _tmp = value.isBanding() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isScientific() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isCommon() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
      }
    };
    this.__insertionAdapterOfLocalizedTaxonModel = new EntityInsertionAdapter<LocalizedTaxonModel>(__db) {
      @Override
      public String createQuery() {
        // There is no id column or nullif here, so the four bound values are the whole row; OR
        // ABORT still throws on any constraint conflict.
        return "INSERT OR ABORT INTO `localizedTaxon` (`speciesCode`,`locale`,`commonName`,`commonNameAscii`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalizedTaxonModel value) {
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSpeciesCode());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocale());
        }
        if (value.getCommonName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCommonName());
        }
        if (value.getCommonNameAscii() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommonNameAscii());
        }
      }
    };
    this.__insertionAdapterOfInstalledTaxonomyVersionModel = new EntityInsertionAdapter<InstalledTaxonomyVersionModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE, unlike the other inserts: when the new row clashes with an existing one on a
        // unique key, the old row is removed and the new one written, so a duplicate does not
        // throw as it does for the other tables.
        return "INSERT OR REPLACE INTO `installed_taxonomy_version` (`id`,`version`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstalledTaxonomyVersionModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
      }
    };
    // Each DELETE has no WHERE clause and empties its whole table; with no parameters, the same
    // compiled statement can be reused unchanged.
    this.__preparedStmtOfDeleteAllTaxa = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM taxon";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTaxonCodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM taxonCode";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLocalizedTaxa = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localizedTaxon";
        return _query;
      }
    };
    this.__preparedStmtOfClearInstalledTaxonomyVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM installed_taxonomy_version";
        return _query;
      }
    };
  }

  @Override
  public void insertTaxa(final TaxonModel... taxonModels) {
    // Room check that throws when this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All varargs rows go in inside one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the earlier rows of the
    // same call as well. An empty array commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaxonModel.insert(taxonModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTaxonCodes(final TaxonCodeModel... taxonCodeModels) {
    // Same all-or-nothing transaction as insertTaxa, for taxonCode rows.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaxonCodeModel.insert(taxonCodeModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocalizedTaxa(final LocalizedTaxonModel... localizedTaxa) {
    // Same all-or-nothing transaction as insertTaxa, for localizedTaxon rows.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalizedTaxonModel.insert(localizedTaxa);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertInstalledTaxonomyVersion(final InstalledTaxonomyVersionModel version) {
    // Writes a single row, and the adapter's OR REPLACE turns a key clash into a replacement, so
    // the rollback path here is taken only for other errors.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInstalledTaxonomyVersionModel.insert(version);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllTaxa() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released only after
    // endTransaction, in finally, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTaxa.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is discarded; an already
      // empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTaxa.release(_stmt);
    }
  }

  @Override
  public void deleteAllTaxonCodes() {
    __db.assertNotSuspendingTransaction();
    // Independent of deleteAllTaxa: emptying taxon, taxonCode and localizedTaxon takes three
    // separate calls, each committing on its own unless an outer transaction is open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTaxonCodes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTaxonCodes.release(_stmt);
    }
  }

  @Override
  public void deleteAllLocalizedTaxa() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release sequence as deleteAllTaxa, for localizedTaxon.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalizedTaxa.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocalizedTaxa.release(_stmt);
    }
  }

  @Override
  public void clearInstalledTaxonomyVersion() {
    __db.assertNotSuspendingTransaction();
    // Removes every stored version, after which getInstalledTaxonomyVersion completes empty.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearInstalledTaxonomyVersion.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearInstalledTaxonomyVersion.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TaxonModel>> findAllTaxa() {
    final String _sql = "SELECT * FROM taxon";
    // Takes no arguments. The pooled query is kept for the life of the LiveData and released only
    // in the callable's finalize, because call re-runs it each time the taxon table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only taxon is observed, so changes to other tables do not refresh this list. The true flag
    // marks the query as transactional, matching the begin and end pair inside call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon"}, true, new Callable<List<TaxonModel>>() {
      @Override
      public List<TaxonModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Columns are looked up by name because SELECT * returns them in table order; a
            // renamed or removed column makes getColumnIndexOrThrow throw on every run.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
            final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrder");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientificName");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<TaxonModel> _result = new ArrayList<TaxonModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TaxonModel _item;
              _item = new TaxonModel();
              final long _tmpId;
              // id, taxonOrder and groupId are read without an isNull check, unlike the string
              // columns, which are set to null when the column is NULL.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpSpeciesCode;
              if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _tmpSpeciesCode = null;
              } else {
                _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
              }
              _item.setSpeciesCode(_tmpSpeciesCode);
              final double _tmpTaxonOrder;
              _tmpTaxonOrder = _cursor.getDouble(_cursorIndexOfTaxonOrder);
              _item.setTaxonOrder(_tmpTaxonOrder);
              final String _tmpCategory;
              if (_cursor.isNull(_cursorIndexOfCategory)) {
                _tmpCategory = null;
              } else {
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
              }
              _item.setCategory(_tmpCategory);
              final String _tmpScientificName;
              if (_cursor.isNull(_cursorIndexOfScientificName)) {
                _tmpScientificName = null;
              } else {
                _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
              }
              _item.setScientificName(_tmpScientificName);
              final int _tmpGroupId;
              _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped; an exception while mapping leaves
            // the transaction unmarked, so endTransaction rolls it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only once the callable is garbage collected, since the LiveData
        // may run call again at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BirdData>> findBySpeciesCodes(final String[] speciesCode,
      final String username) {
    // The SQL is built on each call because the IN list needs one placeholder per species code;
    // username is the first parameter and the codes follow. For three codes the text ends IN
    // (?,?,?), argCount is 4, username binds at 1 and the codes at 2, 3 and 4.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // botd is the single newest birdOfTheDayHistory row by dateDisplayed, so dateBotd is non-null
    // for at most the one species shown last. Both joins are outer, so a taxon with no lifelist
    // entry for this username still appears with NULL obsDt and locationName, and each matching
    // lifelist row yields its own output row.
    _stringBuilder.append("SELECT a.speciesCode, a.groupId, a.taxonOrder, a.scientificName, b.obsDt, b.locationName, botd.dateDisplayed as dateBotd FROM taxon a LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as b ON b.speciesCode = a.speciesCode AND b.username = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE a.speciesCode IN (");
    // With an empty array no placeholders are appended and argCount is 1, leaving only the
    // username parameter.
    final int _inputSize = speciesCode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null username binds NULL, and b.username = NULL is never true in SQL, so every lifelist
    // column then comes back NULL.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    for (String _item : speciesCode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Refreshes when taxon, birdOfTheDayHistory or lifelist changes; the false flag means call
    // runs without the transaction used by findAllTaxa.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon","birdOfTheDayHistory","lifelist"}, false, new Callable<List<BirdData>>() {
      @Override
      public List<BirdData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BirdData> _result = new ArrayList<BirdData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BirdData _item_1;
            _item_1 = new BirdData();
            final String _tmpSpeciesCode;
            // Columns are read by position, 0 to 6, in the SELECT's order: speciesCode, groupId,
            // taxonOrder, scientificName, obsDt, locationName, dateBotd. Editing the SELECT list
            // means updating these indexes.
            if (_cursor.isNull(0)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(0);
            }
            _item_1.setSpeciesCode(_tmpSpeciesCode);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(1);
            _item_1.setGroupId(_tmpGroupId);
            final double _tmpTaxonOrder;
            _tmpTaxonOrder = _cursor.getDouble(2);
            _item_1.setTaxonOrder(_tmpTaxonOrder);
            final String _tmpScientificName;
            if (_cursor.isNull(3)) {
              _tmpScientificName = null;
            } else {
              _tmpScientificName = _cursor.getString(3);
            }
            _item_1.setScientificName(_tmpScientificName);
            final Long _tmp;
            // obsDt is read as a nullable Long and passed through __dateConverter, so a NULL from
            // the outer join reaches fromTimestamp as null.
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(4);
            }
            _item_1.setObsDt(__dateConverter.fromTimestamp(_tmp));
            final String _tmpLocationName;
            if (_cursor.isNull(5)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(5);
            }
            _item_1.setLocationName(_tmpLocationName);
            // dateBotd stays a raw Long on the model and does not go through the converter as
            // obsDt does.
            final Long _tmpDateBotd;
            if (_cursor.isNull(6)) {
              _tmpDateBotd = null;
            } else {
              _tmpDateBotd = _cursor.getLong(6);
            }
            _item_1.setDateBotd(_tmpDateBotd);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as in findAllTaxa, since the LiveData may re-run this query at any
        // time.
        _statement.release();
      }
    });
  }

  @Override
  public String getCommonName(final String speciesCode, final String locale) {
    // Synchronous lookup on the calling thread; the pooled query is released in the finally block
    // right after the single read.
    final String _sql = "SELECT a.commonName FROM localizedTaxon a WHERE a.speciesCode = ? AND a.locale = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is used. If no row matches the code and locale, or its commonName is
      // NULL, the result is null, so a caller cannot tell the two cases apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BirdData getBird(final String speciesCode, final String locale) {
    // taxon and groupName are inner-joined through the WHERE clause, so a species whose group has
    // no name row for the given locale returns no row, and getBird returns null. b.name is aliased
    // to groupName so that the name-based lookup below finds it.
    final String _sql = "SELECT a.*, b.name as groupName, botd.dateDisplayed as dateBotd FROM taxon a, groupName b LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = ? AND a.groupId = b.groupId AND b.locale = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Not every column of a.* is mapped: id and category are in the cursor but never copied into
      // BirdData.
      final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
      final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrder");
      final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientificName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBotd");
      final BirdData _result;
      // Only the first row becomes a BirdData; when no row comes back the result is null.
      if(_cursor.moveToFirst()) {
        _result = new BirdData();
        final String _tmpSpeciesCode;
        if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
          _tmpSpeciesCode = null;
        } else {
          _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
        }
        _result.setSpeciesCode(_tmpSpeciesCode);
        final double _tmpTaxonOrder;
        _tmpTaxonOrder = _cursor.getDouble(_cursorIndexOfTaxonOrder);
        _result.setTaxonOrder(_tmpTaxonOrder);
        final String _tmpScientificName;
        if (_cursor.isNull(_cursorIndexOfScientificName)) {
          _tmpScientificName = null;
        } else {
          _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
        }
        _result.setScientificName(_tmpScientificName);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final Long _tmpDateBotd;
        if (_cursor.isNull(_cursorIndexOfDateBotd)) {
          _tmpDateBotd = null;
        } else {
          _tmpDateBotd = _cursor.getLong(_cursorIndexOfDateBotd);
        }
        _result.setDateBotd(_tmpDateBotd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<BirdData> findBirdName(final String speciesCode, final String locale) {
    // Joins localizedTaxon instead of groupName, so the result carries commonName and
    // commonNameAscii but no groupName. A species without a name in the locale yields no row, and
    // the LiveData value is then null.
    final String _sql = "SELECT a.*, b.commonName, b.commonNameAscii, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon b LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = b.speciesCode AND a.speciesCode = ? AND b.locale = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    // Observes taxon, localizedTaxon and birdOfTheDayHistory, so a new bird of the day or reloaded
    // names refresh the value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon","localizedTaxon","birdOfTheDayHistory"}, false, new Callable<BirdData>() {
      @Override
      public BirdData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrder");
          final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientificName");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "commonName");
          final int _cursorIndexOfCommonNameAscii = CursorUtil.getColumnIndexOrThrow(_cursor, "commonNameAscii");
          final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBotd");
          final BirdData _result;
          // Only the first row is used; an unmatched code or locale posts null, not an error.
          if(_cursor.moveToFirst()) {
            _result = new BirdData();
            final String _tmpSpeciesCode;
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
            }
            _result.setSpeciesCode(_tmpSpeciesCode);
            final double _tmpTaxonOrder;
            _tmpTaxonOrder = _cursor.getDouble(_cursorIndexOfTaxonOrder);
            _result.setTaxonOrder(_tmpTaxonOrder);
            final String _tmpScientificName;
            if (_cursor.isNull(_cursorIndexOfScientificName)) {
              _tmpScientificName = null;
            } else {
              _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
            }
            _result.setScientificName(_tmpScientificName);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final String _tmpCommonName;
            if (_cursor.isNull(_cursorIndexOfCommonName)) {
              _tmpCommonName = null;
            } else {
              _tmpCommonName = _cursor.getString(_cursorIndexOfCommonName);
            }
            _result.setCommonName(_tmpCommonName);
            final String _tmpCommonNameAscii;
            if (_cursor.isNull(_cursorIndexOfCommonNameAscii)) {
              _tmpCommonNameAscii = null;
            } else {
              _tmpCommonNameAscii = _cursor.getString(_cursorIndexOfCommonNameAscii);
            }
            _result.setCommonNameAscii(_tmpCommonNameAscii);
            final Long _tmpDateBotd;
            if (_cursor.isNull(_cursorIndexOfDateBotd)) {
              _tmpDateBotd = null;
            } else {
              _tmpDateBotd = _cursor.getLong(_cursorIndexOfDateBotd);
            }
            _result.setDateBotd(_tmpDateBotd);
          } else {
            _result = null;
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
  public Maybe<BirdData> rxFindBirdName(final String speciesCode, final String locale) {
    // Combines both joins. localizedTaxon is filtered by locale, but groupName c is matched on
    // groupId alone with no locale condition, so several group name rows can match, and the
    // cursor's first row decides which groupName is returned.
    final String _sql = "SELECT a.*, b.commonName, b.commonNameAscii, c.name as groupName, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon b, groupName c LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = b.speciesCode AND a.groupId = c.groupId AND a.speciesCode = ? AND b.locale = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    // Nothing runs until subscription, and the query then executes on the subscribing thread. A
    // null return from call makes the Maybe complete empty instead of emitting, so an unknown
    // species gives onComplete rather than an error.
    return Maybe.fromCallable(new Callable<BirdData>() {
      @Override
      public BirdData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrder");
          final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientificName");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "commonName");
          final int _cursorIndexOfCommonNameAscii = CursorUtil.getColumnIndexOrThrow(_cursor, "commonNameAscii");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBotd");
          final BirdData _result;
          if(_cursor.moveToFirst()) {
            _result = new BirdData();
            final String _tmpSpeciesCode;
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
            }
            _result.setSpeciesCode(_tmpSpeciesCode);
            final double _tmpTaxonOrder;
            _tmpTaxonOrder = _cursor.getDouble(_cursorIndexOfTaxonOrder);
            _result.setTaxonOrder(_tmpTaxonOrder);
            final String _tmpScientificName;
            if (_cursor.isNull(_cursorIndexOfScientificName)) {
              _tmpScientificName = null;
            } else {
              _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
            }
            _result.setScientificName(_tmpScientificName);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final String _tmpCommonName;
            if (_cursor.isNull(_cursorIndexOfCommonName)) {
              _tmpCommonName = null;
            } else {
              _tmpCommonName = _cursor.getString(_cursorIndexOfCommonName);
            }
            _result.setCommonName(_tmpCommonName);
            final String _tmpCommonNameAscii;
            if (_cursor.isNull(_cursorIndexOfCommonNameAscii)) {
              _tmpCommonNameAscii = null;
            } else {
              _tmpCommonNameAscii = _cursor.getString(_cursorIndexOfCommonNameAscii);
            }
            _result.setCommonNameAscii(_tmpCommonNameAscii);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _result.setGroupName(_tmpGroupName);
            final Long _tmpDateBotd;
            if (_cursor.isNull(_cursorIndexOfDateBotd)) {
              _tmpDateBotd = null;
            } else {
              _tmpDateBotd = _cursor.getLong(_cursorIndexOfDateBotd);
            }
            _result.setDateBotd(_tmpDateBotd);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query outlives each subscription so the same Maybe can be subscribed again; it
        // returns to the pool only when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BirdData>> findBirdNames(final String[] speciesCode, final String locale) {
    // Parameter order is the reverse of findBySpeciesCodes: the codes come first and locale last.
    // For two codes the text ends IN (?,?) AND b.locale = ?, argCount is 3, the codes bind at 1
    // and 2, and locale binds at 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT a.*, b.commonName, b.commonNameAscii, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon b LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = b.speciesCode AND a.speciesCode IN (");
    final int _inputSize = speciesCode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND b.locale = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null entries bind NULL, and speciesCode IN (NULL) never matches, so they add no rows.
    for (String _item : speciesCode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Set from the input size rather than carried over from the loop; both give n + 1 once all n
    // codes are bound.
    _argIndex = 1 + _inputSize;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    // Observes the same three tables as findBirdName; the statement keeps its bound codes and
    // locale for every re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon","localizedTaxon","birdOfTheDayHistory"}, false, new Callable<List<BirdData>>() {
      @Override
      public List<BirdData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrder");
          final int _cursorIndexOfScientificName = CursorUtil.getColumnIndexOrThrow(_cursor, "scientificName");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "commonName");
          final int _cursorIndexOfCommonNameAscii = CursorUtil.getColumnIndexOrThrow(_cursor, "commonNameAscii");
          final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBotd");
          // One BirdData per joined row. Codes with no name in the locale are missing from the
          // list, and with no ORDER BY the order is whatever SQLite returns, not the order of the
          // input array.
          final List<BirdData> _result = new ArrayList<BirdData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BirdData _item_1;
            _item_1 = new BirdData();
            final String _tmpSpeciesCode;
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
            }
            _item_1.setSpeciesCode(_tmpSpeciesCode);
            final double _tmpTaxonOrder;
            _tmpTaxonOrder = _cursor.getDouble(_cursorIndexOfTaxonOrder);
            _item_1.setTaxonOrder(_tmpTaxonOrder);
            final String _tmpScientificName;
            if (_cursor.isNull(_cursorIndexOfScientificName)) {
              _tmpScientificName = null;
            } else {
              _tmpScientificName = _cursor.getString(_cursorIndexOfScientificName);
            }
            _item_1.setScientificName(_tmpScientificName);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item_1.setGroupId(_tmpGroupId);
            final String _tmpCommonName;
            if (_cursor.isNull(_cursorIndexOfCommonName)) {
              _tmpCommonName = null;
            } else {
              _tmpCommonName = _cursor.getString(_cursorIndexOfCommonName);
            }
            _item_1.setCommonName(_tmpCommonName);
            final String _tmpCommonNameAscii;
            if (_cursor.isNull(_cursorIndexOfCommonNameAscii)) {
              _tmpCommonNameAscii = null;
            } else {
              _tmpCommonNameAscii = _cursor.getString(_cursorIndexOfCommonNameAscii);
            }
            _item_1.setCommonNameAscii(_tmpCommonNameAscii);
            final Long _tmpDateBotd;
            if (_cursor.isNull(_cursorIndexOfDateBotd)) {
              _tmpDateBotd = null;
            } else {
              _tmpDateBotd = _cursor.getLong(_cursorIndexOfDateBotd);
            }
            _item_1.setDateBotd(_tmpDateBotd);
            _result.add(_item_1);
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
  public List<String> findSpeciesCodes() {
    // Reads every taxon's speciesCode synchronously, keeping NULL codes as null entries; the
    // statement is released in finally right after the cursor closes.
    final String _sql = "SELECT speciesCode FROM taxon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<String> getInstalledTaxonomyVersion() {
    // Sorts by version descending and keeps one row, so when several versions are stored, the
    // largest by SQLite's comparison of the stored values wins.
    final String _sql = "SELECT version FROM installed_taxonomy_version order by version desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Completes empty when the table is empty or the top row's version is NULL, since call returns
    // null in both cases.
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Deferred release, as in the other Maybe and LiveData reads, so the Maybe can be
        // resubscribed.
        _statement.release();
      }
    });
  }

  /**
   * Reports an empty list; the DateConverter used by findBySpeciesCodes is created directly as a
   * field instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
