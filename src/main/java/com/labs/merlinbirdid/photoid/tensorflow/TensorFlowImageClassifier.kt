package com.labs.merlinbirdid.photoid.tensorflow

import android.content.res.AssetManager
import android.graphics.Bitmap
import edu.nornedor.birds.photoid.BirdImageClassifier
import edu.nornedor.birds.photoid.Recognition
import io.reactivex.Single
import java.io.IOException

/**
 * The classifier of the photo ID models older than version 47, TensorFlow graphs (.pb). This
 * build has no TensorFlow graph runtime (only the TFLite one), so such a model can't be opened:
 * create throws IOException, which BirdImageClassifierFactory reports, and a TFLite model
 * (version 47 or later) has to be installed instead.
 */
class TensorFlowImageClassifier private constructor() : BirdImageClassifier {

    override fun identify(bitmap: Bitmap): Single<List<Recognition>> =
        Single.error(IOException("No TensorFlow graph runtime"))

    override fun shutdown() {
    }

    companion object {
        @Throws(IOException::class)
        fun create(
            assetManager: AssetManager,
            modelFilename: String,
            labelFilename: String,
            inputSize: Int,
            imageMean: Int,
            imageStd: Float,
            inputName: String,
            outputName: String
        ): TensorFlowImageClassifier {
            throw IOException("TensorFlow graph model $modelFilename can't be run: no TensorFlow graph runtime")
        }
    }
}
