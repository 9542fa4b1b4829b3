package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import com.github.psambit9791.jdsp.signal.Decimate
import com.github.psambit9791.jdsp.signal.Resample
import edu.nornedor.birds.merlin.sound.soundid.toFloatArray
import java.math.BigInteger

class DecimateDownsampler : Downsampler {
    override fun downsample(
        audio: ShortArray,
        audioSampleRate: Int,
        targetSampleRate: Int
    ): FloatArray {
        val sampleRateRatio = audioSampleRate / targetSampleRate
        val output = if (sampleRateRatio >= 1 && audioSampleRate % targetSampleRate != 0) {
            // Decimation divides the rate by a whole factor, so a rate that is no whole multiple of
            // the target (48000 to 22050 Hz) is resampled by the reduced ratio (up 147, down 320).
            val gcd = BigInteger.valueOf(audioSampleRate.toLong())
                .gcd(BigInteger.valueOf(targetSampleRate.toLong())).toInt()
            Resample(targetSampleRate / gcd, audioSampleRate / gcd, "constant").resampleSignal(
                audio.map { it.toDouble() }.toDoubleArray()
            ).map {
                it.toFloat()
            }.toFloatArray()
        } else if (sampleRateRatio > 1) {
            val doubleInput = audio.map {
                it.toDouble()
            }.toDoubleArray()
            Decimate(doubleInput, audioSampleRate).decimate(sampleRateRatio).map {
                it.toFloat()
            }.toFloatArray()
        } else {
            audio.toFloatArray()
        }
        return output
    }
}
