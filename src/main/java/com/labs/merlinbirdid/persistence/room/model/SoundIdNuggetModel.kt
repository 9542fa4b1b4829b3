/*
 * Links a recording to a species and nugget; recordingId defaults to 0.
 */
package com.labs.merlinbirdid.persistence.room.model

data class SoundIdNuggetModel(
    val recordingId: Long = 0,
    val speciesCode: String,
    val nuggetId: String
)
