/*
 * Produces 128-row frequency columns for sound identification by running each audio window through
 * the Msid685v4Spectrogram model with the ModelSpectrogram settings. The model is created in
 * onSessionBegin and closed in onSessionEnd.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import android.content.Context
import edu.nornedor.birds.merlin.audio.toShortArray
import edu.nornedor.birds.merlin.audio.ml.Msid685v4Spectrogram
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.SpectrogramGenerationSettings

class SoundIdSpectrogramGenerator(
    context: Context,
) : BaseLiveSpectrogramGenerator(
    context = context,
    config = SpectrogramGenerationSettings.ModelSpectrogram,
) {

    private lateinit var model: Msid685v4Spectrogram

    override fun onSessionBegin() {
        model = Msid685v4Spectrogram.newInstance(context)
    }

    override fun convertToFrequencyData(
        audio: FloatArray
    ): ShortArray {
        // Without an active input buffer this returns an empty column; clear resets the reused
        // buffer's position before loadArray fills it with the window.
        val tensorBuffer = inputTensorBuffer ?: return shortArrayOf()
        tensorBuffer.buffer.clear()
        tensorBuffer.loadArray(audio)
        return model.process(tensorBuffer)
            .outputFeature0AsTensorBuffer
            .toShortArray() ?: shortArrayOf()
    }

    /**
     * model is lateinit, so onSessionBegin must have run before this is called.
     */
    override fun onSessionEnd() = model.close()

    override val spectrogramHeight = 128
}
