/*
 * Declares the contract for streaming audio from a WAV Uri as float sample chunks.
 */
package edu.nornedor.birds.merlin.audio.wav.read

import android.net.Uri

import io.reactivex.Flowable

interface ReadWavChunksUseCase {

    fun readChunks(uri: Uri): Flowable<FloatArray>
}
