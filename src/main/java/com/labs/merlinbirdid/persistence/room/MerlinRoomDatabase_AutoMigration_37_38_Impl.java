/*
 * Moves the Room schema from version 37 to 38 by adding the nugget_history table and rebuilding
 * the two recording views around that change. The views are dropped first and recreated last with
 * the same select text they had at version 37. soundRecordingsView is recreated before
 * soundLibraryView because the library view selects from it.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Schema version 37 → 38 (nugget_history table added).
final class MerlinRoomDatabase_AutoMigration_37_38_Impl extends Migration {
    /**
     * The start and end versions tell Room which upgrade this class performs, so it can be chained
     * with the 36 to 37 and 38 to 39 steps.
     */
    public MerlinRoomDatabase_AutoMigration_37_38_Impl() {
        super(37, 38);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
        // DROP VIEW has no IF EXISTS here, so this step fails unless both views already exist, as
        // the 36 to 37 step leaves them.
        SQLite.execSQL(db, "DROP VIEW soundRecordingsView");
        SQLite.execSQL(db, "DROP VIEW soundLibraryView");

        // nuggetId is the primary key, so the table keeps at most one row per nugget; recording a
        // second view of the same nugget needs an update or replace, not a plain insert.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `nugget_history` (`nuggetId` TEXT NOT NULL, `dateViewed` INTEGER NOT NULL, PRIMARY KEY(`nuggetId`))");

        SQLite.execSQL(db, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // Grouping by recordingId folds the one-row-per-displayed-species output of
        // soundRecordingsView into one row per recording.
        SQLite.execSQL(db, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
    }
}
