/*
 * Streams a WAV file as float chunks: Flowable.using opens a WavFileChunkReader and parses its
 * header, maps each item of its lazy chunk sequence through AudioEngine.resample, and closes the
 * reader on completion, error or cancellation, all subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.audio.wav.read

import android.content.Context
import android.net.Uri

import edu.nornedor.birds.merlin.audio_engine.AudioEngine

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ReadWavChunksUseCaseImpl(
    private val context: Context
) : ReadWavChunksUseCase {

    override fun readChunks(uri: Uri): Flowable<FloatArray> {
        // The supplier runs per subscription, so each subscriber opens and reads its own stream.
        return Flowable.using(
            /* resourceSupplier = */ {
                WavFileChunkReader(context, uri).apply {
                    // readHeader must run first, because chunkedAudio fails its check otherwise.
                    readHeader()
                }
            },
            /* sourceSupplier = */ { reader ->
                Flowable.fromIterable(reader.chunkedAudio(CHUNK_SIZE_IN_FRAMES).asIterable())
                    .map { chunk ->
                        AudioEngine.resample(
                            chunk
                        )
                    }
            },
            /* disposer = */ { reader -> reader.close() }

        ).subscribeOn(Schedulers.io())
    }

    private companion object {
        /**
         * Each chunk holds at most this many frames, e.g. 2,646,000 bytes for 16-bit stereo.
         */
        @Deprecated("Fixed chunk size")
        const val CHUNK_SIZE_IN_FRAMES = 661500
    }
}
