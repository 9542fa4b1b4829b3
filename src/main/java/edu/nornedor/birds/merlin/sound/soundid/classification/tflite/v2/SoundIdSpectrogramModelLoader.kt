/*
 * Loads the spectrogram model by memory-mapping a fixed asset through TFLite's FileUtil and
 * wrapping the buffer in a ModelHolder; every getModel call maps the file again.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.content.Context
import com.labs.merlinbirdid.core.tflite.ModelHolder
import com.labs.merlinbirdid.core.tflite.ModelLoader
import org.tensorflow.lite.support.common.FileUtil

internal class SoundIdSpectrogramModelLoader(private val context: Context) : ModelLoader {

    override fun getModel(): ModelHolder {
        val buffer = FileUtil.loadMappedFile(context, MODEL_PATH_ASSETS)
        return ModelHolder(buffer)
    }

    private companion object {
        @Deprecated("")
        const val MODEL_PATH_ASSETS = "msid685v4_spectrogram.tflite"
    }
}
