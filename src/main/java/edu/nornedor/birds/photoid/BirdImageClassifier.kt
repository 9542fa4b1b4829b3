/*
 * Contract for classifying a bitmap asynchronously into recognitions and releasing resources.
 */
package edu.nornedor.birds.photoid

import android.graphics.Bitmap
import io.reactivex.Single

interface BirdImageClassifier {
    fun identify(bitmap: Bitmap): Single<List<Recognition>>
    fun shutdown()
}
