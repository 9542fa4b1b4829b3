/*
 * Moves the Room schema from version 40 to 41 without touching any table; only the views change.
 * soundRecordingsView is dropped and recreated with the same definition as at version 40.
 * soundLibraryView is recreated after it with one added aggregate, resultCount, computed from the
 * same grouped rows as the other per-recording columns.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Schema version 40 → 41 (soundLibraryView gains resultCount, the number of distinct species per recording).
final class MerlinRoomDatabase_AutoMigration_40_41_Impl extends Migration {
    /**
     * Versions 40 and 41 make this the step Room runs after the 39 to 40 migration.
     */
    public MerlinRoomDatabase_AutoMigration_40_41_Impl() {
        super(40, 41);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
        // Both views are rebuilt even though only soundLibraryView changes, and the drops need
        // both views to exist.
        SQLite.execSQL(db, "DROP VIEW soundRecordingsView");
        SQLite.execSQL(db, "DROP VIEW soundLibraryView");

        // Same select text as in the 39 to 40 step, so rows seen through this view do not change
        // at version 41.
        SQLite.execSQL(db, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii, a.isRenamed, a.isSaved from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // count(distinct(speciesCode)) skips nulls: a recording with displayed results for two
        // species gets resultCount 2, while a recording with none has one outer-join row with a
        // null speciesCode and gets 0.
        SQLite.execSQL(db, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, isSaved, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts, count(distinct(speciesCode)) as resultCount from soundRecordingsView group by recordingId");
    }
}
