/*
 * Checks whether the first three seconds of a recording are silent. It buffers up to 132,300
 * samples across calls and, once the buffer is full, tests whether their RMS lies within 0.0001 of
 * zero. After that single check the buffer stays full, so later calls do nothing.
 */
package edu.nornedor.birds.merlin.audio.record.service

import java.nio.FloatBuffer
import kotlin.math.min
import kotlin.math.sqrt

class SilenceDetector {

    private val buffer = FloatBuffer.allocate(MAX_SAMPLES)

    @Throws(SilentAudioException::class)
    fun checkSilence(audioData: FloatArray) {
        if (buffer.hasRemaining()) {
            val temp = audioData.sliceArray(0 until min(audioData.size, buffer.remaining()))
            buffer.put(temp)

            // With 1,000-sample chunks, the 133rd call adds only 300 samples, fills the buffer and
            // triggers the check.
            if (!buffer.hasRemaining() && isSilence()) {
                throw SilentAudioException()
            }
        }
    }

    private fun isSilence(): Boolean {
        buffer.flip()
        val data = FloatArray(buffer.limit())
        buffer.get(data)
        return data.rms().isZero()
    }

    private fun FloatArray.rms() = sqrt(sumOf { (it * it).toDouble() } / size.toDouble())

    private fun Double.isZero(threshold: Double = 0.0001) = this >= -threshold && this <= threshold

    private companion object {
        const val DURATION_SECONDS = 3
        const val MAX_SAMPLES = 44100 * DURATION_SECONDS
    }
}
