package com.labs.merlinbirdid.soundid

import android.Manifest
import android.app.Application
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper

/**
 * The old Sound ID host, as the old home's Sound ID sheet starts it: the live screen records from
 * the microphone at once, the stop intent the ongoing notification sends ends the recording, and
 * the recording is saved to My recordings and opened for review.
 */
@RunWith(RobolectricTestRunner::class)
class SoundIdActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun clear() {
        ShadowAudioRecord.clearSource()
        closeMerlinDatabase()
    }

    @Test
    fun recordsFromTheMicrophoneAndStopsFromTheNotificationIntent() {
        microphone()

        val controller = Robolectric.buildActivity(SoundIdActivity::class.java, SoundIdActivity.getIntent(app)).setup()
        val activity = controller.get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(idleUntil(10) { navHost.navController.currentDestination?.id == R.id.liveSoundIdFragment })

        // recording starts on its own, in the foreground
        val listening
 = app.getString(R.string.listening_for_birds)
        assertTrue(idleUntil(10) { activity.findViewById<android.widget.TextView>(R.id.listening)?.text?.toString() == listening })
        idleUntil(3) { false }

        // the stop intent reaches the running screen
        controller.newIntent(SoundIdActivity.getStopLiveRecordingIntent(app))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("at ${navHost.navController.currentDestination?.label}",
            idleUntil(20) { navHost.navController.currentDestination?.id == R.id.playbackFragment })
        val library: SoundLibraryRepository = GlobalContext.get().get()
        assertEquals(1, library.getSoundLibraryCount().blockingGet())
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun startRecordingIntentOpensLiveRecordingOverMyRecordings() {
        microphone()
        val controller = Robolectric.buildActivity(SoundIdActivity::class.java, SoundIdActivity.getSoundLibraryIntent(app)).setup()
        val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(idleUntil(10) { navHost.navController.currentDestination?.id == R.id.soundLibraryFragment })

        // the start-recording intent reaches the screen showing My recordings
        controller.newIntent(SoundIdActivity.getStartRecordingIntent(app))
        assertTrue("at ${navHost.navController.currentDestination?.label}",
            idleUntil(10) { navHost.navController.currentDestination?.id == R.id.liveSoundIdFragment })
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theLiveScreenKeepsShowingTheRecordingsFileName() {
        microphone()
        val controller = Robolectric.buildActivity(SoundIdActivity::class.java, SoundIdActivity.getIntent(app)).setup()
        val fileName = { controller.get().findViewById<android.widget.TextView>(R.id.file_name)?.text?.toString().orEmpty() }
        assertTrue(idleUntil(10) { fileName().isNotEmpty() })

        // the device's location fix comes in while recording
        gpsFix(42.444, -76.502)
        idleUntil(3) { false }
        assertTrue(fileName().isNotEmpty())
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theLiveScreenExplainsWhyAPlaceTheModelDoesNotCoverIdentifiesNothing() {
        microphone()
        // the model's manifest names no region, so the device's place is not covered
        SharedPreferenceHelper.setSoundIdManifestJson("{\"latestVersion\":40,\"date\":\"2025-03-01\",\"size\":\"1 MB\",\"minVersionAndroid\":26}")
        gpsFix(35.68, 139.76)
        val controller = Robolectric.buildActivity(SoundIdActivity::class.java, SoundIdActivity.getIntent(app)).setup()
        val why = app.getString(R.string.sound_id_why_not_identifying)
        assertTrue(idleUntil(10) {
            ArrayList<android.view.View>().also {
                controller.get().window.decorView.findViewsWithText(it, why, android.view.View.FIND_VIEWS_WITH_TEXT)
            }.any { it.isShown }
        })
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    /** The device's location provider reports this place now. */
    private fun gpsFix(latitude: Double, longitude: Double) {
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).also {
                it.latitude = latitude
                it.longitude = longitude
                it.elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
    }

    /** The permissions, the Sound ID model and a microphone that hears a whistle in real time. */
    private fun microphone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        // the Sound ID model the old host's install service put in place
        SharedPreferenceHelper.setSoundIdModelVersion(app, 40)
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInFloats) audioData[offsetInFloats + i] = 0.4f * sin(2 * PI * 2500.0 * t++ / 44100).toFloat()
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })
    }
}
