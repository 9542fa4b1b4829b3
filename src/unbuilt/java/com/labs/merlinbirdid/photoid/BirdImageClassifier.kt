package com.labs.merlinbirdid.photoid

import android.graphics.Bitmap
import com.labs.merlinbirdid.photoid.data.Recognition

/**
 * The factory returns either the TensorFlow or the TFLite classifier through this type.
 */
interface BirdImageClassifier {

    /**
     * Classifies [bitmap] using trained model.
     *
     * @return List of possible bird species.
     */
    fun identify(bitmap: Bitmap): List<Recognition>

}
