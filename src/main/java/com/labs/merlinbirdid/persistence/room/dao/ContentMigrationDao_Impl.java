/*
 * Reads a list of species codes with one three-table query, run through RxRoom as a read-only
 * Single on the database given to the constructor; each result row's single text column becomes
 * one list entry, and a NULL value is added as null.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.sqlite.SQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentMigrationDao_Impl implements ContentMigrationDao {
  private final RoomDatabase __db;

  public ContentMigrationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Single<List<String>> getMigrationList() {
    // Keeps speciesPack codes that have no species_packs row (the LEFT JOIN leaves b NULL) but do
    // have a species_manifest row; a code that joins two manifest rows appears twice, and no
    // matching rows gives an empty list.
    final String _sql = "SELECT a.speciesCode FROM speciesPack a LEFT JOIN species_packs b ON a.speciesCode = b.speciesCode JOIN species_manifest m ON a.speciesCode = m.species_code WHERE b.speciesCode IS NULL";
    return RxRoom.createSingle(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
