/*
 * Builds ClassifyCommand instances from a model that is loaded once per process. initialize must
 * run before create. It reads the model buffer, builds shared classifier options in image mode
 * with at most five results, derives a bilinear resize processor from the input tensor shape, and
 * records the model version. create then builds a new ImageClassifier from those shared options
 * for each command. Each command owns its own classifier, but all of them share one model buffer.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.command

import android.content.Context
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.imageclassifier.ImageClassifier
import com.labs.merlinbirdid.core.tflite.ModelLoader
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.metadata.MetadataExtractor
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

object ClassifyCommandFactory {
    private const val MAX_RESULTS = 5

    private lateinit var modelBuffer: ByteBuffer
    private lateinit var sharedImageProcessor: ImageProcessor
    private lateinit var sharedOptions: ImageClassifier.ImageClassifierOptions
    /**
     * Stays -1 until initialize copies the loaded model's version.
     */
    private var modelVersion: Int = -1

    private val isInitialized = AtomicBoolean(false)

    fun initialize(modelLoader: ModelLoader) {
        // compareAndSet lets only the first call proceed. Later calls return at once, so the
        // ModelLoader they pass is ignored.
        if (!isInitialized.compareAndSet(false, true)) {
            return
        }
        val model = modelLoader.getModel()
        modelBuffer = model.buffer
        val baseOptions = BaseOptions.builder().setModelAssetBuffer(modelBuffer).build()
        sharedOptions = ImageClassifier.ImageClassifierOptions.builder()
            .setBaseOptions(baseOptions)
            .setRunningMode(RunningMode.IMAGE)
            .setMaxResults(MAX_RESULTS)
            .build()

        val modelMetadataExtractor = MetadataExtractor(modelBuffer)
        val inputShape = modelMetadataExtractor.getInputTensorShape(0)
        // Index 1 is taken as width and index 2 as height, so a shape of [1, 96, 64, 3] gives a 96
        // by 64 resize.
        val resizeWidth = inputShape[1]
        val resizeHeight = inputShape[2]
        sharedImageProcessor = ImageProcessor.Builder()
            .add(ResizeOp(resizeWidth, resizeHeight, ResizeOp.ResizeMethod.BILINEAR))
            .build()

        modelVersion = model.version
    }

    /**
     * Calling this before initialize throws, because the lateinit sharedOptions is still unset.
     */
    fun create(context: Context): ClassifyCommand {
        val classifier = ImageClassifier.createFromOptions(context, sharedOptions)
        return ClassifyCommand(classifier, modelVersion)
    }
}
