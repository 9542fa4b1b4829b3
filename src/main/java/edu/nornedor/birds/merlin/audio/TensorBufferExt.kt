package edu.nornedor.birds.merlin.audio

import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

/**
 * The spectrogram models' UINT8 output as the ShortArray the spectrogram code draws from, one value
 * per cell, as FrequencyDataConverterImpl reads it.
 */
fun TensorBuffer.toShortArray(): ShortArray {
    val values = intArray
    return ShortArray(values.size) { values[it].toShort() }
}
