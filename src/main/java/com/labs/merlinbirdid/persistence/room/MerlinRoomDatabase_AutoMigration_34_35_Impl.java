/*
 * Moves the Room schema from version 34 to 35. It creates a batch_download parent table and four
 * child tables that record species codes per download. Each child table has a composite key, a
 * cascading foreign key and a downloadId index. The two sound-recording views are dropped first
 * and rebuilt last. Every statement runs in order in one migrate call. Each child table must
 * follow the parent it references.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_34_35_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_34_35_Impl() {
    // Room runs this step only on a database stored at version 34.
    super(34, 35);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // Both views must be present at version 34, since DROP VIEW has no IF EXISTS.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // downloadId is assigned by AUTOINCREMENT, so SQLite does not reuse ids of deleted rows.
    // batchId is a required text label.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_download` (`downloadId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batchId` TEXT NOT NULL)");
    // The composite key lets a species appear once per download but in many downloads. With
    // foreign keys enforced, the batch_download row must exist first, and deleting it removes the
    // child rows.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_lite_to_download` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // This index lets rows be found by download id alone.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_batch_lite_to_download_downloadId` ON `batch_lite_to_download` (`downloadId`)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_extended_to_download` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_batch_extended_to_download_downloadId` ON `batch_extended_to_download` (`downloadId`)");
    // The same shape is repeated for completed lite species. The to_download and complete tables
    // share no key, so a species can appear in both for one download.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_lite_complete` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_batch_lite_complete_downloadId` ON `batch_lite_complete` (`downloadId`)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `batch_extended_complete` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_batch_extended_complete_downloadId` ON `batch_extended_complete` (`downloadId`)");
    // Both views are rebuilt only after the new tables exist, with the same definitions as before.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // This view selects from soundRecordingsView and so must be created after it.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
