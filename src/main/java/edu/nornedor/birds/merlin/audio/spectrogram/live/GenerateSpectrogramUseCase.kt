/*
 * Session contract that takes audio chunks between beginSession and endSession and emits
 * frequency-data frames on spectrogram.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import edu.nornedor.birds.merlin.audio.data.FrequencyData
import io.reactivex.Observable

interface GenerateSpectrogramUseCase {

    val spectrogram: Observable<FrequencyData>

    fun beginSession()
    fun processAudio(audio: FloatArray)
    fun endSession()
}
