/*
 * Moves the Room schema from version 27 to 28. It drops both sound-recording views, creates the
 * species_packs and species_pack_downloads tables and an index, and then rebuilds the two views.
 * The statements run in the order shown on the connection passed to migrate. Each view is rebuilt
 * only after every table and view it reads exists.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_27_28_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_27_28_Impl() {
    // Room runs this step only on a database stored at version 27, after which it is at 28.
    super(27, 28);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // DROP VIEW has no IF EXISTS here, so the migration fails unless both views are present at
    // version 27.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // Each species code gets at most one species_packs row. The install times may be null, but the
    // extracted byte counts must be set.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `species_packs` (`speciesCode` TEXT NOT NULL, `litePackInstallDateTime` INTEGER, `litePackExtractedBytes` INTEGER NOT NULL, `extendedPackInstallDateTime` INTEGER, `extendedPackExtractedBytes` INTEGER NOT NULL, `totalSoundsCount` INTEGER NOT NULL, PRIMARY KEY(`speciesCode`))");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `species_pack_downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `speciesCode` TEXT NOT NULL, `isLitePack` INTEGER NOT NULL, `isExtendedPack` INTEGER NOT NULL, `dateTimeCreated` INTEGER NOT NULL, `md5` TEXT, `localUri` TEXT NOT NULL)");
    // The download table can hold several rows per species code, so this index is non-unique and
    // serves lookups by species.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_species_pack_downloads_speciesCode` ON `species_pack_downloads` (`speciesCode`)");
    // Putting isDisplayed = 1 in the ON clause keeps recordings that have no displayed result,
    // with null species columns. The same test in a WHERE clause would drop them.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // This view reads soundRecordingsView, so it must be created second. It collapses the rows to
    // one per recording. For example, species A with detectionCount 3 and B with 1 give
    // detectionCounts "A:3,B:1" in no guaranteed order.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
