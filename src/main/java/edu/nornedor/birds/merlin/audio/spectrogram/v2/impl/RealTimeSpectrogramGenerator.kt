package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverter
import edu.nornedor.birds.merlin.audio.spectrogram.v2.SpectrogramGenerator
import java.nio.FloatBuffer
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.apache.commons.collections4.queue.CircularFifoQueue
import timber.log.Timber

internal class RealTimeSpectrogramGenerator(
    private val config: SpectrogramGenerationSettings,
    private val frequencyDataConverter: FrequencyDataConverter
) : SpectrogramGenerator {

    @Volatile
    private var isOpen = false
    private var startMillis: Long = 0L
    private var startSamples: Long = 0L
    private var endMillis: Long = 0L

    private val windowLength: Int
    private val spectrogramHeight: Int
    private val tmpAudioSamples: FloatArray

    private val lock = ReentrantLock()

    private var audioBuffer: FloatBuffer
    private val frequencyDataBuffer: CircularFifoQueue<Short>

    init {
        windowLength = frequencyDataConverter.sampleSize
        spectrogramHeight = frequencyDataConverter.numFrequencyBands
        tmpAudioSamples = FloatArray(windowLength)

        // Holds up to one second of audio (22050 samples). A single put larger than the space left
        // throws BufferOverflowException, so each chunk must fit alongside earlier leftovers.
        audioBuffer = FloatBuffer.allocate(config.samplingRate)

        // Keeps the newest numRowsToBuffer columns of spectrogramHeight values each; adding to a
        // full queue evicts the oldest values.
        frequencyDataBuffer = CircularFifoQueue(config.numRowsToBuffer * spectrogramHeight)
    }

    private val audioWindowDeque: Deque<AudioWindow> = ArrayDeque()

    override fun beginSession() {
        Timber.v("beginSession()")
        resetBuffers()
        startMillis = 0L
        startSamples = 0L
        endMillis = 0L
        audioWindowDeque.clear()
        frequencyDataConverter.open()
        isOpen = true
    }

    override fun endSession() {
        Timber.v("endSession()")
        isOpen = false
        lock.withLock {
            frequencyDataConverter.close()
        }
    }

    override fun processAudio(audio: FloatArray) {
        // Returns before taking the lock, so audio arriving outside a session is dropped, not
        // buffered.
        if (!isOpen) return
        lock.withLock {
            audioBuffer.put(audio)
            generateFrequencyData()
        }
    }

    override fun getSpectrogram() = getFrequencyData()

    private fun generateFrequencyData() {
        var audioBufferSize = audioBuffer.position()

        while (audioBufferSize >= windowLength) {
            audioBuffer.flip()

            audioBuffer.get(tmpAudioSamples) // Get from buffer.
            // Rewinding to hopLengthSamples keeps the last windowLength - hopLengthSamples
            // samples, which compact moves to the front to begin the next window.
            audioBuffer.position(config.hopLengthSamples) // Skip hopLengthSamples samples.
            audioBuffer.compact() // Data at the position up to limit are moved to start of buffer.
            audioBufferSize = audioBuffer.position() // Number of samples left in buffer.

            // The window has already been consumed; it is dropped rather than passed to the closed
            // converter.
            if (!isOpen) break // Session was ended.

            val frequencyData = frequencyDataConverter.getFrequencyData(tmpAudioSamples)
            frequencyDataBuffer.addAll(frequencyData.toTypedArray())
            updateAudioWindowQueue(tmpAudioSamples.size)
        }
    }

    private fun getFrequencyData(): FrequencyData {
        lock.withLock {
            // Taken under the same lock as the data copy. It clears the deque, so each result
            // covers only windows produced since the previous call.
            val audioWindow: AudioWindow = getAudioWindow()
            val frequencyData: ShortArray = try {
                frequencyDataBuffer.toShortArray()
            } catch (e: Exception) {
                Timber.w("getFrequencyData(): $e")
                ShortArray(0)
            }

            /** The frequency data are in column-major order.
             * """Spectrograms are column major, and in Java, 2D arrays are
             * row-major. So if you create a 2D array now, convert to Bitmap, then
             * you end up with an upside down & mirror image of your data."""
             */
            return FrequencyData(
                data = frequencyData,
                width = frequencyData.size / spectrogramHeight,
                height = spectrogramHeight,
                window = audioWindow
            )
        }
    }

    /**
     * Returns an [AudioWindow] representing the interval of audio from which the
     * data from [frequencyDataBuffer] was generated. The difference between the
     * two timestamps is the duration of the audio.
     *
     * This must be in sync with [getFrequencyData].
     */
    private fun getAudioWindow(): AudioWindow {
        val audioWindow: AudioWindow = if (audioWindowDeque.isNotEmpty()) {
            AudioWindow(startMillis = audioWindowDeque.first.startMillis,
                endMillis = audioWindowDeque.last.endMillis)
        } else {
            AudioWindow(startMillis = 0, endMillis = 0)
        }
        audioWindowDeque.clear()
        return audioWindow
    }

    private fun updateAudioWindowQueue(audioSamplesSize: Int) {
        // Each window spans windowLength samples, but starts advance by one hop; at 22050 Hz a
        // 256-sample hop is 11.6 ms, so starts are derived from the total count of hop samples.
        startMillis = startSamples * 1000 / config.samplingRate
        endMillis = startMillis + fromSampleCountToMillis(audioSamplesSize)
        val audioWindow = AudioWindow(startMillis = startMillis, endMillis = endMillis)
        audioWindowDeque.add(audioWindow)
        startSamples += config.hopLengthSamples
    }

    /** @return the number of millis represented by [sampleCount] number of samples. */
    private fun fromSampleCountToMillis(sampleCount: Int): Long =
        ((sampleCount.toFloat() / config.samplingRate) * 1000).toLong()

    private fun resetBuffers() {
        resetAudioBuffer()
        resetFftBuffer()
    }

    private fun resetAudioBuffer() {
        audioBuffer.clear()
    }

    private fun resetFftBuffer() {
        // Ensure the buffer is completely full of zeros. Since the queue removes
        // the oldest item when adding new ones, the spectrogram is drawn from
        // left to right as the new data arrives.
        val size = frequencyDataBuffer.maxSize()
        val zeros = ShortArray(size) { _ -> 0 }
        frequencyDataBuffer.addAll(zeros.toTypedArray())
    }
}
