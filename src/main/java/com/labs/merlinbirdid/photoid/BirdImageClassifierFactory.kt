/*
 * Creates and keeps a single bird image classifier, choosing a TFLite or a TensorFlow
 * implementation from the photo ID model version saved in shared preferences. The version is read
 * once, when the singleton is built, so every later reset rebuilds the same implementation type.
 * reset clears both fields and initializes only the matching one, and getClassifier returns that
 * one.
 */
package com.labs.merlinbirdid.photoid

import android.content.Context
import android.content.res.AssetManager
import com.labs.merlinbirdid.core.util.SingletonHolder
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager
import com.labs.merlinbirdid.photoid.tensorflow.TensorFlowImageClassifier
import com.labs.merlinbirdid.photoid.tflite.TFLiteImageClassifier
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.photoid.BirdImageClassifier
import java.io.IOException
import timber.log.Timber

class BirdImageClassifierFactory private constructor(val context: Context) {

    companion object : SingletonHolder<BirdImageClassifierFactory, Context>(::BirdImageClassifierFactory)

    // Config values.
    private val TFLITE_NUM_THREADS = 1

    private val modelVersion: Int = SharedPreferenceHelper.getPhotoIdModelVersion(context)

    private var tfClassifier: TensorFlowImageClassifier? = null
    private var tfLiteClassifier: TFLiteImageClassifier? = null


    private enum class ModelType {
        TENSORFLOW, TFLITE
    }

    init {
        reset()
    }

    /**
     * Versions at or above TFLITE_MODEL_VERSION select TFLite, and any lower version selects
     * TensorFlow.
     */
    private fun getType(): ModelType = when {
        modelVersion >= PhotoIdModelManager.TFLITE_MODEL_VERSION -> ModelType.TFLITE
        else -> ModelType.TENSORFLOW
    }

    fun reset() {
        tfClassifier = null
        tfLiteClassifier = null

        when (getType()) {
            ModelType.TFLITE -> initTFLite()
            else -> initTF(context.assets)
        }
    }

    /**
     * Throws a NullPointerException when the matching field is null, which happens after initTF
     * logs an IOException instead of building the classifier.
     */
    fun getClassifier(): BirdImageClassifier = when (getType()) {
        ModelType.TFLITE -> tfLiteClassifier!!
        else -> tfClassifier!!
    }

    private fun initTF(am: AssetManager) {
        try {
            // Model version 13 or later reads the "Predictions" output, while version 12, for
            // example, reads "softmax/logits".
            val outputName = if (modelVersion >= 13) "Predictions" else "softmax/logits"
            Timber.d("initTF(): outputName = %s", outputName)

            tfClassifier = TensorFlowImageClassifier.create(
                    am,
                    PhotoIdModelManager.getInstance().getTensorflowModel().absolutePath,
                    PhotoIdModelManager.getInstance().getLabels().absolutePath,
                    299,
                    128,
                    128f,
                    "images",
                    outputName
            )
        } catch (e: IOException) {
            Timber.e(e, "initTF()")
        }

    }

    private fun initTFLite() {
        // Runs the TFLite classifier on the CPU with a single thread.
        val device = TFLiteImageClassifier.Device.CPU
        tfLiteClassifier = TFLiteImageClassifier(
                device,
                TFLITE_NUM_THREADS)
    }
}
