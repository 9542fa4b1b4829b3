package edu.nornedor.birds.merlin.audio.spectrogram.v2

import edu.nornedor.birds.merlin.audio.data.FrequencyData

import io.reactivex.Observable

/**
 * Reactive form of the generator: processAudio calls fall between beginSession and endSession, and
 * results arrive through spectrogram.
 */
interface GenerateSpectrogramUseCase {
    /**
     * The most recently processed [FrequencyData].
     */
    fun getSpectrogram(): Observable<FrequencyData>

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
