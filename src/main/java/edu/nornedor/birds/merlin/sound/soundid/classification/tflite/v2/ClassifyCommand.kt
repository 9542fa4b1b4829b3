/*
 * Wraps a TensorFlow Lite image classifier built from the loader's model buffer and turns a bitmap
 * into up to five sound recognitions tagged with the model version. Construction builds the
 * classifier, reads the model's input size from its metadata to set up a bilinear resize, and
 * stores the version. classify then resizes the image, runs the classifier and maps the categories
 * of its first result. close releases the classifier, which must not be used afterwards.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.graphics.Bitmap
import com.labs.merlinbirdid.core.tflite.ModelLoader
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import java.io.Closeable
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.metadata.MetadataExtractor
import org.tensorflow.lite.task.core.BaseOptions
import org.tensorflow.lite.task.core.vision.ImageProcessingOptions
import org.tensorflow.lite.task.vision.classifier.Classifications
import org.tensorflow.lite.task.vision.classifier.ImageClassifier
import timber.log.Timber

/**
 *
 * High level Classification Commands using [ImageClassifier]. Take the following steps:
 *
 * 1. Get the Tflite model from [ModelLoader], and build the configurations via
 * [ImageClassifier.ImageClassifierOptions];
 * 2. Create the classifier from the model buffer by [ImageClassifier.createFromBufferAndOptions];
 * 3. Recognize the image by [classify].
 *
 */
class ClassifyCommand(modelLoader: ModelLoader) : Closeable {

    /**
     * Lazy, but first read in init, so it is built during construction anyway.
     */
    private val options: ImageClassifier.ImageClassifierOptions by lazy {

        val bareMinBaseOptions = BaseOptions.builder()
            .setNumThreads(NUM_THREADS)
            .build()

        ImageClassifier.ImageClassifierOptions.builder()
            .setBaseOptions(bareMinBaseOptions)
            .setMaxResults(MAX_RESULTS)
            .build()
    }

    private val imageClassifier: ImageClassifier
    private val imageOptions: ImageProcessingOptions
    private val modelVersion: Int
    private val imageProcessor: ImageProcessor

    init {
        imageClassifier = ImageClassifier.createFromBufferAndOptions(modelLoader.model.buffer, options)
        imageOptions = ImageProcessingOptions.builder().build()
        val tfLiteModel = modelLoader.model
        modelVersion = tfLiteModel.version
        val metaData = MetadataExtractor(tfLiteModel.buffer)
        // ResizeOp takes the target height and then the width, so indices 1 and 2 of the input
        // shape are used as those two sizes.
        val inputShape = metaData.getInputTensorShape(0)
        imageProcessor = ImageProcessor.Builder()
            .add(ResizeOp(inputShape[1], inputShape[2], ResizeOp.ResizeMethod.BILINEAR))
            .build()
    }

    private companion object {

        private const val MAX_RESULTS = 5
        private const val NUM_THREADS = 2
    }

    fun classify(bitmap: Bitmap) = identify(bitmap)

    /**
     * Image recognition via [ImageClassifier].
     */
    private fun identify(bitmap: Bitmap): List<SoundRecognition> {

        Timber.v("identify(): model version $modelVersion")

        val image = TensorImage.fromBitmap(bitmap)
        imageProcessor.process(image)
        val results = imageClassifier.classify(image, imageOptions)

        Timber.v("identify(): results = $results")

        return getRecognitions(results)
    }

    private fun getRecognitions(classifications: List<Classifications>) =
        classifications[0].categories.map {
            SoundRecognition(it.label, it.score, modelVersion)
        }

    override fun close() {
        Timber.v("close()")
        // Frees the classifier's resources; classify must not be called on this instance
        // afterwards.
        imageClassifier.close()
    }
}
