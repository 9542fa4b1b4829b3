/*
 * Moves the Room schema from version 39 to 40 by adding the isSaved column to soundRecording and
 * rebuilding both views to include it. The order matches the earlier steps: drop the views, alter
 * the table, then recreate soundRecordingsView before soundLibraryView, which selects from it.
 * Apart from the new column, the view definitions are the same as at version 39.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Schema version 39 → 40 (soundRecording.isSaved column added).
final class MerlinRoomDatabase_AutoMigration_39_40_Impl extends Migration {
    /**
     * Versions 39 and 40 make this the step Room runs after the 38 to 39 migration.
     */
    public MerlinRoomDatabase_AutoMigration_39_40_Impl() {
        super(39, 40);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
        // Both drops must come before the ALTER TABLE so the views can be recreated with the new
        // column in their select lists.
        SQLite.execSQL(db, "DROP VIEW soundRecordingsView");
        SQLite.execSQL(db, "DROP VIEW soundLibraryView");

        // DEFAULT 1 (not 0): existing recordings are treated as saved.
        SQLite.execSQL(db, "ALTER TABLE `soundRecording` ADD COLUMN `isSaved` INTEGER NOT NULL DEFAULT 1");

        // a.isSaved is appended after a.isRenamed and, like it, is set for every recording,
        // including ones with no displayed result.
        SQLite.execSQL(db, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii, a.isRenamed, a.isSaved from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // detectionCounts joins distinct speciesCode:detectionCount pairs with commas, so a
        // recording with species A counted 3 times and B once yields the two items A:3 and B:1 in
        // one string; rows with a null speciesCode produce a null pair, which group_concat skips.
        SQLite.execSQL(db, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, isSaved, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
    }
}
