/*
 * A closeable converter, opened before use, that maps one window of samples to frequency values.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2

internal interface FrequencyDataConverter : AutoCloseable {
    val sampleSize: Int
    val numFrequencyBands: Int

    fun open()
    fun getFrequencyData(audio: FloatArray): ShortArray
}
