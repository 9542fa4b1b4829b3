/*
 * Keeps a per-user lifelist table in a Room database and maps its rows to LifelistEntryModel and
 * BirdData objects. Writes are insert with replace-on-conflict, update by id, delete of every row
 * for a username, and setting one row's seqNumber; each runs in its own transaction. Three paged
 * queries join the lifelist with taxon, localized names, group names and the latest
 * bird-of-the-day row, and differ only in their ORDER BY. Count and lookup queries come as
 * LiveData, Single or Maybe, which run the bound statement only when observed or subscribed. The
 * shared DateConverter turns obsDt into a Long timestamp on every write and back into a Date on
 * every read.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements LifelistDao against the RoomDatabase given to the constructor. The adapters and
 * shared statements are built once there and reused by every call, while read queries bind a fresh
 * RoomSQLiteQuery per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LifelistDao_Impl implements LifelistDao {
  // Database that every statement, cursor and transaction here uses; its invalidation tracker also
  // re-runs the LiveData queries when the lifelist table changes.
  private final RoomDatabase __db;

  // Binds one LifelistEntryModel to the INSERT OR REPLACE statement built in the constructor;
  // insert passes every entry of its array through it.
  private final EntityInsertionAdapter<LifelistEntryModel> __insertionAdapterOfLifelistEntryModel;

  // Single converter shared by both adapters and all row-mapping code, so obsDt is written and
  // read in one format.
  private final DateConverter __dateConverter = new DateConverter();

  // Binds an entity to the UPDATE OR ABORT statement; the ninth parameter is the id used to find
  // the row.
  private final EntityDeletionOrUpdateAdapter<LifelistEntryModel> __updateAdapterOfLifelistEntryModel;

  // Reusable DELETE statement; each call must acquire it before binding and release it afterwards
  // so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByUsername;

  // Reusable UPDATE of one row's seqNumber, acquired and released the same way as the delete
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfAssignSeqNumber;

  // Builds the four write helpers up front; none of them touches the database until a DAO method
  // runs.
  public LifelistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLifelistEntryModel = new EntityInsertionAdapter<LifelistEntryModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL when the id is 0, so an entry with id 0 gets a key chosen by
        // SQLite. A nonzero id such as 42 is written as given, and OR REPLACE deletes any row it
        // conflicts with before inserting.
        return "INSERT OR REPLACE INTO `lifelist` (`id`,`username`,`speciesCode`,`obsDt`,`subId`,`locId`,`locationName`,`seqNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LifelistEntryModel value) {
        // Parameter positions 1 to 8 follow the column list in the query, so the two must change
        // together. The id is a primitive and is always bound; each nullable field binds NULL when
        // it is absent.
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpeciesCode());
        }
        // obsDt is stored as a Long from the converter; when the converter returns null, column 4
        // gets SQL NULL.
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getObsDt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getSubId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubId());
        }
        if (value.getLocId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocationName());
        }
        // seqNumber is a string column, so it is bound with bindString and not as a number.
        if (value.getSeqNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSeqNumber());
        }
      }
    };
    this.__updateAdapterOfLifelistEntryModel = new EntityDeletionOrUpdateAdapter<LifelistEntryModel>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten from the entity, and the row is found by its current id. If
        // a constraint fails, OR ABORT cancels this statement's changes and throws.
        return "UPDATE OR ABORT `lifelist` SET `id` = ?,`username` = ?,`speciesCode` = ?,`obsDt` = ?,`subId` = ?,`locId` = ?,`locationName` = ?,`seqNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LifelistEntryModel value) {
        // Same binding order as the insert adapter for positions 1 to 8, so both statements write
        // identical column values.
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getSpeciesCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpeciesCode());
        }
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getObsDt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getSubId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubId());
        }
        if (value.getLocId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocationName());
        }
        if (value.getSeqNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSeqNumber());
        }
        // The WHERE id comes from the same getId as the SET clause, so an update never moves a row
        // to a different id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllByUsername = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every lifelist row of one user in a single statement.
        final String _query = "DELETE FROM lifelist WHERE username = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAssignSeqNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The seqNumber placeholder comes first and the id second, which sets the binding order in
        // assignSeqNumber.
        final String _query = "UPDATE lifelist SET seqNumber = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Runs all entries in one transaction. If one insert throws, setTransactionSuccessful is skipped
  // and endTransaction rolls back every entry inserted before it.
  @Override
  public void insert(final LifelistEntryModel... entry) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts each entry of the array in turn with the same compiled statement.
      __insertionAdapterOfLifelistEntryModel.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entry by id inside one transaction. An entry whose id matches no row changes
  // nothing and raises no error, and the updated-row count is discarded.
  @Override
  public void update(final LifelistEntryModel... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLifelistEntryModel.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A null username binds NULL, and username = NULL matches no row in SQL, so a null call deletes
  // nothing.
  @Override
  public void deleteAllByUsername(final String username) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts. The release in the finally block runs
    // even when the delete throws, so the shared statement is always returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByUsername.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // Any failure here skips setTransactionSuccessful, so endTransaction rolls the delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByUsername.release(_stmt);
    }
  }

  @Override
  public void assignSeqNumber(final Long id, final String seqNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAssignSeqNumber.acquire();
    int _argIndex = 1;
    if (seqNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, seqNumber);
    }
    // Position 2 is the WHERE id, matching the placeholder order of the UPDATE statement.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAssignSeqNumber.release(_stmt);
    }
  }

  // Returns a paging factory of the user's species grouped by groupId, then by taxonOrder within
  // each group. Nothing is read until a pager creates a data source.
  @Override
  public DataSource.Factory<Integer, BirdData> getLifelistSortByTaxon(final String locale,
      final String username) {
    // Inner joins keep only species that have a localized name and a group name in the given
    // locale. The LEFT JOIN subquery holds the one birdOfTheDayHistory row with the latest
    // dateDisplayed, so dateBotd is non-null only on rows whose species matches that row. DISTINCT
    // covers the whole selected row, not only speciesCode, so two entries of one species with
    // different obsDt both stay.
    final String _sql = "SELECT DISTINCT(a.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, e.locationName, e.seqNumber, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon c, groupName d, lifelist e LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = c.speciesCode AND c.speciesCode = e.speciesCode AND c.locale = ? AND d.locale = ? AND d.groupId = a.groupId AND e.username = ? ORDER BY a.groupId ASC, a.taxonOrder ASC ";
    // Three placeholders: the locale twice (localizedTaxon and groupName) and the username.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    // The same locale also filters group names, so names and group headings come out in one
    // language.
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 3;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // Each create builds a new LimitOffsetDataSource over the same bound statement. A change to
    // any of the five listed tables invalidates it, and the pager then calls create again for
    // fresh data.
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page it loads, and
        // hands each page's cursor to convertRows.
        return new LimitOffsetDataSource<BirdData>(__db, _statement, true, true, "taxon","localizedTaxon","groupName","lifelist","birdOfTheDayHistory") {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // Indexes are fixed by position in the SELECT list, not looked up by name, so
            // reordering the selected columns means updating these numbers.
            final int _cursorIndexOfSpeciesCode = 0;
            final int _cursorIndexOfGroupId = 1;
            final int _cursorIndexOfScientificName = 2;
            final int _cursorIndexOfCommonName = 3;
            final int _cursorIndexOfTaxonOrder = 4;
            final int _cursorIndexOfGroupName = 5;
            final int _cursorIndexOfObsDt = 6;
            final int _cursorIndexOfLocationName = 7;
            final int _cursorIndexOfSeqNumber = 8;
            final int _cursorIndexOfDateBotd = 9;
            // The list is sized to the page's row count because exactly one BirdData is added per
            // cursor row.
            final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
            while (cursor.moveToNext()) {
              final BirdData _item;
              _item = new BirdData();
              final String _tmpSpeciesCode;
              if (cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _tmpSpeciesCode = null;
              } else {
                _tmpSpeciesCode = cursor.getString(_cursorIndexOfSpeciesCode);
              }
              _item.setSpeciesCode(_tmpSpeciesCode);
              final int _tmpGroupId;
              // groupId and taxonOrder are read as primitives with no null check, unlike the text
              // columns.
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final String _tmpScientificName;
              if (cursor.isNull(_cursorIndexOfScientificName)) {
                _tmpScientificName = null;
              } else {
                _tmpScientificName = cursor.getString(_cursorIndexOfScientificName);
              }
              _item.setScientificName(_tmpScientificName);
              final String _tmpCommonName;
              if (cursor.isNull(_cursorIndexOfCommonName)) {
                _tmpCommonName = null;
              } else {
                _tmpCommonName = cursor.getString(_cursorIndexOfCommonName);
              }
              _item.setCommonName(_tmpCommonName);
              final double _tmpTaxonOrder;
              _tmpTaxonOrder = cursor.getDouble(_cursorIndexOfTaxonOrder);
              _item.setTaxonOrder(_tmpTaxonOrder);
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              _item.setGroupName(_tmpGroupName);
              // A NULL obsDt is passed to the converter as null; otherwise the stored long goes
              // back through the converter to a Date.
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfObsDt)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfObsDt);
              }
              _item.setObsDt(__dateConverter.fromTimestamp(_tmp));
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              _item.setLocationName(_tmpLocationName);
              final String _tmpSeqNumber;
              if (cursor.isNull(_cursorIndexOfSeqNumber)) {
                _tmpSeqNumber = null;
              } else {
                _tmpSeqNumber = cursor.getString(_cursorIndexOfSeqNumber);
              }
              _item.setSeqNumber(_tmpSeqNumber);
              // dateBotd is kept as the raw Long from the table and is not passed through
              // DateConverter.
              final Long _tmpDateBotd;
              if (cursor.isNull(_cursorIndexOfDateBotd)) {
                _tmpDateBotd = null;
              } else {
                _tmpDateBotd = cursor.getLong(_cursorIndexOfDateBotd);
              }
              _item.setDateBotd(_tmpDateBotd);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Same rows and mapping as the taxon-sorted factory, ordered with the most recent observation
  // first.
  @Override
  public DataSource.Factory<Integer, BirdData> getLifelistSortByNewestFirst(final String locale,
      final String username) {
    // Sort keys apply in turn: obsDt descending, then subId descending for entries on the same
    // date, then taxonOrder ascending. For example, two species on the same obsDt and subId appear
    // in taxonomic order.
    final String _sql = "SELECT DISTINCT(a.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, e.locationName, e.seqNumber, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon c, groupName d, lifelist e LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = c.speciesCode AND c.speciesCode = e.speciesCode AND c.locale = ? AND d.locale = ? AND d.groupId = a.groupId AND e.username = ? ORDER BY e.obsDt DESC, e.subId DESC, a.taxonOrder ASC ";
    // Binding follows the taxon-sorted query: locale at positions 1 and 2, username at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 3;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // As in the other factories, every invalidation of the listed tables leads to a new data
    // source over the same statement.
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        return new LimitOffsetDataSource<BirdData>(__db, _statement, true, true, "taxon","localizedTaxon","groupName","lifelist","birdOfTheDayHistory") {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // Same column positions as the other paged queries, since all three share one SELECT
            // list.
            final int _cursorIndexOfSpeciesCode = 0;
            final int _cursorIndexOfGroupId = 1;
            final int _cursorIndexOfScientificName = 2;
            final int _cursorIndexOfCommonName = 3;
            final int _cursorIndexOfTaxonOrder = 4;
            final int _cursorIndexOfGroupName = 5;
            final int _cursorIndexOfObsDt = 6;
            final int _cursorIndexOfLocationName = 7;
            final int _cursorIndexOfSeqNumber = 8;
            final int _cursorIndexOfDateBotd = 9;
            final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
            while (cursor.moveToNext()) {
              final BirdData _item;
              _item = new BirdData();
              final String _tmpSpeciesCode;
              if (cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _tmpSpeciesCode = null;
              } else {
                _tmpSpeciesCode = cursor.getString(_cursorIndexOfSpeciesCode);
              }
              _item.setSpeciesCode(_tmpSpeciesCode);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final String _tmpScientificName;
              if (cursor.isNull(_cursorIndexOfScientificName)) {
                _tmpScientificName = null;
              } else {
                _tmpScientificName = cursor.getString(_cursorIndexOfScientificName);
              }
              _item.setScientificName(_tmpScientificName);
              final String _tmpCommonName;
              if (cursor.isNull(_cursorIndexOfCommonName)) {
                _tmpCommonName = null;
              } else {
                _tmpCommonName = cursor.getString(_cursorIndexOfCommonName);
              }
              _item.setCommonName(_tmpCommonName);
              final double _tmpTaxonOrder;
              _tmpTaxonOrder = cursor.getDouble(_cursorIndexOfTaxonOrder);
              _item.setTaxonOrder(_tmpTaxonOrder);
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              _item.setGroupName(_tmpGroupName);
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfObsDt)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfObsDt);
              }
              // Converts the stored timestamp back into a Date, or null when the column is NULL.
              _item.setObsDt(__dateConverter.fromTimestamp(_tmp));
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              _item.setLocationName(_tmpLocationName);
              final String _tmpSeqNumber;
              if (cursor.isNull(_cursorIndexOfSeqNumber)) {
                _tmpSeqNumber = null;
              } else {
                _tmpSeqNumber = cursor.getString(_cursorIndexOfSeqNumber);
              }
              _item.setSeqNumber(_tmpSeqNumber);
              // Rows whose species is not the latest bird of the day get a NULL here from the LEFT
              // JOIN, so dateBotd stays null.
              final Long _tmpDateBotd;
              if (cursor.isNull(_cursorIndexOfDateBotd)) {
                _tmpDateBotd = null;
              } else {
                _tmpDateBotd = cursor.getLong(_cursorIndexOfDateBotd);
              }
              _item.setDateBotd(_tmpDateBotd);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Oldest-first variant; each of the three sort keys is reversed from the newest-first query.
  @Override
  public DataSource.Factory<Integer, BirdData> getLifelistSortByOldestFirst(final String locale,
      final String username) {
    // obsDt ascending, then subId ascending, then taxonOrder descending. This is the same ordering
    // that sortBySeqNumber and sortedByObsDt use.
    final String _sql = "SELECT DISTINCT(a.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, e.locationName, e.seqNumber, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon c, groupName d, lifelist e LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = c.speciesCode AND c.speciesCode = e.speciesCode AND c.locale = ? AND d.locale = ? AND d.groupId = a.groupId AND e.username = ? ORDER BY e.obsDt ASC, e.subId ASC, a.taxonOrder DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 2;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex = 3;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        // Tables listed here are the ones watched for invalidation; a write to any of them reloads
        // the list.
        return new LimitOffsetDataSource<BirdData>(__db, _statement, true, true, "taxon","localizedTaxon","groupName","lifelist","birdOfTheDayHistory") {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // Same column positions as the other paged queries, since all three share one SELECT
            // list.
            final int _cursorIndexOfSpeciesCode = 0;
            final int _cursorIndexOfGroupId = 1;
            final int _cursorIndexOfScientificName = 2;
            final int _cursorIndexOfCommonName = 3;
            final int _cursorIndexOfTaxonOrder = 4;
            final int _cursorIndexOfGroupName = 5;
            final int _cursorIndexOfObsDt = 6;
            final int _cursorIndexOfLocationName = 7;
            final int _cursorIndexOfSeqNumber = 8;
            final int _cursorIndexOfDateBotd = 9;
            final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
            while (cursor.moveToNext()) {
              final BirdData _item;
              _item = new BirdData();
              final String _tmpSpeciesCode;
              if (cursor.isNull(_cursorIndexOfSpeciesCode)) {
                _tmpSpeciesCode = null;
              } else {
                _tmpSpeciesCode = cursor.getString(_cursorIndexOfSpeciesCode);
              }
              _item.setSpeciesCode(_tmpSpeciesCode);
              final int _tmpGroupId;
              _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
              _item.setGroupId(_tmpGroupId);
              final String _tmpScientificName;
              if (cursor.isNull(_cursorIndexOfScientificName)) {
                _tmpScientificName = null;
              } else {
                _tmpScientificName = cursor.getString(_cursorIndexOfScientificName);
              }
              _item.setScientificName(_tmpScientificName);
              final String _tmpCommonName;
              if (cursor.isNull(_cursorIndexOfCommonName)) {
                _tmpCommonName = null;
              } else {
                _tmpCommonName = cursor.getString(_cursorIndexOfCommonName);
              }
              _item.setCommonName(_tmpCommonName);
              final double _tmpTaxonOrder;
              _tmpTaxonOrder = cursor.getDouble(_cursorIndexOfTaxonOrder);
              _item.setTaxonOrder(_tmpTaxonOrder);
              final String _tmpGroupName;
              if (cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
              }
              _item.setGroupName(_tmpGroupName);
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfObsDt)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfObsDt);
              }
              // Converts the stored timestamp back into a Date, or null when the column is NULL.
              _item.setObsDt(__dateConverter.fromTimestamp(_tmp));
              final String _tmpLocationName;
              if (cursor.isNull(_cursorIndexOfLocationName)) {
                _tmpLocationName = null;
              } else {
                _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
              }
              _item.setLocationName(_tmpLocationName);
              final String _tmpSeqNumber;
              if (cursor.isNull(_cursorIndexOfSeqNumber)) {
                _tmpSeqNumber = null;
              } else {
                _tmpSeqNumber = cursor.getString(_cursorIndexOfSeqNumber);
              }
              _item.setSeqNumber(_tmpSeqNumber);
              final Long _tmpDateBotd;
              if (cursor.isNull(_cursorIndexOfDateBotd)) {
                _tmpDateBotd = null;
              } else {
                _tmpDateBotd = cursor.getLong(_cursorIndexOfDateBotd);
              }
              // dateBotd is set only for the species matched by the latest bird-of-the-day row and
              // stays null for the rest.
              _item.setDateBotd(_tmpDateBotd);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Live count of a user's entries. The bound statement is re-run each time the lifelist table
  // changes while the LiveData is active.
  @Override
  public LiveData<Integer> countLifelist(final String username) {
    // COUNT without GROUP BY always yields exactly one row, so a user with no entries gives 0, not
    // null.
    final String _sql = "SELECT COUNT(id) FROM lifelist WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // The true flag asks the tracker to run the callable in a transaction; the callable also opens
    // and commits one itself around the cursor read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lifelist"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            // The null branches are only reached if the cursor is empty or the count is NULL,
            // which the single COUNT row never gives.
            if(_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement must outlive any single run, because the LiveData re-executes it on every
      // change, so it is released only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot count as an RxJava Single. The query runs on subscription, on whatever scheduler the
  // caller subscribes on, and is not re-run when the table changes.
  @Override
  public Single<Integer> rxCountLifelist(final String username) {
    final String _sql = "SELECT COUNT(id) FROM lifelist WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing value becomes EmptyResultSetException. For a
          // COUNT query the value is always present, so this path is not reached.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection so that each new subscription can still run the same bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live lookup of one user's entry for a species; the value is null when no row matches. The
  // false flag means the query runs outside a transaction.
  @Override
  public LiveData<LifelistEntryModel> find(final String speciesCode, final String username) {
    // The query has no ORDER BY and the result is read with moveToFirst, so if several rows match,
    // only one of them is returned.
    final String _sql = "SELECT * FROM lifelist WHERE username = ? AND speciesCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"lifelist"}, false, new Callable<LifelistEntryModel>() {
      @Override
      public LifelistEntryModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query selects *, and a missing column throws
          // instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfObsDt = CursorUtil.getColumnIndexOrThrow(_cursor, "obsDt");
          final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
          final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNumber");
          final LifelistEntryModel _result;
          if(_cursor.moveToFirst()) {
            _result = new LifelistEntryModel();
            final long _tmpId;
            // id is a primitive long, so it is read without a null check.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _result.setUsername(_tmpUsername);
            final String _tmpSpeciesCode;
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
            }
            _result.setSpeciesCode(_tmpSpeciesCode);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfObsDt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfObsDt);
            }
            // Converts the stored timestamp back into a Date, or null when the column is NULL.
            _result.setObsDt(__dateConverter.fromTimestamp(_tmp));
            final String _tmpSubId;
            if (_cursor.isNull(_cursorIndexOfSubId)) {
              _tmpSubId = null;
            } else {
              _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
            }
            _result.setSubId(_tmpSubId);
            final String _tmpLocId;
            if (_cursor.isNull(_cursorIndexOfLocId)) {
              _tmpLocId = null;
            } else {
              _tmpLocId = _cursor.getString(_cursorIndexOfLocId);
            }
            _result.setLocId(_tmpLocId);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _result.setLocationName(_tmpLocationName);
            final String _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getString(_cursorIndexOfSeqNumber);
            }
            _result.setSeqNumber(_tmpSeqNumber);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the statement bound for as long as the LiveData may re-query, and releases it only
      // at garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot version of find as a Maybe; nothing is queried until subscription.
  @Override
  public Maybe<LifelistEntryModel> findBySpeciesCode(final String speciesCode,
      final String username) {
    final String _sql = "SELECT * FROM lifelist WHERE username = ? AND speciesCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (speciesCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, speciesCode);
    }
    // Maybe.fromCallable completes empty when the callable returns null, so a missing entry gives
    // completion with no item rather than an error.
    return Maybe.fromCallable(new Callable<LifelistEntryModel>() {
      @Override
      public LifelistEntryModel call() throws Exception {
        // This cursor read is not wrapped in a transaction, because the query runs once per
        // subscription.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
          final int _cursorIndexOfObsDt = CursorUtil.getColumnIndexOrThrow(_cursor, "obsDt");
          final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
          final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNumber");
          final LifelistEntryModel _result;
          // Only the first matching row is mapped, so when several rows match, the other matches
          // are ignored.
          if(_cursor.moveToFirst()) {
            _result = new LifelistEntryModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _result.setUsername(_tmpUsername);
            final String _tmpSpeciesCode;
            if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
              _tmpSpeciesCode = null;
            } else {
              _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
            }
            _result.setSpeciesCode(_tmpSpeciesCode);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfObsDt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfObsDt);
            }
            // Converts the stored timestamp back into a Date, or null when the column is NULL.
            _result.setObsDt(__dateConverter.fromTimestamp(_tmp));
            final String _tmpSubId;
            if (_cursor.isNull(_cursorIndexOfSubId)) {
              _tmpSubId = null;
            } else {
              _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
            }
            _result.setSubId(_tmpSubId);
            final String _tmpLocId;
            if (_cursor.isNull(_cursorIndexOfLocId)) {
              _tmpLocId = null;
            } else {
              _tmpLocId = _cursor.getString(_cursorIndexOfLocId);
            }
            _result.setLocId(_tmpLocId);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            _result.setLocationName(_tmpLocationName);
            final String _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getString(_cursorIndexOfSeqNumber);
            }
            _result.setSeqNumber(_tmpSeqNumber);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only at garbage collection, so that resubscribing to the same Maybe still has a
      // bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read, on the calling thread, of the ids of one user's entries from oldest to newest.
  // The join with taxon drops any entry whose speciesCode has no taxon row.
  @Override
  public List<Long> sortBySeqNumber(final String username) {
    final String _sql = "SELECT e.id FROM taxon a, lifelist e WHERE a.speciesCode = e.speciesCode AND e.username = ? ORDER BY e.obsDt ASC, e.subId ASC, a.taxonOrder DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    // The statement is used only once here, so it is released in the finally block together with
    // the cursor, even if reading throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One id is added per cursor row, so the list is sized to the row count up front.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // The null branch keeps the list aligned with the cursor rows even if an id column were
        // NULL.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of full entries for one user, in the same oldest-first order as sortBySeqNumber;
  // entries with no matching taxon row are left out here too.
  @Override
  public List<LifelistEntryModel> sortedByObsDt(final String username) {
    // e.* selects only lifelist columns, so the taxon table is used just for filtering and for the
    // taxonOrder tie-break.
    final String _sql = "SELECT e.* FROM taxon a, lifelist e WHERE a.speciesCode = e.speciesCode AND e.username = ? ORDER BY e.obsDt ASC, e.subId ASC, a.taxonOrder DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups work because e.* returns the lifelist column names unchanged.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndexOrThrow(_cursor, "speciesCode");
      final int _cursorIndexOfObsDt = CursorUtil.getColumnIndexOrThrow(_cursor, "obsDt");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNumber");
      final List<LifelistEntryModel> _result = new ArrayList<LifelistEntryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LifelistEntryModel _item;
        _item = new LifelistEntryModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _item.setUsername(_tmpUsername);
        final String _tmpSpeciesCode;
        if (_cursor.isNull(_cursorIndexOfSpeciesCode)) {
          _tmpSpeciesCode = null;
        } else {
          _tmpSpeciesCode = _cursor.getString(_cursorIndexOfSpeciesCode);
        }
        _item.setSpeciesCode(_tmpSpeciesCode);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfObsDt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfObsDt);
        }
        // Converts the stored timestamp back into a Date, or null when the column is NULL.
        _item.setObsDt(__dateConverter.fromTimestamp(_tmp));
        final String _tmpSubId;
        if (_cursor.isNull(_cursorIndexOfSubId)) {
          _tmpSubId = null;
        } else {
          _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
        }
        _item.setSubId(_tmpSubId);
        final String _tmpLocId;
        if (_cursor.isNull(_cursorIndexOfLocId)) {
          _tmpLocId = null;
        } else {
          _tmpLocId = _cursor.getString(_cursorIndexOfLocId);
        }
        _item.setLocId(_tmpLocId);
        final String _tmpLocationName;
        if (_cursor.isNull(_cursorIndexOfLocationName)) {
          _tmpLocationName = null;
        } else {
          _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        }
        _item.setLocationName(_tmpLocationName);
        final String _tmpSeqNumber;
        if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
          _tmpSeqNumber = null;
        } else {
          _tmpSeqNumber = _cursor.getString(_cursorIndexOfSeqNumber);
        }
        _item.setSeqNumber(_tmpSeqNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees both even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
