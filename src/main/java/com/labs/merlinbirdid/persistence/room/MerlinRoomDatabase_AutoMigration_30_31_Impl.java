/*
 * Moves the Room schema from version 30 to 31. It adds two nullable MD5 text columns to
 * species_packs between dropping and rebuilding the two sound-recording views. The statements run
 * in order on the given connection.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_30_31_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_30_31_Impl() {
    // Room runs this step only on a database stored at version 30.
    super(30, 31);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // Without IF EXISTS, this drop requires both views to be present at version 30.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // Existing species_packs rows get NULL in the new column, so anything reading it must allow
    // for a missing checksum.
    SQLite.execSQL(connection, "ALTER TABLE `species_packs` ADD COLUMN `litePackMd5` TEXT DEFAULT NULL");
    SQLite.execSQL(connection, "ALTER TABLE `species_packs` ADD COLUMN `extendedPackMd5` TEXT DEFAULT NULL");
    // The view is rebuilt unchanged once the table changes are done. It left-joins the displayed
    // results, so recordings without one still appear.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // This view must follow soundRecordingsView, which it reads. Because group_concat skips nulls,
    // a recording with no displayed species gets null species lists.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
