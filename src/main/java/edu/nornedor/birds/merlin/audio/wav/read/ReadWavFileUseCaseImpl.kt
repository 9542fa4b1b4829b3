/*
 * Reads a content URI into audio samples by opening a read-only file descriptor, passing it to
 * AudioEngine, and emitting the array or any caught exception through an RxJava Single.
 */
package edu.nornedor.birds.merlin.audio.wav.read

import android.content.Context
import android.net.Uri

import edu.nornedor.birds.merlin.audio_engine.AudioEngine

import io.reactivex.Single

import java.io.FileNotFoundException

import timber.log.Timber

/**
 * Reads a .wav file into a [FloatArray] of audio samples.
 *
 * Uses the native [AudioEngine] to read the file.
 */
class ReadWavFileUseCaseImpl(
    private val context: Context
) : ReadWavFileUseCase {

    override fun read(audioFileUri: Uri): Single<FloatArray> = Single.create { emitter ->
        try {

            val samples = internalRead(audioFileUri)

            // Skips emitting when the subscriber has already disposed.
            if (!emitter.isDisposed) {
                emitter.onSuccess(samples)
            }

        } catch (e: Exception) {

            Timber.e(e, "read(): $e")

            if (!emitter.isDisposed) {
                emitter.onError(e)
            }

        }
    }

    @Throws(FileNotFoundException::class)
    private fun internalRead(
        uri: Uri
    ): FloatArray {

        val descriptor = context.contentResolver.openFileDescriptor(uri, "r")

        // If no descriptor is opened or the engine returns null, an empty array results; detachFd
        // hands over the raw descriptor number, so the ParcelFileDescriptor no longer closes it.
        return descriptor?.let {
            AudioEngine.readWavFile(it.detachFd())
        } ?: FloatArray(0)
    }
}
