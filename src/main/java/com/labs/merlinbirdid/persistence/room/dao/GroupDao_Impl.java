/*
 * Implements group access over the group table, which holds one inclusive taxonOrder range per
 * groupId, and the groupName table, which holds localized names per groupId. Writes run inside
 * transactions and use INSERT OR REPLACE. Reads take one of three forms: they run at once
 * (getGroupId); they are wrapped in LiveData that re-queries whenever a listed table changes; or
 * they are deferred in a Maybe until subscription. Lookups by taxonOrder match the group whose low
 * and high bounds both include the value.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.model.GroupModel;
import com.labs.merlinbirdid.persistence.room.model.GroupNameModel;
import com.labs.merlinbirdid.persistence.room.model.GroupWithName;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  private final RoomDatabase __db;

  // Adapter that binds a GroupModel to the group insert statement, one execution per model.
  private final EntityInsertionAdapter<GroupModel> __insertionAdapterOfGroupModel;

  private final EntityInsertionAdapter<GroupNameModel> __insertionAdapterOfGroupNameModel;

  // A single delete statement reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroups;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupModel = new EntityInsertionAdapter<GroupModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique constraint is overwritten instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `group` (`groupId`,`taxonOrderLow`,`taxonOrderHigh`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupModel value) {
        stmt.bindLong(1, value.getGroupId());
        stmt.bindDouble(2, value.getTaxonOrderLow());
        stmt.bindDouble(3, value.getTaxonOrderHigh());
      }
    };
    this.__insertionAdapterOfGroupNameModel = new EntityInsertionAdapter<GroupNameModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved model is inserted with a NULL id; any
        // other id is inserted as given and, with OR REPLACE, overwrites a conflicting row.
        return "INSERT OR REPLACE INTO `groupName` (`id`,`groupId`,`locale`,`name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupNameModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        // A null locale or name is bound as SQL NULL because bindString does not take null.
        if (value.getLocale() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocale());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteAllGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `group`";
        return _query;
      }
    };
  }

  @Override
  public void insertGroup(final GroupModel... groupModels) {
    // Checks that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All models in one call are committed together; if any insert throws,
    // setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupModel.insert(groupModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupName(final GroupNameModel... groupNameModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupNameModel.insert(groupNameModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllGroups() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroups.acquire();
    __db.beginTransaction();
    try {
      // The statement names only the group table, so groupName rows are not touched by it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGroups.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GroupModel>> findAll() {
    final String _sql = "SELECT * FROM `group` ORDER BY groupId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs each time the group table changes while the LiveData is observed; the
    // false argument means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group"}, false, new Callable<List<GroupModel>>() {
      @Override
      public List<GroupModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfTaxonOrderLow = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderLow");
          final int _cursorIndexOfTaxonOrderHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderHigh");
          // Rows come back ordered by groupId, and an empty table yields an empty list rather than
          // null.
          final List<GroupModel> _result = new ArrayList<GroupModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupModel _item;
            _item = new GroupModel();
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final double _tmpTaxonOrderLow;
            _tmpTaxonOrderLow = _cursor.getDouble(_cursorIndexOfTaxonOrderLow);
            _item.setTaxonOrderLow(_tmpTaxonOrderLow);
            final double _tmpTaxonOrderHigh;
            _tmpTaxonOrderHigh = _cursor.getDouble(_cursorIndexOfTaxonOrderHigh);
            _item.setTaxonOrderHigh(_tmpTaxonOrderHigh);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement must outlive every re-query the LiveData may make, so it is released
      // only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<GroupModel> findByTaxonOrder(final double taxonOrder) {
    // Both bounds are inclusive, so a taxonOrder of 12.5 matches a group with low 10 and high 20,
    // and so does 20 itself; if ranges overlap, LIMIT 1 keeps one row without a defined order.
    final String _sql = "SELECT * FROM `group` WHERE taxonOrderLow <= ? AND taxonOrderHigh >= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same value fills both placeholders, one for each bound.
    _statement.bindDouble(_argIndex, taxonOrder);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, taxonOrder);
    return __db.getInvalidationTracker().createLiveData(new String[]{"group"}, false, new Callable<GroupModel>() {
      @Override
      public GroupModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfTaxonOrderLow = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderLow");
          final int _cursorIndexOfTaxonOrderHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderHigh");
          final GroupModel _result;
          if(_cursor.moveToFirst()) {
            _result = new GroupModel();
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final double _tmpTaxonOrderLow;
            _tmpTaxonOrderLow = _cursor.getDouble(_cursorIndexOfTaxonOrderLow);
            _result.setTaxonOrderLow(_tmpTaxonOrderLow);
            final double _tmpTaxonOrderHigh;
            _tmpTaxonOrderHigh = _cursor.getDouble(_cursorIndexOfTaxonOrderHigh);
            _result.setTaxonOrderHigh(_tmpTaxonOrderHigh);
          } else {
            // When no range holds the value, the LiveData emits null.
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
  public LiveData<GroupWithName> findByGroupId(final int groupId, final String locale) {
    // Joins each group to its name row in the given locale; the select list fixes the positions of
    // groupId, locale and name as 0, 1 and 2, which the reads below rely on.
    final String _sql = "SELECT a.groupId, b.locale, b.name FROM `group`a, groupName b WHERE a.groupId = b.groupId AND b.locale = ? AND a.groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null locale is bound as NULL, and the comparison b.locale = NULL is never true in SQL, so
    // no row matches and the result is null.
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    // The query reads both tables, so a change to either one refreshes the LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group","groupName"}, false, new Callable<GroupWithName>() {
      @Override
      public GroupWithName call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final GroupWithName _result;
          if(_cursor.moveToFirst()) {
            _result = new GroupWithName();
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(0);
            _result.setGroupId(_tmpGroupId);
            final String _tmpLocale;
            if (_cursor.isNull(1)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(1);
            }
            _result.setLocale(_tmpLocale);
            final String _tmpName;
            if (_cursor.isNull(2)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(2);
            }
            _result.setName(_tmpName);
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
  public int getGroupId(final double taxonOrder) {
    final String _sql = "SELECT groupId FROM `group` WHERE taxonOrderLow <= ? AND taxonOrderHigh >= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, taxonOrder);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, taxonOrder);
    // Unlike the LiveData methods, this one queries at once on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing match gives 0, which callers cannot tell apart from a group whose id is 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right away because it runs only once here.
      _statement.release();
    }
  }

  @Override
  public Maybe<GroupModel> getBySpeciesCode(final String speciesCode) {
    // BETWEEN is inclusive, so a species whose taxonOrder is 10 matches a group whose low bound is
    // 10; LIMIT 1 keeps a single group if ranges overlap.
    final String _sql = "SELECT `group`.* FROM `group` INNER JOIN taxon ON taxon.taxonOrder BETWEEN `group`.taxonOrderLow AND `group`.taxonOrderHigh WHERE taxon.speciesCode = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (speciesCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, speciesCode);
    }
    // Maybe.fromCallable completes empty when no row matches.
    return Maybe.fromCallable(new Callable<GroupModel>() {
      @Override
      public GroupModel call() throws Exception {
        // The query runs when the Maybe is subscribed to, not when this method is called, and
        // every subscription reuses the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if(_cursor.moveToFirst()) {
            final GroupModel _result = new GroupModel();
            // Column indexes are looked up by name on each call, and getColumnIndexOrThrow fails
            // if a column is missing.
            _result.setGroupId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "groupId")));
            _result.setTaxonOrderLow(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderLow")));
            _result.setTaxonOrderHigh(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "taxonOrderHigh")));
            return _result;
          }
          return null;
        } finally {
          _cursor.close();
        }
      }

      // Released only on finalization, because further subscriptions may still run the statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because no type converter is needed for the group columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
