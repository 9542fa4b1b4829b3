/*
 * Room calls migrate once when it upgrades a version 41 database; the Context passed to the
 * constructor is used only to build formatted dates. The steps run in order: both views are
 * dropped, the column is added, each row is filled in from a cursor, and then the views are
 * recreated to select the new column. soundLibraryView groups soundRecordingsView by recordingId,
 * so both views are rebuilt to carry localFormattedDate through.
 */
package com.labs.merlinbirdid.persistence.room.migrations

import android.content.Context

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.labs.merlinbirdid.core.soundid.DisplayNameBuilder

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import timber.log.Timber

/**
 * Adds a local formatted date column to soundRecording, fills it for existing recordings and
 * rebuilds the soundRecordingsView and soundLibraryView views so that they include it.
 */
class Migration_41_42(private val context: Context) : Migration(41, 42) {

    override fun migrate(db: SupportSQLiteDatabase) {
        Timber.v("migrate(): from $startVersion to $endVersion")

        // Drop the views so they can be recreated with the new column.
        db.execSQL("DROP VIEW soundRecordingsView")
        db.execSQL("DROP VIEW soundLibraryView")

        // Add the localFormattedDate column to the soundRecording table.
        db.execSQL("ALTER TABLE `soundRecording` ADD COLUMN `localFormattedDate` TEXT DEFAULT NULL")

        // One builder is created and reused for every row.
        val displayNameBuilder = DisplayNameBuilder(context)

        // cursor.use closes the cursor even when formatting or an update throws, which aborts the
        // migration.
        val cursor = db.query("SELECT `id`, `dateRecorded`, `dateCreated` FROM `soundRecording`")
        cursor.use {
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            var dateRecorded: Long? = null
            // dateRecorded may be NULL, and then the recording's dateCreated is used. For example,
            // with dateRecorded NULL and dateCreated 1700000000000, the dateCreated value is
            // formatted.
            if (!cursor.isNull(1)) {
                dateRecorded = cursor.getLong(1)
            }
            val dateCreated = cursor.getLong(2)
            val timestamp = dateRecorded ?: dateCreated

            // The conversion uses the device's default zone at migration time, so the stored text
            // depends on that zone.
            val localDateTime = toLocalDateTime(timestamp)
            val formattedDate = displayNameBuilder.getFormattedDate(
                checkNotNull(localDateTime))
            // The values are bound as arguments, so the formatted text needs no quoting.
            db.execSQL("UPDATE `soundRecording` SET `localFormattedDate` = ? WHERE `id` = ?",
                arrayOf(formattedDate, id))
        }
        }

        // Rebuild soundRecordingsView.
        db.execSQL("CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, " +
            "a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, " +
            "a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, " +
            "a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, " +
            "b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, " +
            "e.code, a.locationNameAscii, a.isRenamed, a.isSaved, a.localFormattedDate " +
            "from soundRecording a " +
            "left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 " +
            "left join localizedTaxon c on b.speciesCode = c.speciesCode " +
            "left join taxon d on b.speciesCode = d.speciesCode " +
            "left join taxonCode e on b.speciesCode = e.speciesCode " +
            "order by recordingId asc, b.detectionCount desc")

        // Rebuild soundLibraryView.
        db.execSQL("CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, " +
            "dateCreated, name, locationName, latitude, longitude, durationMillis, " +
            "soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, " +
            "isSaved, localFormattedDate, group_concat(distinct(speciesCode)) as speciesCodes, " +
            "group_concat(distinct(commonName)) as commonNames, " +
            "group_concat(distinct(commonNameAscii)) as commonNamesAscii, " +
            "group_concat(distinct(scientificName)) as scientificNames, " +
            "group_concat(code) as taxonCodes, " +
            "group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts, " +
            "count(distinct(speciesCode)) as resultCount " +
            "from soundRecordingsView group by recordingId")
    }

    /**
     * Treats millis as epoch milliseconds and shifts that instant into ZoneId.systemDefault().
     */
    private fun toLocalDateTime(millis: Long): LocalDateTime {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
    }
}
