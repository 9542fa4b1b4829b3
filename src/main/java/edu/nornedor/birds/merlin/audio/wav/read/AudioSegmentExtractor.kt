package edu.nornedor.birds.merlin.audio.wav.read

import kotlin.math.ceil

import timber.log.Timber

class AudioSegmentExtractor(
    modelInputSeconds: Int,
    private val samplingRate: Int
) {

    /**
     * Minimum number of samples needed for model.
     */
    private val minSampleCount = modelInputSeconds * samplingRate

    /**
     * Gets an audio segment from [samples]. Will ensure that the returned audio
     * segment is long enough for the model to process.
     *
     * All timestamps given in milliseconds.
     */
    fun getAudioSegment(
        samples: FloatArray,
        startMillis: Long,
        endMillis: Long
    ): FloatArray {

        Timber.v("getAudioSegment(): " + minSampleCount)

        // When the whole recording is shorter than the model input, the requested range is ignored
        // and the full recording is zero-padded.
        if (samples.size < minSampleCount) {
            return getShortFileSamples(samples)
        }

        // Only checked for long recordings; throws IllegalStateException when endMillis is not
        // after startMillis.
        check(endMillis > startMillis) { "endMillis must be greater than startMillis" }
        val durationMillis = endMillis - startMillis
        val numSamples = fromMillisToNumAudioSamples(durationMillis)

        val result: FloatArray

        if (numSamples < minSampleCount) {

            // Segment is too short; need to pad it with extra context.
            // Do this by taking samples surrounding the current segment.
            result = getSamplesWithContextPadding(
                samples,
                startMillis,
                durationMillis,
                numSamples
            )

        } else {

            result = getSegmentSamples(samples, startMillis, durationMillis)
        }

        Timber.v("getAudioSegment(): " + result.size)

        return result
    }

    private fun getSamplesWithContextPadding(
        samples: FloatArray,
        startMillis: Long,
        durationMillis: Long,
        segmentSampleCount: Long
    ): FloatArray {

        Timber.v("getShortSegmentSamples(): " + segmentSampleCount)

        // number of extra samples we need to add to the current segment
        // from both sides
        var sampleExtraNeeded =
            (minSampleCount - segmentSampleCount)

        // odd number
        if (sampleExtraNeeded % 2L != 0L) {
            // An odd shortfall is rounded up so both sides get equal context, so the result can be
            // one sample longer than minSampleCount.
            sampleExtraNeeded += 1
        }

        sampleExtraNeeded /= 2

        val startSamplePos = fromMillisToNumAudioSamples(startMillis)
        val endSamplePos = fromMillisToNumAudioSamples(startMillis + durationMillis)

        // Context is clipped at both ends of the recording, so near an edge the copy can still be
        // short.
        val sampleStartWithContext =
            (startSamplePos - sampleExtraNeeded).coerceAtLeast(0)
                .toInt()

        val sampleEndWithContext =
            (endSamplePos + sampleExtraNeeded)
                .coerceAtMost(samples.size.toLong())
                .toInt()

        var result = samples
            .copyOfRange(sampleStartWithContext, sampleEndWithContext)

        // One pass always reaches minSampleCount, since surroundWithZeros adds at least the whole
        // shortfall.
        while (result.size < minSampleCount) {
            result = surroundWithZeros(result, minSampleCount)
        }

        return result

    }

    private fun getSegmentSamples(
        samples: FloatArray,
        startMillis: Long,
        durationMillis: Long
    ): FloatArray {

        Timber.v("getSegmentSamples(): $startMillis $durationMillis ")

        val sampleStartWithContext =
            fromMillisToNumAudioSamples(startMillis)
                .coerceAtLeast(0)
                .toInt()

        // Only the end is clipped to the array; a start past it makes copyOfRange throw.
        val sampleEndWithContext =
            fromMillisToNumAudioSamples(startMillis + durationMillis)
                .toInt()
                .coerceAtMost(samples.size)

        return samples
            .copyOfRange(sampleStartWithContext, sampleEndWithContext)
    }

    /**
     * Returns audio samples that are shorter than the model input length.
     * Pad with extra zero samples to reach minimum model input length.
     */
    private fun getShortFileSamples(samples: FloatArray): FloatArray {
        return surroundWithZeros(samples, minSampleCount)

    }

    /**
     * Pads the surrounding of the given [samples] with zeros,
     * so that it reaches [minSampleSize].
     * If [samples] already has at least [minSampleSize] samples,
     * it will be returned unchanged.
     */
    private fun surroundWithZeros(
        samples: FloatArray,
        minSampleSize: Int
    ): FloatArray {
        if (samples.size >= minSampleSize) {
            return samples
        }

        val result: FloatArray

        var sampleExtraNeeded: Int = minSampleSize - samples.size

        // must be even
        if (sampleExtraNeeded % 2 != 0) {
            // Example: 5 samples toward 10 needs 5, rounded to 6, so 3 zeros each side and 11
            // samples out.
            sampleExtraNeeded += 1
        }

        sampleExtraNeeded /= 2
        result = FloatArray(samples.size + (2 * sampleExtraNeeded))

        for (i in result.indices) {
            result[i] = if (i < sampleExtraNeeded || i >= result.size - sampleExtraNeeded) {
                0.0f
            } else {
                samples[i - sampleExtraNeeded]
            }
        }

        return result
    }

    /**
     * Rounds up, e.g. 1500 ms at 22050 Hz gives 33075 samples.
     */
    private fun fromMillisToNumAudioSamples(millis: Long): Long =
        ceil(millis / 1000f * samplingRate).toLong()

}
