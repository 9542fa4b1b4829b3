/*
 * Immutable data holding one sound recording: its Uri, name, duration, required creation date,
 * optional recorded date and location, with defaults for id, model version and filtering.
 */
package com.labs.merlinbirdid.persistence.room.model

import android.net.Uri
import com.labs.merlinbirdid.core.data.MerlinLocation
import java.util.Date

data class SoundRecordingModel(
    val id: Long = 0,
    val uri: Uri,
    val dateRecorded: Date? = null,
    val dateCreated: Date,
    val name: String,
    val location: MerlinLocation?,
    val durationMillis: Long,
    val soundIdModelVersion: Int = 0,
    val spectrogram: String? = null,
    val filteredByFrequency: Boolean = false,
    val locationNameAscii: String? = null,
)
