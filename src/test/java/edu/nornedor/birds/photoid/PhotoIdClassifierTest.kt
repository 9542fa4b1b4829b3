/*
 * Runs the photo classifier on solid-colour 320×240 bitmaps: a reddish one must come out as norcar
 * with five results in non-increasing confidence, a bluish one as blujay, and two images
 * classified at the same time from two threads must each get their own answer. The computation
 * scheduler is swapped for trampoline when each test instance is built and restored after the
 * test. Every test shuts the classifier down in a finally block.
 */
package edu.nornedor.birds.photoid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoIdClassifierTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    init {
        // The classifier runs on the computation scheduler; here it runs on the test's thread.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    private fun photo(color: Int): Bitmap =
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun redPhotoIsIdentifiedAsNorthernCardinal() {
        val classifier = PhotoIdClassifier(context)
        try {
            val results = classifier.identify(photo(Color.rgb(190, 40, 38))).blockingGet()

            assertEquals("norcar", results.first().id)
            // Exactly five results come back.
            assertEquals(5, results.size)
            // zipWithNext pairs neighbours, so each result must be at least as confident as the
            // next.
            assertTrue(results.zipWithNext().all { (a, b) -> a.confidence >= b.confidence })
        } finally {
            classifier.shutdown()
        }
    }

    @Test
    fun bluePhotoIsIdentifiedAsBlueJay() {
        val classifier = PhotoIdClassifier(context)
        try {
            val results = classifier.identify(photo(Color.rgb(90, 128, 204))).blockingGet()

            assertEquals("blujay", results.first().title)
        } finally {
            classifier.shutdown()
        }
    }

    @Test
    fun photosIdentifiedAtOnceEachGetTheirOwnResult() {
        val classifier = PhotoIdClassifier(context)
        val otherThread = Executors.newSingleThreadExecutor()
        try {
            val red = photo(Color.rgb(190, 40, 38))
            val blue = photo(Color.rgb(90, 128, 204))
            // Repeated five times to raise the chance that the two calls overlap.
            repeat(5) {
                // The red photo is classified on the other thread while the blue one runs on the
                // test thread.
                val cardinal = otherThread.submit<String> { classifier.identify(red).blockingGet().first().id }
                val jay = classifier.identify(blue).blockingGet().first().id

                assertEquals("blujay", jay)
                // get waits for the other thread's answer.
                assertEquals("norcar", cardinal.get())
            }
        } finally {
            otherThread.shutdown()
            classifier.shutdown()
        }
    }
}
