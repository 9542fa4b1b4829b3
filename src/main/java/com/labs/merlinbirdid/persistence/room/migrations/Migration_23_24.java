/*
 * Upgrades the database from schema 23 to 24 by adding a locationNameAscii column to
 * soundRecording, filling it with an accent-stripped copy of each location name, and rebuilding
 * the views to expose it. The tables are rebuilt by copying: soundRecording goes to
 * soundRecording_new, and soundIdResult is held in a copy with no foreign key while the old
 * recording table is dropped and the new one is renamed into place. soundIdResult is then copied a
 * second time into a table whose foreign key points at the final soundRecording. The indexes and
 * both views are created last.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class Migration_23_24 extends Migration {

  /**
   * The versions 23 and 24 passed here let Room choose this migration for a database at version
   * 23.
   */
  public Migration_23_24() {
    super(23, 24);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    Timber.d("migrate(): from %d to %d", this.startVersion, this.endVersion);

    // ensure views are dropped
    database.execSQL("DROP VIEW IF EXISTS `soundLibraryView`");
    database.execSQL("DROP VIEW IF EXISTS `soundRecordingsView`");


    // *************************************
    // Recreate soundRecording table with new locationNameAscii field
    // *************************************
    database.execSQL("CREATE TABLE `soundRecording_new` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`uri` TEXT NOT NULL, " +
        "`dateRecorded` INTEGER, " +
        "`dateCreated` INTEGER NOT NULL, " +
        "`name` TEXT NOT NULL, " +
        "`location_name` TEXT, " +
        "`location_lat` REAL, " +
        "`location_lng` REAL, " +
        "`durationMillis` INTEGER NOT NULL, " +
        "`filteredByFrequency` INTEGER NOT NULL, " +
        "`soundIdModelVersion` INTEGER NOT NULL, " +
        "`spectrogram` TEXT, " +
        "`locationNameAscii` TEXT)");

    // locationNameAscii is left out of the column list, so it starts null for every row and is
    // filled by the loop below. Copying id keeps the keys that soundIdResult rows refer to.
    database.execSQL("INSERT INTO `soundRecording_new` (" +
        " `id`, `uri`, `dateRecorded`, `dateCreated`, `name`, `location_name`, `location_lat`," +
        " `location_lng`, `durationMillis`, `filteredByFrequency`, `soundIdModelVersion`, `spectrogram` ) " +
        "SELECT `id`, `uri`, `dateRecorded`, `dateCreated`, `name`, `location_name`," +
        " `location_lat`, `location_lng`, `durationMillis`, `filteredByFrequency`, `soundIdModelVersion`, `spectrogram` from `soundRecording`");

    // Find all recordings with location name set and populate the ascii value.
    Cursor queryResult = database.query("SELECT `id`, `location_name` FROM `soundRecording`");
    // The query reads from the old table, which still exists at this point, and writes into the
    // new one by id. It must therefore run before the old table is dropped.
    try {
      while (queryResult.moveToNext()) {
        long id = queryResult.getLong(0);
        String locationName = queryResult.getString(1);

        // Null, empty or whitespace-only names are skipped and keep a null ascii value. Other
        // names are stored with accents removed, so "São Paulo" becomes "Sao Paulo".
        if (StringUtils.isNotBlank(locationName)) {
          database.execSQL("UPDATE soundRecording_new" +
                  " SET locationNameAscii = ?" +
                  " WHERE id = ?",
              new Object[]{StringUtils.stripAccents(locationName), id});
        }
      }
    } finally {
      // Closing the cursor in finally releases it even if an update throws.
      queryResult.close();
    }


    //*************************************
    // Copy soundIdResult into a table without the foreign key constraint.
    //*************************************
    database.execSQL("CREATE TABLE `soundIdResult_new` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`recordingId` INTEGER NOT NULL, " +
        "`speciesCode` TEXT NOT NULL, " +
        "`confidence` REAL NOT NULL, " +
        "`soundPosition` INTEGER NOT NULL, " +
        "`isDisplayed` INTEGER NOT NULL, " +
        "`freqValue` REAL NOT NULL DEFAULT -1, " +
        "`detectionCount` INTEGER NOT NULL DEFAULT 0)");

    // All eight columns are copied here, because schema 23 already has freqValue and
    // detectionCount, so no defaults are applied.
    database.execSQL("INSERT INTO `soundIdResult_new` (`id`, `recordingId`," +
        " `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`, `freqValue`, `detectionCount`)" +
        " SELECT `id`, `recordingId`, `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`, `freqValue`, `detectionCount`" +
        " FROM `soundIdResult`");

    // drop the original tables
    database.execSQL("DROP TABLE IF EXISTS `soundIdResult`");
    // soundIdResult is dropped first. Its rows now live only in soundIdResult_new, which has no
    // foreign key to soundRecording, so dropping and renaming the recording table leaves them in
    // place.
    database.execSQL("DROP TABLE IF EXISTS `soundRecording`");

    // rename the new tables
    database.execSQL("ALTER TABLE `soundRecording_new` RENAME TO `soundRecording`");
    
    // Re-create the indexes
    database.execSQL("CREATE INDEX `index_soundRecording_dateCreated` ON `soundRecording` (`dateCreated`)");
    // Dropping soundRecording also removed its indexes, so all six are built again on the renamed
    // table, including a new one on locationNameAscii.
    database.execSQL("CREATE INDEX `index_soundRecording_dateRecorded` ON `soundRecording` (`dateRecorded`)");
    database.execSQL("CREATE INDEX `index_soundRecording_location_name` ON `soundRecording` (`location_name`)");
    database.execSQL("CREATE INDEX `index_soundRecording_locationNameAscii` ON `soundRecording` (`locationNameAscii`)");
    database.execSQL("CREATE INDEX `index_soundRecording_uri` ON `soundRecording` (`uri`)");
    database.execSQL("CREATE INDEX `index_soundRecording_name` ON `soundRecording` (`name`)");

  
    // Re-create the soundidresult table.
    database.execSQL("CREATE TABLE `soundIdResult_new2` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`recordingId` INTEGER NOT NULL, " +
        "`speciesCode` TEXT NOT NULL, " +
        "`confidence` REAL NOT NULL, " +
        "`soundPosition` INTEGER NOT NULL, " +
        "`isDisplayed` INTEGER NOT NULL, " +
        "`freqValue` REAL NOT NULL DEFAULT -1, " +
        "`detectionCount` INTEGER NOT NULL DEFAULT 0, " +
        "FOREIGN KEY (`recordingId`) REFERENCES `soundRecording`(`id`) ON DELETE CASCADE)");


    // Ids and recordingIds are copied unchanged, so each result stays linked to the same
    // recording. The foreign key, with ON DELETE CASCADE, now refers to the final soundRecording
    // table.
    database.execSQL("INSERT INTO `soundIdResult_new2` (`id`, `recordingId`," +
        " `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`, `freqValue`, `detectionCount`)" +
        " SELECT `id`, `recordingId`, `speciesCode`, `confidence`, `soundPosition`, `isDisplayed`, `freqValue`, `detectionCount`" +
        " FROM `soundIdResult_new`");

    // The held copy is dropped before the rename so the name soundIdResult is free. The
    // recordingId index is then made again because the table is new.
    database.execSQL("DROP TABLE IF EXISTS `soundIdResult_new`");
    database.execSQL("ALTER TABLE `soundIdResult_new2` RENAME TO `soundIdResult`");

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

        "e.code, " +
        "a.locationNameAscii " +

        "from soundRecording a " +
        "left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 " +
        "left join localizedTaxon c on b.speciesCode = c.speciesCode " +
        "left join taxon d on b.speciesCode = d.speciesCode " +

        "left join taxonCode e on b.speciesCode = e.speciesCode " +
        "order by recordingId asc, b.detectionCount desc");

    // soundLibraryView reads soundRecordingsView, so it is created second. locationNameAscii is
    // added to both views, and like the other recording columns it is taken once per recordingId
    // group rather than concatenated.
    database.execSQL("CREATE VIEW `soundLibraryView` AS " +
        "select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, " +
        "spectrogram, filteredByFrequency, locationNameAscii, " +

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
