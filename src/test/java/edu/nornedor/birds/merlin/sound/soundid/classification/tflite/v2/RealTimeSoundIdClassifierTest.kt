package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.soundid.MoshiDefinition
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.audio.audio
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.soundId
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * Live Sound ID's classifier as the app's Koin modules build it: microphone samples (a whistled
 * 2.5 kHz tone, in the American Robin's band of the bundled model) go through the model spectrogram
 * and the bundled Sound ID model, then through the app's thresholds.
 */
@RunWith(RobolectricTestRunner::class)
class RealTimeSoundIdClassifierTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        stopKoin()
        startKoin {
            androidContext(context)
            modules(audio, soundId, module { single<Moshi> { MoshiDefinition(this, it) } })
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun whistledToneIsHeardAsAmericanRobin() {
        val classifier = get<RealTimeSoundIdClassifier>(RealTimeSoundIdClassifier::class.java)
        val windows = CopyOnWriteArrayList<ClassifiedWindow>()
        val subscription = classifier.results.subscribe { windows += it }
        classifier.open()
        classifier.beginSession()

        val sampleRate = 22050
        var t = 0
        val deadline = System.currentTimeMillis() + 20_000
        while (windows.none { w -> w.results.any { it.id == "amerob" } } && System.currentTimeMillis() < deadline) {
            // one tenth of a second of microphone audio at a time, as the recorder delivers it
            val chunk = FloatArray(sampleRate / 10) { 0.5f * sin(2 * PI * 2500.0 * (t + it) / sampleRate).toFloat() }
            t += chunk.size
            classifier.onAudioSample(chunk)
            Thread.sleep(100)
        }
        classifier.close()
        subscription.dispose()

        val heard = windows.map { w -> w.results.map { it.id } }
        assertTrue("windows: $heard", heard.any { it.contains("amerob") && it.contains("bird1") })
        assertTrue("windows: $heard", setOf("bird1", "amerob").containsAll(heard.flatten()))
    }

    @Test
    fun windowTimesFollowTheAudioHeard() {
        val classifier = get<RealTimeSoundIdClassifier>(RealTimeSoundIdClassifier::class.java)
        val windows = CopyOnWriteArrayList<ClassifiedWindow>()
        val subscription = classifier.results.subscribe { windows += it }
        classifier.open()
        classifier.beginSession()

        // ten seconds of microphone audio, a tenth of a second at a time
        repeat(100) { classifier.onAudioSample(FloatArray(22050 / 10)) }
        val deadline = System.currentTimeMillis() + 10_000
        while (windows.none { it.endMillis > 9900 } && System.currentTimeMillis() < deadline) Thread.sleep(100)
        classifier.close()
        subscription.dispose()

        // the last window ends where the ten seconds end
        assertEquals(10_000.0, windows.maxOf { it.endMillis }.toDouble(), 50.0)
    }
}
