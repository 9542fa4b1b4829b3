/*
 * Builds one spectrogram from a whole audio array by cutting it into slices of at most 110250
 * samples and converting the slices in parallel. Each task borrows a converter from the shared
 * pool, slides a window across its own slice and collects the values the converter returns for
 * each window. The calling thread waits on a latch until every slice is done. It then joins the
 * per-slice arrays in slice order and derives the width from the total length and the band count.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import androidx.annotation.VisibleForTesting

import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverterPool

import java.nio.FloatBuffer
import java.nio.ShortBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.ceil

internal class AudioSamplesMultiThreadedSpectrogramGenerator(
    val config: SpectrogramGenerationSettings,
    private val pool: FrequencyDataConverterPool
): AudioSamplesSpectrogramGenerator {
    private companion object {
        /**
         * Slices are 22050 * 5 = 110250 samples long, and each slice becomes one parallel task.
         */
        const val SLICE_SIZE_SECONDS = 5
        const val MAX_THREADS = 4
    }

    override fun getSpectrogram(audio: FloatArray): FrequencyData {
        return getFrequencyData(audio)
    }

    private fun getFrequencyData(audio: FloatArray): FrequencyData {
        val splitRanges = getSplitRanges(audio)
        // Each slice is copied into its own FloatBuffer, so tasks never share position or limit
        // state.
        val buffers = Array(splitRanges.size) { i -> FloatBuffer.wrap(audio.sliceArray(splitRanges[i])) }
        // Results are stored by slice index, so the output follows the audio order rather than the
        // order in which tasks finish; a slice whose task throws stays an empty array and adds
        // nothing.
        val frequencyDataArrays = Array(buffers.size) { ShortArray(0) }

        val lock = ReentrantLock()
        // Counted down once per slice; await below blocks until every slice has finished.
        val latch = CountDownLatch(buffers.size)
        val executorService = getExecutors(buffers.size)

        // Every task sets this to its converter's band count, and it is read after the latch to
        // split the combined data into columns.
        var specHeight = 0
        buffers.forEachIndexed { i, buffer ->
            executorService.execute {
                try {
                pool.useInstance { converter ->
                    converter.use {
                        converter.open()
                        val winSize = converter.sampleSize
                        val freqBins = converter.numFrequencyBands

                        val freqDataSlice: ShortArray

                        specHeight = freqBins
                        val bufferLen = buffer.capacity()
                        val sliceFreqData = createFrequencyDataBuffer(
                            numSamples = bufferLen,
                            windowLength = winSize,
                            spectrogramHeight = freqBins
                        )

                        var audioSlice = FloatArray(winSize)
                        // Holds the number of unread samples and starts at the full slice, because
                        // a wrapped buffer begins at position 0 with its limit at capacity.
                        var compactBufferPos = bufferLen

                        // Slide a window over the slice, advancing by the hop length each step
                        while (compactBufferPos >= winSize) {
                            // Each step reads winSize samples from the front, moves the position
                            // to the hop length, and compacts so the unread tail shifts to index
                            // 0. It then flips the buffer so that tail is read next. Example: 1000
                            // samples with window 400 and hop 200 leave 800, 600, 400, then 200,
                            // giving four windows.
                            buffer.get(audioSlice)
                            buffer.position(config.hopLengthSamples)
                            buffer.compact()
                            compactBufferPos = buffer.position()
                            buffer.flip()

                            val frequencyData = converter.getFrequencyData(audioSlice)
                            sliceFreqData.put(frequencyData)
                        }
                        // Only the written part is copied out, because the buffer was sized from
                        // an estimate and may hold fewer values than it has room for.
                        freqDataSlice = ShortArray(sliceFreqData.position())
                        sliceFreqData.flip()
                        sliceFreqData.get(freqDataSlice)

                        lock.withLock {
                            frequencyDataArrays[i] = freqDataSlice
                        }
                    }
                }
                } finally {
                    latch.countDown()
                }
            }
        }

        // Blocks until every slice has counted down, failed ones included, so all writes to the
        // result array finish before it is read.
        latch.await()
        executorService.shutdown()

        val finalArrayLength = frequencyDataArrays.fold(0) { acc, it -> acc + it.size }
        val combinedBuffer = ShortBuffer.allocate(finalArrayLength)
        frequencyDataArrays.forEach { combinedBuffer.put(it) }
        val combinedFrequencyData = combinedBuffer.array()

        // Width is the number of columns. Example: slices of 4 and 3 frames with 128 bands give
        // 896 shorts, and 896 / 128 = 7.
        return FrequencyData(
            data = combinedFrequencyData,
            width = combinedFrequencyData.size / specHeight,
            height = specHeight,
            window = AudioWindow(),
        )
    }

    /**
     * When the audio fits in one slice, this returns its whole index range. Otherwise it returns
     * consecutive 110250-sample ranges with a shorter last range: 250000 samples give ceil(2.27) =
     * 3 ranges, 0..110249, 110250..220499 and 220500..249999. No window crosses a range boundary.
     */
    private fun getSplitRanges(audio: FloatArray): Array<IntRange> {
        if (audio.size <= 22050 * SLICE_SIZE_SECONDS) {
            return arrayOf(audio.indices)

        } else {
            val numRanges = ceil(
                audio.size.toFloat() / (22050 * SLICE_SIZE_SECONDS)
            ).toInt()

            val slices = Array(numRanges) { IntRange.EMPTY }
            for (i in slices.indices) {
                val start = i * 22050 * SLICE_SIZE_SECONDS
                val end = (start + 22050 * SLICE_SIZE_SECONDS).coerceAtMost(audio.size)
                // The end is exclusive, so the range stops at end - 1, and coercing it keeps the
                // last range inside the array.
                slices[i] = IntRange(start, end - 1)
            }

            return slices
        }
    }

    private fun getExecutors(numSlices: Int): ExecutorService {
        return Executors.newWorkStealingPool()
    }

    @VisibleForTesting
    internal fun createFrequencyDataBuffer(
        numSamples: Int,
        windowLength: Int,
        spectrogramHeight: Int,
    ): ShortBuffer {
        // Window minus overlap equals the hop, so the estimate is ceil((samples - overlap) / hop),
        // clamped at zero. Example: 1000 samples, window 400, hop 200 give ceil(800 / 200) = 4,
        // matching the loop. With 300 samples it gives 1 while the loop yields none.
        val estOverlapSamples = windowLength - config.hopLengthSamples
        val estNumWindows = ceil(
            (numSamples - estOverlapSamples).toFloat()
                    / (windowLength - estOverlapSamples)
                    .toFloat()
        ).toInt().coerceAtLeast(0)

        // The capacity assumes spectrogramHeight values per window.
        return ShortBuffer.allocate(estNumWindows * spectrogramHeight)
    }
}
