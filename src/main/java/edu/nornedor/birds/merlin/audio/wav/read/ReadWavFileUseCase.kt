/*
 * Declares reading an audio file URI as one deferred FloatArray result, plus a parameter holder
 * whose sampling rate defaults to 22050.
 */
package edu.nornedor.birds.merlin.audio.wav.read

import android.net.Uri

import io.reactivex.Single

interface ReadWavFileUseCase {

    fun read(audioFileUri: Uri): Single<FloatArray>

    data class ReadWavParams(
        val audioFileUri: Uri,
        val startMillis: Long,
        val endMillis: Long,
        val modelInputSeconds: Int,
        val samplingRate: Int = 22050
    )
}
