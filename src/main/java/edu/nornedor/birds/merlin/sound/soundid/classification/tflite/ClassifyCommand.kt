/*
 * Runs one TensorFlow Lite inference on a window of float audio and returns one score per model
 * class. Its input, output and result storage are allocated once, sized by the input length and
 * class count, and reused on every call. The interpreter comes from the model loader on first use,
 * and close releases it.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader
import java.io.Closeable
import java.nio.FloatBuffer
import org.tensorflow.lite.Interpreter
import timber.log.Timber

class ClassifyCommand(
    private val modelLoader: ModelLoader,
    modelInputLength: Int,
    modelNumClasses: Int
) : Closeable {
    private val input = FloatBuffer.allocate(modelInputLength)
    private val output = FloatBuffer.allocate(modelNumClasses)
    private val probs = FloatArray(modelNumClasses)

    private val interpreter: Interpreter by lazy {
        val interpreter = modelLoader.getInterpreter()
        interpreter
    }

    fun classify(audio: FloatArray): List<Float> {
        input.clear()
        input.put(audio)
        // Flip sets the limit to the number of samples written, so the interpreter reads only this
        // call's audio.
        input.flip()

        output.clear()
        interpreter.run(input, output)

        output.flip()
        output.get(probs)

        // toList copies the values, so returned lists stay unchanged when probs is overwritten by
        // the next call.
        return probs.toList()
    }

    override fun close() {
        Timber.v("close()")
        interpreter.close()
    }
}
