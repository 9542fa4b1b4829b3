/*
 * Moves the Room schema from version 29 to 30. It drops both sound-recording views and adds a
 * per-locale species manifest: a metadata table plus a child table keyed by locale and species
 * code. It then rebuilds both views. All the statements run in order in one migrate call.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_29_30_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_29_30_Impl() {
    // Room runs this step only on a database stored at version 29.
    super(29, 30);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // Both views must exist at version 29, since DROP VIEW without IF EXISTS fails on a missing
    // view.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // The metadata table holds one row per locale.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `species_manifest_metadata` (`locale` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`))");
    // With foreign keys enforced, a manifest row needs its locale's metadata row to exist first.
    // Deleting that metadata row removes every manifest row for the locale. The lite columns are
    // required, while the ext columns may be null.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `species_manifest` (`locale` TEXT NOT NULL, `species_code` TEXT NOT NULL, `lite_s3_key` TEXT NOT NULL, `lite_md5` TEXT NOT NULL, `lite_uncompressed_size` INTEGER NOT NULL, `ext_s3_key` TEXT, `ext_md5` TEXT, `ext_uncompressed_size` INTEGER, `last_edited_dt` TEXT, `captions_json` TEXT, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`, `species_code`), FOREIGN KEY(`locale`) REFERENCES `species_manifest_metadata`(`locale`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // The definition matches the one dropped above, and it is recreated after the table changes.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // This view reads soundRecordingsView, which is why it is created second.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
