/*
 * Memory-maps a bundled model asset and wraps it in a TensorFlow Lite interpreter with default
 * options; each call maps the file again and builds a new interpreter.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model

import android.content.Context
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.common.FileUtil
import timber.log.Timber

@Deprecated(message = "This class loads the model from assets")
class ModelLoaderImpl(
        private val context: Context
) : ModelLoader {

    private val modelPath = "model_v7.tflite"

    override fun getInterpreter(): Interpreter {
        // An IOException from opening or mapping the asset is not caught here and reaches the
        // caller.
        val buffer = FileUtil.loadMappedFile(context, modelPath)
        Timber.i("getInterpreter(): Done creating TFLite buffer from $modelPath")
        val options = Interpreter.Options()
        return Interpreter(buffer, options)
    }
}
