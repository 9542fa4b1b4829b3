/*
 * Implements the explore-birds search by wrapping a caller-built SQL query in a paging data source
 * factory. Each data source the factory creates runs that query in limit/offset pages against the
 * shared database and turns every cursor row into a BirdData. Because the query can select any
 * subset of columns, each field is filled only when its column is present in the result. The
 * listed table names tie each source to invalidation, so a change to any of those tables makes
 * paging build a fresh source on the same query.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExploreBirdsSearchDao_Impl implements ExploreBirdsSearchDao {
  // Database handle shared by every data source the factory creates; it runs the page queries and
  // tracks table invalidation.
  private final RoomDatabase __db;

  // One converter instance serves all rows and all data sources, turning the nullable obsDt long
  // into a Date through fromTimestamp.
  private final DateConverter __dateConverter = new DateConverter();

  public ExploreBirdsSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public DataSource.Factory<Integer, BirdData> search(final SupportSQLiteQuery _internalQuery) {
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        // The false argument reads pages outside a transaction, and the true argument registers
        // the invalidation observer at once; a table the query reads but this list omits will not
        // trigger a refresh.
        return new LimitOffsetDataSource<BirdData>(__db, _internalQuery, false, true, "taxon", "speciesPack", "localizedTaxon", "groupName", "taxonCode", "lifelist") {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // getColumnIndex returns -1 for a column the query did not select, and each block
            // below skips such a column; for example, a query selecting only speciesCode and
            // commonName leaves every other field at its BirdData default.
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
            // The capacity is the row count of this page only, not of the whole result.
            final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final BirdData _item;
              // A fresh item per row, so no values carry over from the previous row when a column
              // is skipped.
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
              // groupId is read as a primitive int with no null check, unlike the nullable string
              // columns.
              if (_cursorIndexOfGroupId != -1) {
                final int _tmpGroupId;
                _tmpGroupId = cursor.getInt(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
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
              // taxonOrder is likewise read as a primitive double without a null check.
              if (_cursorIndexOfTaxonOrder != -1) {
                final double _tmpTaxonOrder;
                _tmpTaxonOrder = cursor.getDouble(_cursorIndexOfTaxonOrder);
                _item.setTaxonOrder(_tmpTaxonOrder);
              }
              if (_cursorIndexOfFrequencyValue != -1) {
                // frequencyValue is boxed so that a NULL column stays null on the item instead of
                // becoming a number.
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
              if (_cursorIndexOfObsDt != -1) {
                // obsDt is read as a nullable Long first so that a NULL column reaches the
                // converter as null rather than as a number.
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfObsDt)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfObsDt);
                }
                final Date _tmpObsDt;
                _tmpObsDt = __dateConverter.fromTimestamp(_tmp);
                _item.setObsDt(_tmpObsDt);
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
              if (_cursorIndexOfDateBotd != -1) {
                // dateBotd is kept on the item as the raw Long value; unlike obsDt, it does not
                // pass through the date converter.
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

  // Returns an empty list because the only converter used here is created internally, so none has
  // to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
