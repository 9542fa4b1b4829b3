/*
 * Defines a session-based generator: call beginSession, then processAudio for each audio chunk,
 * then endSession, while spectrogram reads the current frequency data; Target gives each
 * consumer's update rate in hertz.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import edu.nornedor.birds.merlin.audio.data.FrequencyData

interface SpectrogramGenerator {

    val spectrogram: FrequencyData

    fun beginSession()
    fun processAudio(audio: FloatArray)
    fun endSession()

    sealed class Target(val updateFrequencyHz: Int) {
        data object UiSpectrogram : Target(30)
        data object SoundIdClassification : Target(1)
    }
}
