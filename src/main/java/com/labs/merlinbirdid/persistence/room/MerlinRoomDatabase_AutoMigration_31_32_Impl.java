/*
 * Moves the Room schema from version 31 to 32. It adds per-locale text for each species as a
 * metadata table plus a child table that cascades from it. The two sound-recording views are
 * dropped first and rebuilt last. Everything runs in order in one migrate call.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_31_32_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_31_32_Impl() {
    // Room runs this step only on a database stored at version 31.
    super(31, 32);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // A missing view makes this unguarded DROP VIEW fail, so both views must exist at version 31.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // The metadata table holds one row per locale.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `id_text_metadata` (`locale` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`))");
    // Each locale and species pair holds a single text row. With foreign keys on, the locale's
    // metadata row must be inserted first, and deleting it removes all text for that locale.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `id_text` (`locale` TEXT NOT NULL, `species_code` TEXT NOT NULL, `text` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`, `species_code`), FOREIGN KEY(`locale`) REFERENCES `id_text_metadata`(`locale`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // The view is rebuilt with its earlier definition once the new tables exist.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // The view depends on soundRecordingsView and is grouped to one row per recordingId.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
