/*
 * Captures mono 32-bit float audio at 44,100 Hz from the voice-recognition source on a background
 * thread and passes each read buffer to a callback. startAudioRecording builds an AudioRecord,
 * starts it and launches the reader loop. The loop runs while recordingInProgress is true, and
 * stopAudioRecording clears that flag before stopping, joining and releasing. recorder, thread and
 * the flag are shared between the caller's thread and the reader thread.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class AudioRecorderImpl : AudioRecorder {

    private var recorder: AudioRecord? = null
    private var thread: Thread? = null

    /**
     * Atomic because the reader thread polls it while the caller's thread sets it.
     */
    private val recordingInProgress = AtomicBoolean(false)

    @SuppressLint("MissingPermission")
    override fun startAudioRecording(onAudio: (FloatArray) -> Unit) {
        Timber.v("startAudioRecording()")

        // A previous recorder and reader thread are stopped and released before a new recorder is
        // built.
        if (recordingInProgress.get() || recorder != null) stopAudioRecording()

        recorder = AudioRecord(
            SOURCE,
            44100,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            BUFFER_SIZE_BYTES
        )

        recorder?.apply {
            // On failure, nothing starts and the caller is told by an IllegalStateException; the
            // uninitialised recorder is released by the next stop.
            if (state == AudioRecord.STATE_INITIALIZED) {
                startRecording()

                // Set before the thread starts; otherwise the loop could read false and end at
                // once.
                recordingInProgress.set(true)

                thread = Thread(RecordingRunnable(onAudio)).also(Thread::start)
            } else {
                Timber.e("startAudioRecording(): not initialized -> $state")
                throw IllegalStateException("AudioRecord not initialized -> $state")
            }
        }
    }

    override fun stopAudioRecording() {
        Timber.v("stopAudioRecording()")

        // Cleared first so the reader loop ends after its current read.
        recordingInProgress.set(false)

        recorder?.apply {
            if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                stop()
            }

            // The reading loop delivers the buffer it was reading before it ends; waiting for it
            // keeps that buffer out of the next recording.
            thread?.takeIf { it !== Thread.currentThread() }?.join()

            // Released only after the join because the reader thread reads from this recorder
            // until its loop ends. The join is skipped when stop runs on the reader thread itself,
            // for example from onAudio, since that thread would wait on itself forever.
            release()
        }

        recorder = null
        thread = null
    }

    //region Recording Runnable

    private inner class RecordingRunnable(
        private val onAudio: (FloatArray) -> Unit,
    ) : Runnable {

        override fun run() {
            var exception: RuntimeException? = null
            // Sized in floats from the byte size, so a 7,056-byte buffer gives 1,764 floats; the
            // same array is reused for every read.
            val data = FloatArray(BUFFER_SIZE_BYTES / 4) // 4 bytes in 1 float
            try {
                while (recordingInProgress.get()) {
                    recorder?.let {
                        val read = it.read(data, 0, data.size, AudioRecord.READ_BLOCKING)

                        // A negative count is an error code; this exception is not caught below,
                        // so it ends the reader thread.
                        if (read < 0) {
                            throw RuntimeException(
                                "Reading of audio buffer failed: " +
                                        getBufferReadFailureReason(read)
                            )
                        } else if (read < data.size) {
                            // A short read delivers only the filled samples. Both branches copy
                            // because data is overwritten by the next read.
                            onAudio(data.sliceArray(0 until read))
                        } else {
                            onAudio(data.copyOf(data.size))
                        }
                    }
                }
            } catch (e: IOException) {
                // Only onAudio can raise an IOException here; it is wrapped and rethrown after the
                // loop.
                exception = RuntimeException("Writing of recorded audio failed", e)
            }

            exception?.let {
                throw it
            }
        }

        private fun getBufferReadFailureReason(errorCode: Int) =
            when (errorCode) {
                AudioRecord.ERROR_INVALID_OPERATION -> "ERROR_INVALID_OPERATION"
                AudioRecord.ERROR_BAD_VALUE -> "ERROR_BAD_VALUE"
                AudioRecord.ERROR_DEAD_OBJECT -> "ERROR_DEAD_OBJECT"
                AudioRecord.ERROR -> "ERROR"
                else -> "Unknown ($errorCode)"
            }
    }

    //endregion

    companion object {
        private const val BUFFER_SIZE_FACTOR = 2
        /**
         * Twice the device's minimum for these settings, so the size varies by device.
         * CHANNEL_CONFIG and AUDIO_FORMAT are const, so declaring them below is fine.
         */
        private val BUFFER_SIZE_BYTES: Int = AudioRecord.getMinBufferSize(
            44100,
            CHANNEL_CONFIG,
            AUDIO_FORMAT
        ) * BUFFER_SIZE_FACTOR

        /**
         * A fixed source, independent of any MicSource.
         */
        private const val SOURCE = MediaRecorder.AudioSource.VOICE_RECOGNITION
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_FLOAT
    }
}
