/*
 * Produces playback spectrogram columns of 128 frequency bands with the Msid685v4Spectrogram
 * model. open loads the model and input buffer once and does nothing while a model is held.
 * getFrequencyData clears, fills and runs that buffer, and close releases both so a later open can
 * load them again.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.playback

import android.content.Context
import edu.nornedor.birds.merlin.audio.ml.Msid685v4Spectrogram
import edu.nornedor.birds.merlin.audio.toShortArray
import java.nio.Buffer

class ClassificationAudioDataConverter(private val context: Context) : BaseAudioDataConverter() {

    override val numFrequencyBands = 128
    private var model: Msid685v4Spectrogram? = null

    override fun open() {
        if(model == null) {
            model = Msid685v4Spectrogram.newInstance(context)
            inputTensorBuffer = createInputTensorBuffer()
        }
    }

    override fun getFrequencyData(audio: FloatArray): ShortArray {
        if(inputTensorBuffer != null) {
            (inputTensorBuffer!!.buffer as Buffer).clear()
            inputTensorBuffer!!.loadArray(audio)
            // If the model is null or the output cannot be converted, this return is skipped and
            // an empty array is returned.
            model?.process(inputTensorBuffer!!)?.outputFeature0AsTensorBuffer?.toShortArray()?.let {
                return it
            }
        }
        return shortArrayOf()
    }

    override fun close() {
        super.close()
        model?.close()
        model = null
    }
}
