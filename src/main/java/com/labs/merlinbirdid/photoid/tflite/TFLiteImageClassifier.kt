/*
 * Maps the installed model file into a TFLite Interpreter and reads the label list, each on first
 * use. Each identify call runs on the computation scheduler: it resizes the bitmap to the input
 * tensor's size, runs the interpreter, pairs each output score with the label at the same index
 * and keeps the MAX_RESULTS highest. One interpreter serves all calls, so runs on it are
 * serialized; shutdown closes it.
 */
package com.labs.merlinbirdid.photoid.tflite

import android.graphics.Bitmap
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager
import edu.nornedor.birds.photoid.BirdImageClassifier
import edu.nornedor.birds.photoid.Recognition
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.label.TensorLabel
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

/**
 * Classifies photos with the downloaded TFLite photo ID model (model versions 47 and up) and its
 * labels, as installed by PhotoIdModelManager.
 */
class TFLiteImageClassifier(
    private val device: Device,
    private val numThreads: Int
) : BirdImageClassifier {

    /**
     * The device value is used only in the log message, and the options set the thread count and
     * nothing else.
     */
    enum class Device { CPU }

    /**
     * Lazy, so the model file is mapped at the first identify and not at construction.
     */
    private val interpreter: Interpreter by lazy {
        val modelFile = PhotoIdModelManager.getInstance().tfLiteModel
        Timber.d("TFLiteImageClassifier(): model = %s, device = %s", modelFile, device)
        Interpreter(map(modelFile), Interpreter.Options().apply { setNumThreads(numThreads) })
    }

    /**
     * Blank lines are dropped before pairing, so line i of the labels that is not blank must match
     * output score i.
     */
    private val labels: List<String> by lazy {
        PhotoIdModelManager.getInstance().labels.readLines().filter { it.isNotBlank() }
    }

    override fun identify(bitmap: Bitmap): Single<List<Recognition>> {
        return Single.fromCallable {
            // Index 1 of the input shape is read as the height and index 2 as the width; a shape
            // [1, 224, 224, 3] resizes the bitmap to 224 by 224.
            val inputShape = interpreter.getInputTensor(0).shape()
            val image = ImageProcessor.Builder()
                .add(ResizeOp(inputShape[1], inputShape[2], ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                .build()
                .process(TensorImage(interpreter.getInputTensor(0).dataType()).apply { load(bitmap) })
            val output = TensorBuffer.createFixedSize(interpreter.getOutputTensor(0).shape(), DataType.FLOAT32)
            // Calls on the computation scheduler can run in parallel, so runs take the lock on the
            // shared interpreter. rewind sets the output position to 0 so the results are written
            // from the start.
            synchronized(interpreter) { interpreter.run(image.buffer, output.buffer.rewind()) }

            TensorLabel(labels, output).mapWithFloatValue
                .map { (label, confidence) -> Recognition(label, label, confidence) }
                .sortedByDescending { it.confidence }
                .take(MAX_RESULTS)
        }.subscribeOn(Schedulers.computation())
    }

    override fun shutdown() {
        interpreter.close()
    }

    /**
     * use closes the file once the mapping is made; the mapped buffer stays valid after its
     * channel is closed.
     */
    private fun map(file: File): ByteBuffer = RandomAccessFile(file, "r").use {
        it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.length())
    }

    private companion object {
        const val MAX_RESULTS = 5
    }
}
