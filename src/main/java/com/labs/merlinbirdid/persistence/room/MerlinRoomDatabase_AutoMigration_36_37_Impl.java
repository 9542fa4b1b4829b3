package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Schema version 36 → 37.
//
// Changes from 36:
//   - soundIdNugget table ADDED.
//   - nuggets table ADDED.
//   - nugget_manifest table ADDED.
//   - nugget_downloads table ADDED.
//   - Both views dropped and recreated.
final class MerlinRoomDatabase_AutoMigration_36_37_Impl extends Migration {
    public MerlinRoomDatabase_AutoMigration_36_37_Impl() {
        super(36, 37);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
        // Drop views first; they are recreated once the tables are in place.
        SQLite.execSQL(db, "DROP VIEW soundRecordingsView");
        SQLite.execSQL(db, "DROP VIEW soundLibraryView");

        // soundIdNugget: links a recording and species to a nugget; rows are deleted with their recording.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `soundIdNugget` (`recordingId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, `nuggetId` TEXT NOT NULL, PRIMARY KEY(`recordingId`, `speciesCode`, `nuggetId`), FOREIGN KEY(`recordingId`) REFERENCES `soundRecording`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_soundIdNugget_recordingId` ON `soundIdNugget` (`recordingId`)");

        // nuggets: one row per installed nugget.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `nuggets` (`nuggetId` TEXT NOT NULL, `installDateTime` INTEGER NOT NULL, `md5` TEXT, PRIMARY KEY(`nuggetId`))");

        // nugget_manifest: nugget metadata, no foreign keys.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `nugget_manifest` (`nuggetId` TEXT NOT NULL, `speciesCode` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `md5` TEXT NOT NULL, `regionPolygon` TEXT, `startDOY` INTEGER, `endDOY` INTEGER, `createDate` TEXT NOT NULL, `lastEditedDate` TEXT NOT NULL, `availableDate` TEXT, PRIMARY KEY(`nuggetId`))");

        // nugget_downloads: tracks local files for downloaded nuggets, indexed by nuggetId.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `nugget_downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuggetId` TEXT NOT NULL, `dateTimeCreated` INTEGER NOT NULL, `md5` TEXT, `localUri` TEXT NOT NULL)");
        // The index is not unique, so one nugget can have several download rows. Their id comes
        // from AUTOINCREMENT and is never reused.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_nugget_downloads_nuggetId` ON `nugget_downloads` (`nuggetId`)");

        // Recreate views.
        SQLite.execSQL(db, "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // This is created after soundRecordingsView because it reads from it. It gives one row per
        // recording. For example, rows X(3), X(3), Y(1) give speciesCodes "X,Y" and
        // detectionCounts "X:3,Y:1". taxonCodes has no distinct, so repeated codes are kept.
        SQLite.execSQL(db, "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
    }
}
