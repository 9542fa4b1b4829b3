package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import com.github.psambit9791.jdsp.signal.Decimate
import edu.nornedor.birds.merlin.sound.soundid.toFloatArray

class DecimateDownsampler : Downsampler {
    override fun downsample(
        audio: ShortArray,
        audioSampleRate: Int,
        targetSampleRate: Int
    ): FloatArray {
        val sampleRateRatio = audioSampleRate / targetSampleRate
        val output = if (sampleRateRatio > 1) {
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
