package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverter
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import kotlin.math.ceil

@Deprecated("use the AudioSamplesMultiThreadedSpectrogramGenerator instead")
internal class AudioSamplesSpectrogramGeneratorImpl(
    private val config: SpectrogramGenerationSettings,
    private val frequencyDataConverter: FrequencyDataConverter
): AudioSamplesSpectrogramGenerator {
    /**
     * The size in number of samples of each window passed to the converter
     * (as taken from the converter's model)
     */
    private val windowLength = frequencyDataConverter.sampleSize

    /**
     * The total frequency bands of the spectrogram as produced by the ML model
     */
    private val spectrogramHeight = frequencyDataConverter.numFrequencyBands

    private lateinit var audioBuffer: FloatBuffer
    private lateinit var frequencyDataBuffer: ShortBuffer

    override fun getSpectrogram(audio: FloatArray): FrequencyData {
        audioBuffer = FloatBuffer.wrap(audio)
        frequencyDataBuffer = createFrequencyDataBuffer(audio.size)

        val freqData = getFrequencyData()
        // Computed from the written data, so only columns the loop converted are
        // counted.
        val spectrogramWidth = freqData.size / spectrogramHeight

        return FrequencyData(freqData, spectrogramWidth, spectrogramHeight, AudioWindow())
    }

    private fun getFrequencyData(): ShortArray {
        // Starts as the whole input, since a freshly wrapped buffer is positioned at 0 with its
        // limit at audio.size.
        var carryOverSamples = audioBuffer.remaining()
        val audioWindow = FloatArray(windowLength)

        // use closes the converter when the loop ends, so open() runs first on every call to get a
        // live interpreter.
        frequencyDataConverter.use {
            it.open()
            // A tail shorter than windowLength is never converted.
            while (carryOverSamples >= windowLength) {
                audioBuffer.get(audioWindow)

                // drop the first `hopLengthSamples` samples and move the rest
                // to the start of the buffer, so the next window overlaps
                // this one
                audioBuffer.position(config.hopLengthSamples)
                // compact moves samples inside the wrapped array, so the caller's audio array is
                // overwritten during this call.
                audioBuffer.compact()
                carryOverSamples = audioBuffer.position()
                // The limit becomes the kept count and the position 0, so the next get reads the
                // overlapping samples first.
                audioBuffer.flip()

                val frequencyData = it.getFrequencyData(audioWindow)
                frequencyDataBuffer.put(frequencyData)
            }
        }

        return frequencyDataBuffer.array().copyOf(frequencyDataBuffer.position())
    }

    /**
     * calculate the expected size of the combined ShortBuffer containing this
     * spectrogram to preallocate the output array
     */
    private fun createFrequencyDataBuffer(numSamples: Int): ShortBuffer {
        // With windowLength 400, hop 160 and 1000 samples: overlap 240, (1000 - 240) / 160 = 4.75,
        // rounded up to 5 columns. The loop converts only 4 windows, so the last column stays
        // zero.
        val overlapSamples = windowLength - config.hopLengthSamples
        val numerator = numSamples - overlapSamples
        val denominator = windowLength - overlapSamples
        val rawWidth = numerator.toFloat() / denominator
        val width = ceil(rawWidth).toInt().coerceAtLeast(0)

        // Assumes each converter output holds exactly spectrogramHeight values.
        val sizeEstimate = width * spectrogramHeight
        // zero-filled, so any part not written by the converter stays empty
        val dataArray = ShortArray(sizeEstimate) { 0 }
        val exactSizeBuffer = ShortBuffer.wrap(dataArray)
        return exactSizeBuffer
    }
}
