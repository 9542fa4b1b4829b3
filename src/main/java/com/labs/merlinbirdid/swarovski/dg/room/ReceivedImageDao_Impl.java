package com.labs.merlinbirdid.swarovski.dg.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Data access for the receivedImages table of DgDatabase_Impl. The queries return plain cursors
 * (the content provider hands them out); dateTimeSaved is bound as epoch milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceivedImageDao_Impl implements ReceivedImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReceivedImageEntity> __insertionAdapterOfReceivedImageEntity;

  private final EntityDeletionOrUpdateAdapter<ReceivedImageEntity> __updateAdapterOfReceivedImageEntity;

  private final SharedSQLiteStatement __preparedStmtOfSetNotNew;

  public ReceivedImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceivedImageEntity = new EntityInsertionAdapter<ReceivedImageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `receivedImages` (`id`,`fileName`,`dateTimeSaved`,`path`,`isNew`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceivedImageEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__updateAdapterOfReceivedImageEntity = new EntityDeletionOrUpdateAdapter<ReceivedImageEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `receivedImages` SET `id` = ?,`fileName` = ?,`dateTimeSaved` = ?,`path` = ?,`isNew` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceivedImageEntity value) {
        bindEntity(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfSetNotNew = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE receivedImages SET isNew = 0 WHERE id = ?";
      }
    };
  }

  private static void bindEntity(SupportSQLiteStatement stmt, ReceivedImageEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    stmt.bindString(2, value.getFileName());
    if (value.getDateTimeSaved() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getDateTimeSaved().getTime());
    }
    if (value.getPath() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPath());
    }
    stmt.bindLong(5, value.isNew() ? 1 : 0);
  }

  @Override
  public long insert(final ReceivedImageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReceivedImageEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ReceivedImageEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfReceivedImageEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setNotNew(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNotNew.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNotNew.release(_stmt);
    }
  }

  @Override
  public Cursor findNewest() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM receivedImages WHERE isNew = 1 ORDER BY dateTimeSaved DESC LIMIT 1;", 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM receivedImages WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return __db.query(_statement);
  }

  @Override
  public Cursor findByFileName(final String fileName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM receivedImages WHERE fileName = ?", 1);
    if (fileName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fileName);
    }
    return __db.query(_statement);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
