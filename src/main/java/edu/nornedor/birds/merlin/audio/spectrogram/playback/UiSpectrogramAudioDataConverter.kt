/*
 * Produces playback spectrogram columns of 257 frequency bands with the UiSpectrogram model. open
 * creates the model and input buffer only when no model is held. getFrequencyData clears and
 * refills the buffer before running it, and close frees both.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.playback

import android.content.Context
import edu.nornedor.birds.merlin.audio.ml.UiSpectrogram
import edu.nornedor.birds.merlin.audio.toShortArray
import java.nio.Buffer

class UiSpectrogramAudioDataConverter(private val context: Context) : BaseAudioDataConverter() {

    override val numFrequencyBands = 257
    private var model: UiSpectrogram? = null

    override fun open() {
        if(model == null) {
            model = UiSpectrogram.newInstance(context)
            inputTensorBuffer = createInputTensorBuffer()
        }
    }

    override fun getFrequencyData(audio: FloatArray): ShortArray {
        if(inputTensorBuffer != null) {
            (inputTensorBuffer!!.buffer as Buffer).clear()
            inputTensorBuffer!!.loadArray(audio)
            model?.process(inputTensorBuffer!!)?.outputFeature0AsTensorBuffer?.toShortArray()?.let {
                return it
            }
        }
        return shortArrayOf()
    }

    override fun close() {
        super.close()
        model?.close()
        // Resetting to null lets the null check in open pass again, so the converter can be
        // reopened after close.
        model = null
    }
}
