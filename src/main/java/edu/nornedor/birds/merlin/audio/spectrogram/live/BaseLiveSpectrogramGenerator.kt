/*
 * Buffers incoming audio samples, cuts them into overlapping 512-sample windows that advance by
 * the configured hop, and passes each window to a subclass that returns one column of
 * spectrogramHeight shorts. The columns go into a bounded FIFO that holds numRowsToBuffer columns,
 * and each column also records the time span it covers. Reading spectrogram returns the whole
 * FIFO, zero-padded at the front, with the time span covered since the previous read. processAudio
 * and spectrogram reads share one lock; audio is ignored until beginSession has run, and
 * endSession stops intake before calling the subclass hook onSessionEnd.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import android.content.Context
import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.SpectrogramGenerationSettings
import java.nio.FloatBuffer
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToLong
import org.apache.commons.collections4.queue.CircularFifoQueue
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

/**
 * Continuously turns live audio into a rolling buffer of frequency data,
 * one column per hop of [SpectrogramGenerationSettings.hopLengthSamples].
 * */
abstract class BaseLiveSpectrogramGenerator(
    protected val context: Context,
    protected val config: SpectrogramGenerationSettings,
) : SpectrogramGenerator {

    /**
     * processAudio reads this outside the lock, and endSession clears it before taking the lock,
     * so a generation loop already running stops at its next check.
     */
    @Volatile
    private var isOpen = false

    /**
     * Running timestamps in milliseconds from the start of the session; startMillis advances by
     * one hop for each generated column.
     */
    private var startMillis: Double = 0.0
    private var endMillis: Double = 0.0

    private val windowLength = WINDOW_LENGTH

    /**
     * Scratch array reused for every window and passed to convertToFrequencyData, so its contents
     * are overwritten on the next iteration.
     */
    private val tmpAudioSamples = FloatArray(windowLength)

    /**
     * Created in beginSession and set to null in endSession; subclasses read it while converting a
     * window.
     */
    protected var inputTensorBuffer: TensorBuffer? = null

    private fun createInputTensorBuffer(): TensorBuffer {
        return TensorBuffer.createFixedSize(intArrayOf(windowLength), DataType.FLOAT32)
    }

    private val lock = ReentrantLock()

    /**
     * Holds one second of samples (capacity equals samplingRate); put throws
     * BufferOverflowException if a chunk plus the samples still pending does not fit.
     */
    private val audioBuffer = FloatBuffer.allocate(config.samplingRate)

    /**
     * Holds the most recent numRowsToBuffer columns of frequency data.
     * */
    private val frequencyDataBuffer by lazy {
        // Lazy because spectrogramHeight is an abstract property that the subclass initializes
        // only after the base constructor has run. Capacity is counted in shorts, e.g. 100 columns
        // × 128 rows = 12800, and adding past it evicts the oldest values.
        CircularFifoQueue<Short>(config.numRowsToBuffer * spectrogramHeight)
    }

    /**
     * Holds one AudioWindow per column generated since the last spectrogram read.
     */
    private val audioWindowDeque: Deque<AudioWindow> = ArrayDeque()

    override val spectrogram: FrequencyData
        get() = getFrequencyData()

    override fun beginSession() {
        onSessionBegin()

        inputTensorBuffer = createInputTensorBuffer()

        audioWindowDeque.clear()
        frequencyDataBuffer.clear()

        startMillis = 0.0
        endMillis = 0.0

        // Set last, so processAudio keeps ignoring audio until the model, tensor buffer and queues
        // are ready.
        isOpen = true
    }

    override fun processAudio(audio: FloatArray) {
        if (!isOpen) return

        lock.withLock {
            audioBuffer.put(audio)
            generateFrequencyData()
        }
    }

    override fun endSession() {
        isOpen = false
        lock.withLock {
            inputTensorBuffer = null
            audioBuffer.clear()
            frequencyDataBuffer.clear()
        }
        onSessionEnd()
    }

    private fun generateFrequencyData() {
        var bufferPosition = audioBuffer.position()
        // Position equals the number of pending samples. Example with 700 pending and a hop of
        // 160: flip exposes 0..700, get copies the first 512, position(160) skips one hop, and
        // compact moves the remaining 540 to the front. That leaves 540 ≥ 512, so another window
        // follows.
        while (bufferPosition >= windowLength) {
            audioBuffer.flip()
            audioBuffer.get(tmpAudioSamples)
            audioBuffer.position(config.hopLengthSamples)
            audioBuffer.compact()

            bufferPosition = audioBuffer.position()
            // Breaks only after compacting, so the buffer stays consistent for the next session.
            if (!isOpen) break

            val fftData = convertToFrequencyData(audio = tmpAudioSamples)
            // A column of any other length throws IllegalStateException out of processAudio.
            check(fftData.size == spectrogramHeight) {
                "Invalid fftData size: " +
                        "expected $spectrogramHeight, got ${fftData.size}"
            }

            // Update frequency data.
            frequencyDataBuffer.addAll(fftData.toTypedArray())

            updateAudioWindowQueue(windowLengthSamples = tmpAudioSamples.size)
        }
    }

    // Returns the buffered frequency data, padded to the full buffer size.
    private fun getFrequencyData(): FrequencyData {
        lock.withLock {
            // Takes the audio window covered since the last call and clears the window queue.
            val audioWindow = getAudioWindow()

            // If the copy fails, the empty array below is padded to all zeros.
            val data = try {
                frequencyDataBuffer.toShortArray()
            } catch (ex: Exception) {
                Timber.w("getFrequencyData(): $ex")
                shortArrayOf()
            }

            // Pad with leading zeros if the buffer is not yet full.
            val fullSize = frequencyDataBuffer.maxSize()
            // Example: with maxSize 12800 and 30 columns of 128 (3840 values), the data goes to
            // offset 8960, so the newest columns sit at the right end and the width is still 100.
            val padded = if (data.size < fullSize) {
                ShortArray(size = fullSize).also {
                    data.copyInto(it, destinationOffset = fullSize - data.size)
                }
            } else data

            return FrequencyData(
                data = padded,
                width = padded.size / spectrogramHeight,
                height = spectrogramHeight,
                window = audioWindow,
            )
        }
    }

    private fun getAudioWindow(): AudioWindow {
        // Spans from the start of the oldest column to the end of the newest; returns (0, 0) when
        // no column was generated since the last read.
        val window = if (audioWindowDeque.isNotEmpty()) {
            AudioWindow(
                audioWindowDeque.first.startMillis,
                audioWindowDeque.last.endMillis,
            )
        } else {
            AudioWindow(0L, 0L)
        }

        audioWindowDeque.clear()

        return window
    }

    private fun updateAudioWindowQueue(windowLengthSamples: Int) {
        // Example at 16000 Hz with a hop of 160: each window spans 32 ms and starts 10 ms after
        // the previous one, giving 0–32, 10–42 and so on.
        endMillis = startMillis + windowLengthSamples.asMillis()
        audioWindowDeque.add(AudioWindow(startMillis.roundToLong(), endMillis.roundToLong()))
        startMillis += config.hopLengthSamples.asMillis()
    }

    private fun Int.asMillis() = this.toDouble() / config.samplingRate * 1000

    protected abstract fun onSessionBegin()
    protected abstract fun convertToFrequencyData(audio: FloatArray): ShortArray
    protected abstract fun onSessionEnd()

    /**
     * Length of every column; the FIFO size, the check and the width all depend on it.
     */
    protected abstract val spectrogramHeight: Int

    private companion object {
        @Deprecated("These 3 spectrogram generators should be consolidated")
        const val WINDOW_LENGTH = 512
    }
}
