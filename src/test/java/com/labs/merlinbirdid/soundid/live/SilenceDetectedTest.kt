/*
 * Starts live Sound ID from the home screen with a microphone that only ever returns zeros. It
 * then checks that navigation reaches the silence explanation, that the recording library stays
 * empty, and that Got it leads back to the live screen. The shadow audio source is global, so
 * clear() removes it and closes the database after the test.
 */
package com.labs.merlinbirdid.soundid.live

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.idleUntil
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.home.IdentifyActivity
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
 * A microphone that hears nothing at all for the first three seconds: live Sound ID discards the
 * recording and explains that silence was detected; "Got it" closes the explanation.
 */
@RunWith(RobolectricTestRunner::class)
class SilenceDetectedTest {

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
    fun silentMicrophoneDiscardsTheRecordingAndExplains() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(app, true)
        // a microphone that delivers nothing but zeros, in real time
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                // Fills only the requested slice, then sleeps for the time that many samples last
                // at 44.1 kHz: 4410 floats take 100 ms, so the silence arrives at a microphone's
                // pace. Returning the full size means no read comes up short.
                audioData.fill(0f, offsetInFloats, offsetInFloats + sizeInFloats)
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })

        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        // single() fails unless the activity holds exactly one NavHostFragment.
        val navHost = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        activity.findViewById<View>(R.id.sound_id).performClick()


        // Waits up to 20 s; on failure the message names the destination navigation reached.
        assertTrue("at ${navHost.navController.currentDestination?.label}",
            idleUntil(20) { navHost.navController.currentDestination?.id == R.id.silenceDetected })
        val explanation = navHost.childFragmentManager.fragments.filterIsInstance<SilenceDetectedFragment>().single()
        assertTrue(explanation.requireView().findViewById<TextView>(R.id.message).text.isNotBlank())
        // nothing was saved to My recordings
        idleUntil(2) { false }
        // The two-second idle above runs the main queue the whole time, so a save still under way
        // would have landed before the count is read.
        assertEquals(0, GlobalContext.get().get<SoundLibraryRepository>().getSoundLibraryCount().blockingGet())

        explanation.requireView().findViewById<View>(R.id.gotit).performClick()
        assertTrue(idleUntil(10) { navHost.navController.currentDestination?.id == R.id.liveSoundIdFragment })
        // Tears the activity down and drains the messages that follow, before clear() closes the
        // database.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }
}
