package edu.nornedor.birds.merlin.audio.spectrogram.v2

import edu.nornedor.birds.merlin.audio.data.FrequencyData

/**
 * Call beginSession, then processAudio for each audio window, then endSession; spectrogram holds
 * the latest result.
 */
internal interface SpectrogramGenerator {
    /**
     * The most recently processed [FrequencyData].
     */
    fun getSpectrogram(): FrequencyData

    /**
     * Begin a session.
     */
    fun beginSession()

    /**
     * Process a sub-window of audio to be added to the current [FrequencyData].
     * @param audio The window of audio to process.
     */
    fun processAudio(audio: FloatArray)

    /**
     * End a session.
     */
    fun endSession()
}
