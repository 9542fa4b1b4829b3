/*
 * Upgrades the database from schema 22 to 23 by rebuilding soundIdResult with an autoincrement key
 * and two new columns, freqValue and detectionCount, and then rebuilding the two views that read
 * it. Both views are dropped first and created again last, because they depend on soundIdResult
 * and soundLibraryView reads from soundRecordingsView.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_22_23 extends Migration {

  /**
   * The versions 22 and 23 passed here let Room choose this migration for a database at version
   * 22.
   */
  public Migration_22_23() {
    super(22, 23);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Timber.d("migrate(): from %d to %d", this.startVersion, this.endVersion);

    // ensure views are dropped
    database.execSQL("DROP VIEW IF EXISTS `soundRecordingsView`");
    database.execSQL("DROP VIEW IF EXISTS `soundLibraryView`");

    // Create new table with new schema and PK set to auto increment
    // Copy the data from the current soundIdResult table to the new one
    database.execSQL("CREATE TABLE `soundIdResult_new` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`recordingId` INTEGER NOT NULL, " +
        "`speciesCode` TEXT NOT NULL, " +
        "`confidence` REAL NOT NULL, " +
        "`soundPosition` INTEGER NOT NULL, " +
        "`isDisplayed` INTEGER NOT NULL, " +
        "`freqValue` REAL NOT NULL DEFAULT -1, " +
        "`detectionCount` INTEGER NOT NULL DEFAULT 0, " +
        "FOREIGN KEY (`recordingId`) REFERENCES `soundRecording`(`id`) ON DELETE CASCADE)");

    // Only the six old columns are copied, so every migrated row takes the new column defaults,
    // freqValue -1 and detectionCount 0. Ids are copied unchanged, so each row keeps its key.
    database.execSQL("INSERT INTO `soundIdResult_new` (`id`, `recordingId`," +
        " `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`)" +
        " SELECT `id`, `recordingId`, `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`" +
        " FROM `soundIdResult`");

    // The old table is dropped before the rename so that its name is free. Dropping it also drops
    // its index, which is why the recordingId index is created again below.
    database.execSQL("DROP TABLE IF EXISTS `soundIdResult`");
    database.execSQL("ALTER TABLE `soundIdResult_new` RENAME TO `soundIdResult`");

    // Re-create the index
    database.execSQL("CREATE INDEX `index_soundIdResult_recordingId` ON `soundIdResult` (`recordingId`)");


    // ======================= recreate the views
    database.execSQL("CREATE VIEW `soundRecordingsView` AS " +
        "select " +
        "a.id as recordingId, " +
        "a.uri, " +
        "a.dateRecorded, " +
        "a.dateCreated, " +
        "a.name, " +
        "a.location_name as locationName, " +
        "a.location_lat as latitude, " +
        "a.location_lng as longitude, " +
        "a.durationMillis, " +
        "a.spectrogram, " +
        "a.soundIdModelVersion, " +
        "a.filteredByFrequency, " +
        "b.speciesCode, " +
        "b.soundPosition, " +
        "b.confidence, " +
        "b.isDisplayed, " +
        "b.freqValue, " +
        "b.detectionCount, " +

        "c.commonName, " +
        "c.commonNameAscii, " +

        "d.scientificName, " +

        "e.code " +

        "from soundRecording a " +
        "left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 " +
        "left join localizedTaxon c on b.speciesCode = c.speciesCode " +
        "left join taxon d on b.speciesCode = d.speciesCode " +

        "left join taxonCode e on b.speciesCode = e.speciesCode " +
        "order by recordingId asc, b.detectionCount desc");

    // soundLibraryView selects from soundRecordingsView, so it must be created after it. Because
    // soundRecordingsView left-joins only results with isDisplayed = 1, a recording with no
    // displayed results still gives one row, with null species columns. group_concat skips those
    // nulls, which leaves the lists null. detectionCounts joins code and count as text, so a
    // species with code s and count 3 adds "s:3" to the comma-separated list.
    database.execSQL("CREATE VIEW `soundLibraryView` AS " +
        "select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, " +
        "spectrogram, filteredByFrequency, " +

        "group_concat(distinct(speciesCode)) as speciesCodes, " +
        "group_concat(distinct(commonName)) as commonNames, " +
        "group_concat(distinct(commonNameAscii)) as commonNamesAscii, " +
        "group_concat(distinct(scientificName)) as scientificNames, " +
        "group_concat(code) as taxonCodes, " +
        "group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts " +

        "from soundRecordingsView " +
        "group by recordingId");
  }
}
