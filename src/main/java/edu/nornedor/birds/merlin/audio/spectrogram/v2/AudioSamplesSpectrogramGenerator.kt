/*
 * Turns a full array of audio samples into one spectrogram result.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2

import edu.nornedor.birds.merlin.audio.data.FrequencyData

internal interface AudioSamplesSpectrogramGenerator {
    fun getSpectrogram(audio: FloatArray): FrequencyData
}
