/*
 * Moves the Room schema from version 38 to 39 by adding the isRenamed column to soundRecording and
 * rebuilding both views so they expose it. The views are dropped before the ALTER TABLE and
 * recreated after it, so their new select lists can name the column. soundRecordingsView passes
 * a.isRenamed through, and soundLibraryView, which reads from it, carries the value into its one
 * row per recording.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Schema version 38 → 39 (soundRecording.isRenamed column added).
//
// isRenamed (INTEGER NOT NULL DEFAULT 0) defaults to 0 for existing rows.
final class MerlinRoomDatabase_AutoMigration_38_39_Impl extends Migration {
    /**
     * Versions 38 and 39 place this step between the 37 to 38 and 39 to 40 migrations in Room's
     * chain.
     */
    public MerlinRoomDatabase_AutoMigration_38_39_Impl() {
        super(38, 39);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP VIEW soundRecordingsView");
        SQLite.execSQL(db, "DROP VIEW soundLibraryView");

        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so the
        // default is required, not optional.
        SQLite.execSQL(db, "ALTER TABLE `soundRecording` ADD COLUMN `isRenamed` INTEGER NOT NULL DEFAULT 0");

        // isRenamed comes from soundRecording a, so it is filled even for a recording with no
        // displayed result, whose species and taxon columns are null from the outer joins.
        SQLite.execSQL(db, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii, a.isRenamed from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // isRenamed is selected without an aggregate, which is sound because every row in a
        // recordingId group comes from the same soundRecording row; a recording with two displayed
        // species gives two input rows with equal isRenamed and one output row.
        SQLite.execSQL(db, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
    }
}
