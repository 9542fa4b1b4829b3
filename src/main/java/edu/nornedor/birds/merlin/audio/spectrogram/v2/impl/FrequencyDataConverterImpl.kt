/*
 * Wraps a TensorFlow Lite interpreter that turns one fixed-length audio window into one
 * spectrogram column. open builds the interpreter from the loaded model and reads sampleSize from
 * the input tensor's first dimension and numFrequencyBands from the output's. It also allocates
 * fixed-size input and output buffers that getFrequencyData reuses on every call. The constructor
 * already calls open, and a later open replaces the interpreter. close releases it.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import com.labs.merlinbirdid.core.tflite.ModelLoader
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverter
import kotlin.properties.Delegates
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

class FrequencyDataConverterImpl(private val modelLoader: ModelLoader): FrequencyDataConverter {
    @Suppress("DEPRECATION")
    private lateinit var interpreter: Interpreter
    private lateinit var inputTensorBuffer: TensorBuffer
    private lateinit var outputTensorBuffer: TensorBuffer

    /**
     * Reading either property before open has assigned it throws IllegalStateException.
     */
    override var sampleSize by Delegates.notNull<Int>()
    override var numFrequencyBands by Delegates.notNull<Int>()

    init {
        open()
    }

    @Suppress("DEPRECATION")
    override fun open() {
        try {
            val interpreter = Interpreter(modelLoader.model.buffer)

            val inputTensor = interpreter.getInputTensor(0)
            sampleSize = inputTensor.shape()[0]
            Timber.v("sampleSize = $sampleSize")

            val outputTensor = interpreter.getOutputTensor(0)
            val outputTensorShape = outputTensor.shape()
            numFrequencyBands = outputTensorShape[0]

            inputTensorBuffer = TensorBuffer.createFixedSize(inputTensor.shape(), inputTensor.dataType())
            outputTensorBuffer = TensorBuffer.createFixedSize(outputTensorShape, outputTensor.dataType())

            // The old interpreter is closed only after the new one and its buffers were built, so
            // a failure earlier leaves the previous state usable.
            if (this::interpreter.isInitialized) this.interpreter.close()
            this.interpreter = interpreter
        } catch (e: Exception) {
            Timber.e(e, "init")
            throw RuntimeException(e)
        }
    }

    override fun getFrequencyData(audio: FloatArray): ShortArray {
        val length = audio.size
        sampleSize

        // Clearing resets the position so the load and the inference write from the buffer start.
        inputTensorBuffer.buffer.clear()
        inputTensorBuffer.loadArray(audio)

        outputTensorBuffer.buffer.clear()
        interpreter.run(inputTensorBuffer.buffer, outputTensorBuffer.buffer)
        val res = outputTensorBuffer.intArray

        return getResults(res)
    }

    private fun getResults(res: IntArray): ShortArray {
        val size = res.size
        // toShort keeps only the low 16 bits, so an output of 70000 becomes 4464.
        val results = ShortArray(size) { res[it].toShort() }

        return results.copyOf(size)
    }

    override fun close() {
        interpreter.close()
    }
}
