/*
 * Moves the Room schema from version 32 to 33. It creates the top_likely_species table between
 * dropping and rebuilding the two sound-recording views. The statements run in order on the given
 * connection.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class MerlinRoomDatabase_AutoMigration_32_33_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_32_33_Impl() {
    // Room runs this step only on a database stored at version 32.
    super(32, 33);
  }

  @Override
  @SuppressWarnings("all")
  public void migrate(final SQLiteConnection connection) {
    // This unguarded drop needs both views to exist at version 32, or the migration fails.
    SQLite.execSQL(connection, "DROP VIEW soundRecordingsView");
    SQLite.execSQL(connection, "DROP VIEW soundLibraryView");
    // Because species_code is the only key, the table holds one row per species, each carrying a
    // single location name and sort position. A second insert for the same code conflicts with the
    // first.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `top_likely_species` (`species_code` TEXT NOT NULL, `location_name` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`species_code`))");
    // The view is rebuilt after the table change and keeps its left join, so recordings with no
    // displayed result are still listed.
    SQLite.execSQL(connection, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // Creating this view second matters because it selects from soundRecordingsView.
    SQLite.execSQL(connection, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
