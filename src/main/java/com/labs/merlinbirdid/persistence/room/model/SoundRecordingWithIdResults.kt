/*
 * Pairs one recording with its list of sound ID results, possibly empty.
 */
package com.labs.merlinbirdid.persistence.room.model

data class SoundRecordingWithIdResults(
    val recording: SoundRecordingModel,
    val results: List<SoundIdResultModel>,
)
