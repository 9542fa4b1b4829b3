/*
 * Turns live audio into spectrogram data with the UiSpectrogram model, which is created when a
 * session begins and closed when it ends. Each conversion reuses the inherited input buffer, and
 * the class reports a spectrogram height of 257.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import android.content.Context
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.SpectrogramGenerationSettings
import edu.nornedor.birds.merlin.audio.toShortArray
import edu.nornedor.birds.merlin.audio.ml.UiSpectrogram
import java.nio.Buffer

class UiSpectrogramGenerator(context: Context) : BaseLiveSpectrogramGenerator(context, SpectrogramGenerationSettings.UiSpectrogram) {

    override val spectrogramHeight = 257

    /**
     * This is lateinit and set only in onSessionBegin, so onSessionEnd throws if no session was
     * begun first.
     */
    private lateinit var model: UiSpectrogram

    override fun onSessionBegin() {
        model = UiSpectrogram.newInstance(context)
    }

    override fun onSessionEnd() {
        model.close()
    }

    override fun convertToFrequencyData(audio: FloatArray): ShortArray {
        inputTensorBuffer?.let {
            (it.buffer as Buffer).clear()
            it.loadArray(audio)
            model.process(it).outputFeature0AsTensorBuffer.toShortArray()?.let {
                return it
            }
        }
        // This is reached when there is no input buffer or the output cannot be converted, so
        // callers get an empty column rather than null.
        return shortArrayOf()
    }
}
