package com.labs.merlinbirdid.soundid.live

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.idleUntil
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.location.SelectLocationActivity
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper

/**
 * Live Sound ID from the home screen: the microphone (Robolectric's audio input, fed with a
 * whistled tone) is recorded while the recorder service runs in the foreground, the place is set by
 * hand, the whistle is listed as the robin of that place, the ongoing notification's stop action
 * ends the recording and the saved recording opens
 * for review.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LiveSoundIdTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // the taxonomy the app installs on its first start
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
    }

    @After
    fun clear() {
        ShadowAudioRecord.clearSource()
        closeMerlinDatabase()
    }

    /** The microphone hears a whistle for as long as the test runs, in real time. */
    private fun whistling() {
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInFloats) audioData[offsetInFloats + i] = 0.4f * sin(2 * PI * 2500.0 * t++ / 44100).toFloat()
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })
    }

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }



    /** Opens live Sound ID from the home screen, the microphone hearing the whistle; returns the home screen. */
    private fun startLiveSoundId(): org.robolectric.android.controller.ActivityController<IdentifyActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(app, true)
        whistling()

        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.sound_id).performClick()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun navHost(activity: IdentifyActivity) = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()

    @Test
    fun closeLeavesTheLiveScreen() {
        val activity = startLiveSoundId().get()
        assertTrue(idleUntil(10) { shadowOf(app).peekNextStartedService() != null })
        // the control the user reads as "Close": its words first, else its description
        val views = mutableListOf<View>()
        fun walk(v: View) { if (v.isShown && v.width > 0) views += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(activity.window.decorView)
        val close = views.firstOrNull { (it as? TextView)?.text?.toString() == "Close" } ?: views.first { it.contentDescription?.toString() == "Close" }
        close.performClick()
        assertTrue(idleUntil(10) { navHost(activity).navController.currentDestination?.id != R.id.liveSoundIdFragment })
    }

    @Test
    fun soundIdHearsTheRobinAndStopsFromTheNotification() {
        val controller = startLiveSoundId()
        val activity = controller.get()
        val navHost = navHost(activity)
        assertEquals(R.id.liveSoundIdFragment, navHost.navController.currentDestination?.id)

        // recording: the service goes to the foreground with its ongoing notification
        assertTrue("no ongoing notification",
            idleUntil(10) { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() })
        val ongoing = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        val stop = ongoing.actions.single()

        // no location found: the user sets it by hand in the place picker
        fun shown(view: View, text: String): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
            else -> null
        }
        assertTrue(idleUntil(10) { shown(activity.window.decorView, "Set location manually") != null })
        shown(activity.window.decorView, "Set location manually")!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectLocationActivity::class.java.name, picker.intent.component?.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectLocationActivity.KEY_LOCATION, MerlinLocation("Ithaca, New York", 42.44, -76.5)))

        assertTrue(idleUntil(10) { texts(activity.window.decorView).contains("Listening for birds near") })
        // the whistle is heard as a robin, a bird of this place all year round
        val listed = idleUntil(20) { texts(activity.window.decorView).contains("American Robin") }
        assertTrue("on screen: ${texts(activity.window.decorView)}", listed)
        // the notification's stop action: the deep link reaches the running screen, which saves the recording
        val stopIntent = shadowOf(stop.actionIntent).savedIntent
        assertEquals("merlinbirdid://identify/sound/live/stop", stopIntent.dataString)
        controller.pause()
        controller.newIntent(stopIntent)
        controller.resume()
        val reviewing = idleUntil(20) { navHost.navController.currentDestination?.id == R.id.playbackFragment }
        assertTrue("at ${navHost.navController.currentDestination?.label}", reviewing)
        // the saved recording, in the device's media store
        val saved = app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID),
            null, null, null)!!.use { it.moveToFirst(); ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) }
        val bytes = app.contentResolver.openInputStream(saved)!!.use { it.readBytes().size }
        assertTrue("$bytes bytes", bytes > 44 + 22050 * 2)

    }
}
