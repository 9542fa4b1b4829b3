/*
 * Carries one sound recording's stored details, from its URI and dates to location, duration and
 * species summaries, and provides ordering clauses for listing recordings.
 */
package com.labs.merlinbirdid.persistence.room.model

import android.net.Uri
import java.util.Date

data class SoundRecordingData (
    val recordingId: Long,
    val uri: Uri,
    val dateRecorded: Date?,
    val dateCreated: Date,
    val name: String,
    val locationName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val durationMillis: Long,
    val soundIdModelVersion: Int,
    val commonNames: String?,
    val spectrogram: String?,
    val filteredByFrequency: Boolean,
    val detectionCounts: String?
) {
    /**
     * Each constant pairs a column with a direction; the name and length orders break ties by
     * newest dateRecorded first, while the date orders add no second key.
     */
    companion object {
        const val SORT_ORDER_ASC_DATE_RECORDED = "dateRecorded asc"
        const val SORT_ORDER_DESC_DATE_RECORDED = "dateRecorded desc"
        const val SORT_ORDER_ASC_FILE_NAME = "name asc, dateRecorded desc"
        const val SORT_ORDER_DESC_FILE_NAME = "name desc, dateRecorded desc"
        const val SORT_ORDER_ASC_LENGTH = "durationMillis asc, dateRecorded desc"
        const val SORT_ORDER_DESC_LENGTH = "durationMillis desc, dateRecorded desc"
    }
}
