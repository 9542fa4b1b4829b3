/*
 * Upgrades the schema from version 24 to 25 by adding a nullable positions column to soundIdResult
 * and rebuilding the two sound recording views. Both views are dropped before the table change and
 * recreated afterwards, base view first, because soundLibraryView reads from soundRecordingsView.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Keep
class MerlinRoomDatabase_AutoMigration_24_25_Impl extends Migration {
  public MerlinRoomDatabase_AutoMigration_24_25_Impl() {
    super(24, 25);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Plain DROP VIEW has no IF EXISTS, so a version-24 file must already have both views or this
    // step throws and the upgrade stops.
    db.execSQL("DROP VIEW soundRecordingsView");
    db.execSQL("DROP VIEW soundLibraryView");
    // DEFAULT NULL gives every existing row a null positions value.
    db.execSQL("ALTER TABLE `soundIdResult` ADD COLUMN `positions` TEXT DEFAULT NULL");
    // The outer join turns a recording with no displayed result into one row with null species
    // fields. Other recordings get one row per displayed result, ordered by recording and then by
    // highest detectionCount first.
    db.execSQL("CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
    // Collapses the rows to one per recording. A result with speciesCode X and detectionCount 3
    // adds X:3 to detectionCounts, while a recording without results gets null there, because ||
    // with null yields null and group_concat skips nulls.
    db.execSQL("CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts from soundRecordingsView group by recordingId");
  }
}
