/*
 * Holds one species detection for a recording: its confidence, sound position, display flag and
 * counts.
 */
package com.labs.merlinbirdid.persistence.room.model

data class SoundIdResultModel(
    val id: Long = 0,
    val recordingId: Long = 0,
    val speciesCode: String,
    val confidence: Float,
    val freqValue: Float = -1F,
    val soundPosition: Long,
    val isDisplayed: Boolean,
    val detectionCount: Int = 0,
    val positions: String? = null
)
