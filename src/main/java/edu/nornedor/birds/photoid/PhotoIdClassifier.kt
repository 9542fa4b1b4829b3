/*
 * Runs an on-device TensorFlow Lite model over a bitmap and returns the top labelled scores. The
 * model, input buffer, label list and resize pipeline are created lazily on first use and then
 * reused. identify resizes the image and copies it into the shared input buffer under a lock. It
 * then runs the model, pairs each score with its label and keeps the five highest, all on the
 * computation scheduler.
 */
package edu.nornedor.birds.photoid

import android.content.Context
import android.graphics.Bitmap
import edu.nornedor.birds.photoid.ml.ModelV53
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.common.FileUtil
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.label.TensorLabel
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

class PhotoIdClassifier(context: Context) : BirdImageClassifier {

    private val model: ModelV53 by lazy {
        ModelV53.newInstance(context)
    }

    /**
     * This single 1×224×224×3 float buffer is shared by every identify call, so it is only touched
     * inside synchronized(input).
     */
    private val input: TensorBuffer by lazy {
        TensorBuffer.createFixedSize(
            intArrayOf(1, IMAGE_SIZE, IMAGE_SIZE, 3),
            IMAGE_DATA_TYPE
        )
    }

    private val labels: List<String> by lazy {
        FileUtil.loadLabels(context, LABELS)
    }

    private val imageProcessor: ImageProcessor by lazy {
        ImageProcessor.Builder()
            .add(ResizeOp(IMAGE_SIZE, IMAGE_SIZE, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
            .build()
    }

    override fun identify(bitmap: Bitmap): Single<List<Recognition>> {
        return Single.create<List<Recognition>> { emitter ->
            try {
                val image = TensorImage(IMAGE_DATA_TYPE).apply {
                    load(bitmap)
                }

                imageProcessor.process(image)

                // The lock stops a concurrent call from overwriting the buffer between loading and
                // inference.
                val prediction = synchronized(input) {
                    input.apply {
                        buffer.clear()
                        // loadBuffer throws if the image bytes do not fit the buffer's shape, and
                        // the catch turns that into onError.
                        loadBuffer(image.buffer)
                    }

                    model.process(input)
                        .outputFeature0AsTensorBuffer
                }

                // TensorLabel pairs scores with labels by index. With 300 labels, this yields 300
                // recognitions, and only the five highest are kept.
                val result = TensorLabel(labels, prediction)
                    .mapWithFloatValue
                    .toRecognitions()
                    .sortedByDescending { it.confidence }
                    .take(MAX_RESULTS)
                // If the subscriber disposed during inference, nothing is emitted.
                if (!emitter.isDisposed) {
                    Timber.v("identify(): $result")
                    emitter.onSuccess(result)
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * Calling this before any identify creates the model only to close it.
     */
    override fun shutdown() {
        model.close()
    }

    private fun Map<String, Float>.toRecognitions(): List<Recognition> {
        // The label serves as both id and title, and location stays null.
        return asSequence().map { (label, confidence) ->
            Recognition(label, label, confidence)
        }.toList()
    }

    private companion object {
        const val MAX_RESULTS = 5
        /**
         * IMAGE_SIZE and IMAGE_DATA_TYPE set both the resize target and the input buffer.
         */
        const val IMAGE_SIZE = 224
        val IMAGE_DATA_TYPE = DataType.FLOAT32
    }
}
