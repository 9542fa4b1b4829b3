/*
 * Keeps a per-location ranked list of species codes in the top_likely_species table for Kotlin
 * coroutine callers. Every method takes a Continuation and returns Object, which is either the
 * result or the coroutine suspension marker. Writes share one insert adapter and run in write
 * transactions, while reads prepare their query, step through the rows and build
 * TopLikelySpeciesModel objects ordered by sort_order. replace runs the interface's default body
 * inside one transaction, so the calls it makes back into this DAO commit or roll back together.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.labs.merlinbirdid.persistence.room.model.TopLikelySpeciesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TopLikelySpeciesDao_Impl implements TopLikelySpeciesDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insert for every model in the list.
   */
  private final EntityInsertAdapter<TopLikelySpeciesModel> __insertAdapterOfTopLikelySpeciesModel;

  public TopLikelySpeciesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTopLikelySpeciesModel = new EntityInsertAdapter<TopLikelySpeciesModel>() {
      @Override
      protected @NonNull String createQuery() {
        // Every column comes from the model, with no nullif on a key; OR REPLACE makes a row that
        // conflicts on a unique key be removed and replaced by the new one.
        return "INSERT OR REPLACE INTO `top_likely_species` (`species_code`,`location_name`,`sort_order`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TopLikelySpeciesModel entity) {
        if (entity.getSpeciesCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSpeciesCode());
        }
        if (entity.getLocationName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLocationName());
        }
        // The int sort order is widened to a long for binding and narrowed back to int by both
        // readers.
        statement.bindLong(3, entity.getSortOrder());
      }
    };
  }

  @Override
  public Object insert(final List<TopLikelySpeciesModel> birds,
      final Continuation<? super Unit> $completion) {
    // A null list fails at once, before a connection or transaction is taken.
    if (birds == null) throw new NullPointerException();
    // The whole list is inserted inside one write transaction, so an exception partway through
    // rolls back the rows already inserted in this call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfTopLikelySpeciesModel.insert(_connection, birds);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object replace(final List<TopLikelySpeciesModel> topBirds, final String locationName,
      final Continuation<? super Unit> $completion) {
    // Passes this DAO into the interface's default replace body and wraps it in a transaction, so
    // every step it takes through this DAO commits or rolls back as one unit.
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> TopLikelySpeciesDao.DefaultImpls.replace(TopLikelySpeciesDao_Impl.this, topBirds, locationName, __cont), $completion);
  }

  @Override
  public Object getTopLikelySpecies(
      final Continuation<? super List<TopLikelySpeciesModel>> $completion) {
    // Rows for all locations come back ranked by sort_order, smallest first; rows with equal
    // sort_order have no fixed order between them.
    final String _sql = "SELECT * FROM top_likely_species ORDER BY sort_order ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "species_code");
        final int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_name");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final List<TopLikelySpeciesModel> _result = new ArrayList<TopLikelySpeciesModel>();
        while (_stmt.step()) {
          final TopLikelySpeciesModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpLocationName;
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null;
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName);
          }
          final int _tmpSortOrder;
          // Read as a long and cast to int, matching the int the adapter bound.
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _item = new TopLikelySpeciesModel(_tmpSpeciesCode,_tmpLocationName,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getTopLikelySpecies(final String locationName,
      final Continuation<? super List<TopLikelySpeciesModel>> $completion) {
    final String _sql = "SELECT * FROM top_likely_species WHERE location_name = ? ORDER BY sort_order ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null location binds NULL, and location_name = NULL matches no row, so the result is an
        // empty list.
        if (locationName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationName);
        }
        final int _columnIndexOfSpeciesCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "species_code");
        final int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_name");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_order");
        final List<TopLikelySpeciesModel> _result = new ArrayList<TopLikelySpeciesModel>();
        while (_stmt.step()) {
          final TopLikelySpeciesModel _item;
          final String _tmpSpeciesCode;
          if (_stmt.isNull(_columnIndexOfSpeciesCode)) {
            _tmpSpeciesCode = null;
          } else {
            _tmpSpeciesCode = _stmt.getText(_columnIndexOfSpeciesCode);
          }
          final String _tmpLocationName;
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null;
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName);
          }
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _item = new TopLikelySpeciesModel(_tmpSpeciesCode,_tmpLocationName,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM top_likely_species";
    // Clears every location's rows in a write transaction; on an empty table it simply deletes
    // nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByLocation(final String locationName,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM top_likely_species WHERE location_name = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // As in the query above, a null location matches nothing here, so no rows are deleted.
        if (locationName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, locationName);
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
