/*
 * Flat record of a recording that splits location into separate nullable name, latitude and
 * longitude fields; unlike SoundRecordingModel, filteredByFrequency has no default.
 */
package com.labs.merlinbirdid.persistence.room.model

import android.net.Uri
import java.util.Date

data class SoundRecordingsView(
    val recordingId: Long = 0,
    val uri: Uri,
    val dateRecorded: Date? = null,
    val dateCreated: Date,
    val name: String,
    val locationName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val durationMillis: Long,
    val spectrogram: String? = null,
    val soundIdModelVersion: Int = 0,
    val filteredByFrequency: Boolean,
)
