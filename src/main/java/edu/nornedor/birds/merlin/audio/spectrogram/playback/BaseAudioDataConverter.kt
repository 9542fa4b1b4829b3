/*
 * Holds the parts shared by the playback converters: a sample size fixed at 512, a nullable float
 * input buffer that subclasses create in open, and a close that drops that buffer.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.playback

import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

abstract class BaseAudioDataConverter : FrequencyDataConverter {

    override val sampleSize = WINDOW_LENGTH
    protected var inputTensorBuffer: TensorBuffer? = null

    protected fun createInputTensorBuffer(): TensorBuffer {
        // A one-dimensional FLOAT32 tensor sized for exactly WINDOW_LENGTH values.
        return TensorBuffer.createFixedSize(intArrayOf(WINDOW_LENGTH), DataType.FLOAT32)
    }

    override fun close() {
        inputTensorBuffer = null
    }

    private companion object {
        @Deprecated("Must use model sample data instead")
        const val WINDOW_LENGTH = 512
    }
}
