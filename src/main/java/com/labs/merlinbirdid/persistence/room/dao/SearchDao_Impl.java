/*
 * Implements SearchDao over caller-supplied SQL queries run through Room. search returns a paging
 * factory whose data sources map each row to a BirdData. getGroupIds and getFirstLetters wrap
 * single-column queries in LiveData. All three watch the same six tables (taxon, speciesPack,
 * localizedTaxon, groupName, taxonCode, lifelist), so a write to any of them invalidates the paged
 * data or re-runs the LiveData query. Because the SQL comes from the caller, the row mapper copies
 * only the columns the query actually returns.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  // The one database handle that every paged source, LiveData query and table observer in this
  // class runs against.
  private final RoomDatabase __db;

  // One converter instance shared by all pages; only obsDt goes through it, while dateBotd is kept
  // as a raw Long.
  private final DateConverter __dateConverter = new DateConverter();

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns a factory rather than rows. Each create() builds a fresh LimitOffsetDataSource over
  // the same query, so a new source can be made after the previous one is invalidated by a table
  // change.
  @Override
  public DataSource.Factory<Integer, BirdData> search(final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        // The first flag keeps page reads out of a transaction and the second registers the table
        // observer immediately. The listed tables are the ones whose changes invalidate this
        // source.
        return new LimitOffsetDataSource<BirdData>(__db, query, false, true, "taxon","speciesPack","localizedTaxon","groupName","taxonCode","lifelist") {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // getColumnIndex returns -1 for a column the query did not select, and each setter
            // below is guarded on that. A raw query that selects only speciesCode and commonName
            // therefore yields items with just those two fields set and every other field left at
            // its default.
            final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndex(cursor, "speciesCode");
            final int _cursorIndexOfScientificName = CursorUtil.getColumnIndex(cursor, "scientificName");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(cursor, "groupId");
            final int _cursorIndexOfCommonName = CursorUtil.getColumnIndex(cursor, "commonName");
            final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndex(cursor, "taxonOrder");
            final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndex(cursor, "frequencyValue");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "groupName");
            final int _cursorIndexOfObsDt = CursorUtil.getColumnIndex(cursor, "obsDt");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndex(cursor, "locationName");
            final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndex(cursor, "seqNumber");
            final int _cursorIndexOfCommonNameAscii = CursorUtil.getColumnIndex(cursor, "commonNameAscii");
            final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndex(cursor, "dateBotd");
            // Presized to the page's row count, since exactly one BirdData is added per row.
            final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final BirdData _item;
              _item = new BirdData();
              if (_cursorIndexOfSpeciesCode != -1) {
                final String _tmpSpeciesCode;
                if (cursor.isNull(_cursorIndexOfSpeciesCode)) {
                  _tmpSpeciesCode = null;
                } else {
                  _tmpSpeciesCode = cursor.getString(_cursorIndexOfSpeciesCode);
                }
                _item.setSpeciesCode(_tmpSpeciesCode);
              }
              if (_cursorIndexOfScientificName != -1) {
                final String _tmpScientificName;
                if (cursor.isNull(_cursorIndexOfScientificName)) {
                  _tmpScientificName = null;
                } else {
                  _tmpScientificName = cursor.getString(_cursorIndexOfScientificName);
                }
                _item.setScientificName(_tmpScientificName);
              }
              // groupId and taxonOrder are read as primitives with no isNull branch, unlike the
              // string, Float and Long columns around them.
              if (_cursorIndexOfGroupId != -1) {
                _item.setGroupId(cursor.getInt(_cursorIndexOfGroupId));
              }
              if (_cursorIndexOfCommonName != -1) {
                final String _tmpCommonName;
                if (cursor.isNull(_cursorIndexOfCommonName)) {
                  _tmpCommonName = null;
                } else {
                  _tmpCommonName = cursor.getString(_cursorIndexOfCommonName);
                }
                _item.setCommonName(_tmpCommonName);
              }
              if (_cursorIndexOfTaxonOrder != -1) {
                _item.setTaxonOrder(cursor.getDouble(_cursorIndexOfTaxonOrder));
              }
              // Read into a boxed Float so that a row with no frequency value keeps null instead
              // of becoming 0.
              if (_cursorIndexOfFrequencyValue != -1) {
                final Float _tmpFrequencyValue;
                if (cursor.isNull(_cursorIndexOfFrequencyValue)) {
                  _tmpFrequencyValue = null;
                } else {
                  _tmpFrequencyValue = cursor.getFloat(_cursorIndexOfFrequencyValue);
                }
                _item.setFrequencyValue(_tmpFrequencyValue);
              }
              if (_cursorIndexOfGroupName != -1) {
                final String _tmpGroupName;
                if (cursor.isNull(_cursorIndexOfGroupName)) {
                  _tmpGroupName = null;
                } else {
                  _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
              }
              // The stored timestamp is read as a nullable Long and passed to the converter
              // unchanged, including null.
              if (_cursorIndexOfObsDt != -1) {
                final Long _tmpObsDt;
                if (cursor.isNull(_cursorIndexOfObsDt)) {
                  _tmpObsDt = null;
                } else {
                  _tmpObsDt = cursor.getLong(_cursorIndexOfObsDt);
                }
                _item.setObsDt(__dateConverter.fromTimestamp(_tmpObsDt));
              }
              if (_cursorIndexOfLocationName != -1) {
                final String _tmpLocationName;
                if (cursor.isNull(_cursorIndexOfLocationName)) {
                  _tmpLocationName = null;
                } else {
                  _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);
                }
                _item.setLocationName(_tmpLocationName);
              }
              if (_cursorIndexOfSeqNumber != -1) {
                final String _tmpSeqNumber;
                if (cursor.isNull(_cursorIndexOfSeqNumber)) {
                  _tmpSeqNumber = null;
                } else {
                  _tmpSeqNumber = cursor.getString(_cursorIndexOfSeqNumber);
                }
                _item.setSeqNumber(_tmpSeqNumber);
              }
              if (_cursorIndexOfCommonNameAscii != -1) {
                final String _tmpCommonNameAscii;
                if (cursor.isNull(_cursorIndexOfCommonNameAscii)) {
                  _tmpCommonNameAscii = null;
                } else {
                  _tmpCommonNameAscii = cursor.getString(_cursorIndexOfCommonNameAscii);
                }
                _item.setCommonNameAscii(_tmpCommonNameAscii);
              }
              // Copied as a plain Long with no date conversion, unlike obsDt above.
              if (_cursorIndexOfDateBotd != -1) {
                final Long _tmpDateBotd;
                if (cursor.isNull(_cursorIndexOfDateBotd)) {
                  _tmpDateBotd = null;
                } else {
                  _tmpDateBotd = cursor.getLong(_cursorIndexOfDateBotd);
                }
                _item.setDateBotd(_tmpDateBotd);
              }
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // The Callable runs each time the LiveData is active and again after any of the six listed
  // tables changes. The false flag keeps the read out of a transaction.
  @Override
  public LiveData<List<Integer>> getGroupIds(final SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon","speciesPack","localizedTaxon","groupName","taxonCode","lifelist"}, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        // The query is run without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // Only column 0 is read, so the query must put the group id first; any further columns
            // are ignored. A NULL in that column becomes a null list entry rather than being
            // skipped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that the cursor is released even when reading a row throws.
          _cursor.close();
        }
      }
    });
  }

  // Follows the same pattern as getGroupIds but reads column 0 as a string. A NULL first letter is
  // kept as a null entry.
  @Override
  public LiveData<List<String>> getFirstLetters(final SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxon","speciesPack","localizedTaxon","groupName","taxonCode","lifelist"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
