package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri
import java.util.Date

/**
 * One audio file being imported: where it comes from, where its WAV copy goes, the name it gets in
 * the sound library, its dates and its length.
 */
data class AudioConversionItem(
    val originalUri: Uri,
    val destinationUri: Uri,
    val name: String,
    val dateImported: Date,
    val dateRecorded: Date,
    val durationMillis: Long,
)
