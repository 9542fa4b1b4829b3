package edu.nornedor.birds.merlin.audio.conversion

import io.reactivex.Completable

/**
 * Converts an item's original audio into the WAV file at its destination.
 */
interface ConvertAudioUseCase {
    fun convert(item: AudioConversionItem): Completable
}
