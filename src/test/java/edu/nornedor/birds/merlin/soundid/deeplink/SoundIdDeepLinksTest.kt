/*
 * Checks which navigation destination the home activity shows for the record link, the record
 * shortcut and the live link, and that a link arriving during a running recording leaves the home
 * screen on its identify destination. Before each test the stub web API is reset, Sound ID
 * onboarding is marked as shown and the microphone is replaced by a generated tone; afterwards the
 * tone source is removed and the database closed. Every check goes through destinationOf, which
 * builds the home activity from an intent, reads the nav controller's current destination and then
 * tears the activity down, so a recording the link started ends before the next test.
 */
package edu.nornedor.birds.merlin.soundid.deeplink

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.idleUntil
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.home.IdentifyActivity
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper

/**
 * The record shortcut and the Sound ID deep links: `merlinbirdid://record` through the deep-link
 * activity, the shortcut's intent and `merlinbirdid://identify/sound/live` open live Sound ID on
 * the home screen; while a recording runs, a link is ignored.
 */
@RunWith(RobolectricTestRunner::class)
class SoundIdDeepLinksTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // The expected destinations below assume Sound ID onboarding has already been seen, so the
        // flag is set before any activity starts.
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(app, true)
        // a microphone that hears a whistle, in real time
        var t = 0L
        // The source is static in the shadow, so each AudioRecord created during the test reads
        // from it; t lives outside the object and keeps counting across reads, so the sine stays
        // continuous from one buffer to the next.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                // A 2500 Hz tone at 44100 samples per second has a period of about 17.64 samples;
                // the amplitude is 0.4, and t starts at 0, so the first sample is 0.
                for (i in 0 until sizeInFloats) audioData[offsetInFloats + i] = 0.4f * sin(2 * PI * 2500.0 * t++ / 44100).toFloat()
                // Blocking reads sleep for as long as the samples would take to record, e.g. 4410
                // floats give 100 ms, so audio arrives at real-time pace; non-blocking reads
                // return at once.
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                // The read always reports the whole request as filled.
                return sizeInFloats
            }
        })
    }

    @After
    fun clear() {
        // Removing the source keeps the fake microphone from reaching later tests.
        ShadowAudioRecord.clearSource()
        closeMerlinDatabase()
    }

    /**
     * Returns null when the nav controller has no current destination.
     */
    private fun destinationOf(intent: Intent): Int? {
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java, intent).setup()
        // Navigation triggered by the intent is posted to the main looper, so it is drained before
        // the destination is read.
        ShadowLooper.idleMainLooper()
        // single() fails the test unless the activity holds exactly one NavHostFragment.
        val destination = controller.get().supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .navController.currentDestination?.id
        // the user leaves: a recording the link started ends with the screen
        controller.pause().stop().destroy()
        // Drained again so the callbacks of the teardown run before the next activity is built.
        ShadowLooper.idleMainLooper()
        return destination
    }

    @Test
    fun recordLinkGoesThroughTheDeepLinkActivityToLiveSoundId() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("merlinbirdid://record"))
        // the trampoline finishes in onCreate, so the system takes it no further
        val trampoline = Robolectric.buildActivity(SoundIdDeepLinksActivity::class.java, link).create().get()
        // The intent the trampoline started is the one handed on to the home activity.
        val home = shadowOf(trampoline).nextStartedActivity
        assertTrue(trampoline.isFinishing)
        assertEquals(IdentifyActivity::class.java.name, home.component?.className)
        assertEquals(R.id.liveSoundIdFragment, destinationOf(home))
    }

    @Test
    fun recordShortcutOpensLiveSoundId() {
        // The shortcut's intent comes from the companion builder and is checked straight against
        // the home activity.
        assertEquals(R.id.liveSoundIdFragment, destinationOf(SoundIdDeepLinksActivity.DeepLinks.intentStartRecording(app)))
    }

    @Test
    fun liveLinkOpensLiveSoundId() {
        // The live link is placed as data on an intent aimed at the home activity itself.
        assertEquals(R.id.liveSoundIdFragment,
            destinationOf(Intent(app, IdentifyActivity::class.java).setData(Uri.parse("merlinbirdid://identify/sound/live"))))
    }

    @Test
    fun linkIsIgnoredWhileRecording() {
        // Recording is started from the UI here, so the permissions it needs are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        // the user records from the home screen's Sound ID: the recording's notification shows
        val recording = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        // Clicking the sound_id view starts a recording in this activity.
        recording.get().findViewById<View>(R.id.sound_id).performClick()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A posted notification is taken as proof that the recording is running; idleUntil polls
        // until it appears or gives up, and the test then fails with "not recording".
        assertTrue("not recording", idleUntil(10) { notifications.allNotifications.isNotEmpty() })

        // With the recording still running, the shortcut leaves the new home activity on
        // identifyFragment rather than on live Sound ID.
        assertEquals(R.id.identifyFragment, destinationOf(SoundIdDeepLinksActivity.DeepLinks.intentStartRecording(app)))
        // Ending this activity ends the recording it started.
        recording.pause().stop().destroy()
    }

}
