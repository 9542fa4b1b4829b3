/*
 * Moves the schema from 20 to 21 by adding freqValue to soundIdResult through a table rebuild:
 * create a new table, copy the rows, drop the old table, rename the new one and recreate its
 * index. It then redefines soundRecordingsView so that it also exposes b.freqValue.
 * soundLibraryView is left as it is.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_20_21 extends Migration {

    public Migration_20_21() {
        super(20, 21);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // The NOT NULL DEFAULT -1 lets the copy below omit freqValue; every existing result gets
        // -1.
        database.execSQL("CREATE TABLE `soundIdResult_new` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`recordingId` INTEGER NOT NULL, " +
                "`speciesCode` TEXT NOT NULL, " +
                "`confidence` REAL NOT NULL, " +
                "`soundPosition` INTEGER NOT NULL, " +
                "`isDisplayed` INTEGER NOT NULL, " +
                "`freqValue` REAL NOT NULL DEFAULT -1, " +
                "FOREIGN KEY (`recordingId`) REFERENCES `soundRecording`(`id`) ON DELETE CASCADE" +
                ")");

        // Copies id explicitly, so result ids and their recordingId links carry over unchanged.
        database.execSQL("INSERT INTO `soundIdResult_new` (`id`, `recordingId`, `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`)" +
                " SELECT `id`, `recordingId`, `speciesCode`, `confidence`, `soundPosition`, `isDisplayed` FROM `soundIdResult`");

        // Dropped only after the copy has succeeded. Dropping the table also drops its index,
        // which is why the index is recreated after the rename.
        database.execSQL("DROP TABLE IF EXISTS `soundIdResult`");
        database.execSQL("ALTER TABLE `soundIdResult_new` RENAME TO `soundIdResult`");
        database.execSQL("CREATE INDEX `index_soundIdResult_recordingId` ON `soundIdResult` (`recordingId`)");

        // CREATE VIEW fails when the name already exists, so the old definition must be dropped
        // before the new one is created.
        database.execSQL("DROP VIEW IF EXISTS `soundRecordingsView`");

        // Same definition as before except that it adds b.freqValue. Rows with no displayed result
        // get NULL there, not -1, because of the outer join.
        database.execSQL("CREATE VIEW `soundRecordingsView` AS"
                + " select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name,"
                + " a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude,"
                + " a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency,"
                + " b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue,"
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
    }
}
