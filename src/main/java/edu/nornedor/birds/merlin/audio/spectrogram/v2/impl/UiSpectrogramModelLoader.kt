/*
 * Memory-maps a TFLite model from the app's assets and wraps it in a ModelHolder, creating a fresh
 * mapping on every getModel() call.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import android.content.Context
import com.labs.merlinbirdid.core.tflite.ModelHolder
import com.labs.merlinbirdid.core.tflite.ModelLoader
import org.tensorflow.lite.support.common.FileUtil
import java.nio.MappedByteBuffer

/**
 * Loads the ui_spectrogram TFLite model located in the assets directory.
 */
class UiSpectrogramModelLoader(private val context: Context) : ModelLoader {

    private companion object {
        @Deprecated(message = "Imprecise HOP_LENGTH_SAMPLES! Should be 429, not 431.")
        const val MODEL_PATH_ASSETS = "ui_spectrogram.tflite"
    }

    override fun getModel(): ModelHolder {
        // FileUtil.loadMappedFile opens the asset through a file descriptor, so the file must be
        // stored uncompressed in the APK; a missing file surfaces as an IOException.
        val modelBuffer: MappedByteBuffer = FileUtil.loadMappedFile(context, MODEL_PATH_ASSETS)
        return ModelHolder(modelBuffer)
    }

}
