/*
 * Wraps one MediaPipe image classifier. A bitmap becomes an MPImage and is classified, and the
 * categories of the first classification head become SoundRecognition values tagged with the model
 * version. Closing the command closes its classifier, so a closed instance must not classify
 * again.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.command

import android.graphics.Bitmap
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.components.containers.Classifications
import com.google.mediapipe.tasks.vision.core.ImageProcessingOptions
import com.google.mediapipe.tasks.vision.imageclassifier.ImageClassifier
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import timber.log.Timber

class ClassifyCommand(
    private val imageClassifier: ImageClassifier,
    private val modelVersion: Int
) : AutoCloseable {

    private val imageOptions = ImageProcessingOptions.builder()
        .build()

    fun classify(bitmap: Bitmap): List<SoundRecognition> {
        return identify(bitmap)
    }

    private fun identify(bitmap: Bitmap): List<SoundRecognition> {
        val mpImage = BitmapImageBuilder(bitmap).build()

        val results = imageClassifier.classify(mpImage, imageOptions)
        Timber.v("identify(): results = $results")

        // A null result or missing classifications gives an empty list instead of an error.
        val recognitions = results
            ?.classificationResult()
            ?.classifications()
            ?.let { getRecognitions(it) }
            ?: emptyList()

        return recognitions
    }

    private fun getRecognitions(classifications: List<Classifications>): List<SoundRecognition> {
        // Only index 0 is read, so an empty classifications list would throw
        // IndexOutOfBoundsException. Category count and order follow the classifier's options.
        return classifications[0].categories().map { category ->
            SoundRecognition(category.categoryName(), category.score(), modelVersion)
        }
    }

    override fun close() {
        Timber.v("close()")
        imageClassifier.close()
    }
}
