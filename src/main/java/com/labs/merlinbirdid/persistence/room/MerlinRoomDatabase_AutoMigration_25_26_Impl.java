/*
 * Upgrades the schema from version 25 to 26 by creating the birdOfTheDayHistory table and its
 * locationName index. It then recreates both sound recording views with the same definitions the
 * 24-to-25 step uses.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Keep
class MerlinRoomDatabase_AutoMigration_25_26_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_25_26_Impl() {
    super(25, 26);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // The views are dropped first and recreated only after the new table exists, base view before
    // the view that reads from it. Plain DROP VIEW requires both views to exist at version 25.
    db.execSQL("DROP VIEW soundRecordingsView");
    db.execSQL("DROP VIEW soundLibraryView");
    // IF NOT EXISTS leaves an existing table untouched. AUTOINCREMENT keeps ids of deleted rows
    // from being reused, and only locationName may be null.
    db.execSQL("CREATE TABLE IF NOT EXISTS `birdOfTheDayHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationName` TEXT, `speciesCode` TEXT NOT NULL, `dateDisplayed` INTEGER NOT NULL)");
    // The index name follows Room's index_table_column pattern, which Room compares against its
    // expected schema when it validates the opened database.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_birdOfTheDayHistory_locationName` ON `birdOfTheDayHistory` (`locationName`)");
    db.execSQL("CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    db.execSQL("CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
