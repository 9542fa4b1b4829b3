/*
 * Room entity for one received image row. It converts to and from the ContentValues used by the
 * content provider, and the COLUMN_ constants repeat the @ColumnInfo names so both sides use the
 * same keys.
 */
package com.labs.merlinbirdid.swarovski.dg.room

import android.content.ContentValues

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date

@Entity(tableName = "receivedImages")
data class ReceivedImageEntity(
   @PrimaryKey(autoGenerate = true)
   @ColumnInfo(name = "id") var id: Long? = null,
   @ColumnInfo(name = "fileName") var fileName: String,
   @ColumnInfo(name = "dateTimeSaved") var dateTimeSaved: Date?,
   @ColumnInfo(name = "path") var path: String?,
   @ColumnInfo(name = "isNew") var isNew: Boolean = true
) {

    companion object {

        const val COLUMN_DATE_TIME_SAVED = "dateTimeSaved"

        const val COLUMN_FILE_NAME = "fileName"

        const val COLUMN_ID = "id"

        const val COLUMN_IS_NEW = "isNew"

        const val COLUMN_PATH = "path"

        /**
         * Missing keys come back as null, except fileName ("") and isNew (true). dateTimeSaved is read as seconds, so 90 becomes a Date
         * 90000 ms after the epoch.
         */
        fun fromContentValues(values: ContentValues): ReceivedImageEntity {
            // getAsLong gives null when the key is absent or its value cannot be read as a Long.
            val id = values.getAsLong(COLUMN_ID)
            val timestamp = values.getAsLong(COLUMN_DATE_TIME_SAVED)
            val dateTimeSaved = timestamp?.let { Date(it * 1000) }
            val path = values.getAsString(COLUMN_PATH)
            val fileName = values.getAsString(COLUMN_FILE_NAME) ?: ""
            // A missing isNew leaves the row flagged new, so after insert it becomes a candidate
            // for findNewest.
            val isNew = values.getAsBoolean(COLUMN_IS_NEW) ?: true
            // A null id leaves the primary key unset, so Room autogenerates it on insert.
            return ReceivedImageEntity(id, fileName, dateTimeSaved, path, isNew)
        }

    }

    /**
     * Null id, dateTimeSaved and path are left out rather than put as nulls. dateTimeSaved is
     * written as Date.time, in milliseconds.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // The id is only put when it is set
        if (id != null) {
            values.put(COLUMN_ID, id)
        }
        values.put(COLUMN_FILE_NAME, fileName)
        if (dateTimeSaved != null) {
            values.put(COLUMN_DATE_TIME_SAVED, dateTimeSaved!!.time)
        }
        if (path != null) {
            values.put(COLUMN_PATH, path)
        }
        values.put(COLUMN_IS_NEW, isNew)
        return values
    }

}
