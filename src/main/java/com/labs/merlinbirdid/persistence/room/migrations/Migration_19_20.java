/*
 * Moves the schema from 19 to 20 by replacing the sound library. The old table, child table and
 * both views are dropped without copying their rows. In their place come soundRecording, whose
 * location columns are now location_name, location_lat and location_lng and whose metadata column
 * gives way to filteredByFrequency, and soundIdResult, tied to recordings by recordingId with ON
 * DELETE CASCADE. soundRecordingsView joins only displayed results (isDisplayed = 1) in the join
 * condition, so a recording with no displayed results still appears with NULL species columns.
 * soundLibraryView groups that view into one row per recording.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_19_20 extends Migration {

    public Migration_19_20() {
        super(19, 20);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // Drop objects associated with the previous soundLibrary entity model.
        database.execSQL("DROP TABLE IF EXISTS `soundLibrary`");
        // IF EXISTS makes each drop a no-op when the object is absent, so the step runs even if
        // part of the old schema is missing.
        database.execSQL("DROP TABLE IF EXISTS `soundLibraryTaxon`");
        database.execSQL("DROP VIEW IF EXISTS `soundLibraryWithTaxonomyView`");
        database.execSQL("DROP VIEW IF EXISTS `soundLibraryEntryDataView`");

        ///////////////////////////////////////////////////////////////////////////////////////
        // Recreate SoundLibrary Support Objects
        ///////////////////////////////////////////////////////////////////////////////////////
        database.execSQL("CREATE TABLE `soundRecording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `dateRecorded` INTEGER, `dateCreated` INTEGER NOT NULL, `name` TEXT NOT NULL, `location_name` TEXT, `location_lat` REAL, `location_lng` REAL, `durationMillis` INTEGER NOT NULL, `filteredByFrequency` INTEGER NOT NULL, `soundIdModelVersion` INTEGER NOT NULL, `spectrogram` TEXT)");
        database.execSQL("CREATE INDEX `index_soundRecording_name` ON `soundRecording` (`name`)");
        database.execSQL("CREATE INDEX `index_soundRecordin_locationName` ON `soundRecording` (`location_name`)");
        database.execSQL("CREATE INDEX `index_soundRecordin_dateRecorded` ON `soundRecording` (`dateRecorded`)");
        database.execSQL("CREATE INDEX `index_soundRecordin_dateCreated` ON `soundRecording` (`dateCreated`)");
        database.execSQL("CREATE INDEX `index_soundRecordin_uri` ON `soundRecording` (`uri`)");

        ///////////////////////////////////////////////////////////////////////////////////////
        // Create SoundIdResult entity
        ///////////////////////////////////////////////////////////////////////////////////////
        database.execSQL("CREATE TABLE `soundIdResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordingId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, `confidence` REAL NOT NULL, `soundPosition` INTEGER NOT NULL, `isDisplayed` INTEGER NOT NULL, FOREIGN KEY (`recordingId`) REFERENCES `soundRecording`(`id`) ON DELETE CASCADE)");
        // Indexes the column that soundRecordingsView joins on and that the cascade looks up when
        // a recording is deleted.
        database.execSQL("CREATE INDEX `index_soundIdResult_recordingId` ON `soundIdResult` (`recordingId`)");

        ///////////////////////////////////////////////////////////////////////////////////////
        // Create soundRecordingsView which combines data from the: soundRecording, soundIdResult,
        // localizedTaxon, taxon, and taxonCode tables into one view.
        ///////////////////////////////////////////////////////////////////////////////////////

        database.execSQL("CREATE VIEW `soundRecordingsView` AS"
                + " select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name,"
                + " a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude,"
                + " a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency,"
                + " b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed,"
                + " c.commonName, c.commonNameAscii,"
                + " d.scientificName,"
                + " e.code"

                + " from soundRecording a"

                + " left outer join soundIdResult b"
                + " on a.id = b.recordingId"
                + " and b.isDisplayed = 1"

                + " left join localizedTaxon c"
                + " on b.speciesCode = c.speciesCode"

                + " left join taxon d"
                + " on b.speciesCode = d.speciesCode"

                + " left join taxonCode e"
                + " on b.speciesCode = e.speciesCode"

                + " order by recordingId asc, b.soundPosition asc, b.confidence desc"
        );

        ///////////////////////////////////////////////////////////////////////////////////////
        // Create soundLibraryView which takes data from soundRecordingsView and groups
        // data by recording id.
        ///////////////////////////////////////////////////////////////////////////////////////
        database.execSQL("CREATE VIEW `soundLibraryView` AS"
                + " select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude,"
                + " durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency,"
                + " group_concat(distinct(speciesCode)) as speciesCodes,"
                + " group_concat(distinct(commonName)) as commonNames,"
                + " group_concat(distinct(commonNameAscii)) as commonNamesAscii,"
                + " group_concat(distinct(scientificName)) as scientificNames,"
                + " group_concat(code) as taxonCodes"

                + " from soundRecordingsView"
                + " group by recordingId"
        );
    }
}
