/*
 * Opens the identify screen with audio, location and notification permissions granted, a simulated
 * location and a microphone source that plays a steady tone, then starts live Sound ID and waits
 * for the cardinal's row to show its inline nugget. It then taps the nugget card, waits for
 * NuggetModalFragment's dialog, and checks that the article text lies across the screen's width.
 * Fragments are found through every nested child FragmentManager, and texts through a walk of the
 * view tree that skips hidden views. clear() stops the screen and the audio source even if the
 * test failed midway.
 */
package com.labs.merlinbirdid.soundid.nuggets

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.idleUntil
import com.labs.merlinbirdid.soundid.live.LiveSoundIdFragmentV3
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.nuggets.ui.summary.NuggetSummaryFragment
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord

/**
 * ID tips during live Sound ID, with the settings as installed: the Northern Cardinal has a bundled nugget, so the cardinal's
 * row in the results shows the nugget inline (its summary text and the summary view), and a tap on
 * it opens the nugget's article in the nugget modal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class NuggetsDuringSoundIdTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Held in a field so that clear() can tear the screen down when the test fails before its own
     * teardown.
     */
    private var screen: ActivityController<IdentifyActivity>? = null

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun clear() {
        // the screen and the recorder are stopped even when the test failed on the way
        screen?.takeUnless { it.get().isDestroyed }?.pause()?.stop()?.destroy()
        // Removes the tone source so that no later test reads from it.
        ShadowAudioRecord.clearSource()
        closeMerlinDatabase()
    }

    @Test
    fun cardinalsRowShowsItsNuggetWhichOpensInTheModal() {
        // Installs the taxonomy for the device's common-name language and blocks until it
        // completes, before the screen opens.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // the device is in Ithaca
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.444
            longitude = -76.502
            // The fix is stamped with the current elapsed time, so it reads as fresh rather than
            // stale.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Marks the onboarding as seen, so the Sound ID button opens the live screen directly.
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(app, true)
        // the microphone hears a cardinal's whistle (3.5 kHz) in real time
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
                // t counts samples across calls, so the phase carries on smoothly from one read to
                // the next; the amplitude of 0.4 keeps each float sample well inside -1..1.
                for (i in 0 until sizeInFloats) audioData[offsetInFloats + i] = 0.4f * sin(2 * PI * 3500.0 * t++ / 44100).toFloat()
                // Blocking reads sleep for the length of the audio returned, so samples arrive at
                // real-time pace; for example, 4410 floats at 44100 Hz sleep 4410 * 1000 / 44100 =
                // 100 ms.
                if (isBlocking) Thread.sleep(sizeInFloats * 1000L / 44100)
                return sizeInFloats
            }
        })

        // visible() attaches and shows the window, so the views are laid out and their screen
        // positions can be measured below.
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible()
        screen = controller
        val activity = controller.get()
        activity.findViewById<View>(R.id.sound_id).performClick()
        // The live fragment may sit in a child FragmentManager, so fragments() flattens the whole
        // tree before the check.
        assertTrue("no live Sound ID", idleUntil(10) { fragments(activity.supportFragmentManager).any { it is LiveSoundIdFragmentV3 && it.isResumed } })

        // the cardinal's row, with its nugget inline
        val tip = "Cardinals whistle loud, clear slurred notes all winter."
        val live = fragments(activity.supportFragmentManager).filterIsInstance<LiveSoundIdFragmentV3>().single()
        // Waits for a visible text equal to the tip; on failure the message lists the visible
        // texts of the live view.
        assertTrue("no inline nugget: ${texts(live.requireView())}", idleUntil(30) { shown(live.requireView(), tip) != null })
        assertNotNull(shown(live.requireView(), "Northern Cardinal"))
        val summary = fragments(activity.supportFragmentManager).filterIsInstance<NuggetSummaryFragment>().singleOrNull()
        // There must be exactly one NuggetSummaryFragment, it must be added, and its root view
        // must be visible.
        assertTrue("no summary view", summary != null && summary.isAdded && summary.requireView().visibility == View.VISIBLE)

        // a tap on it opens the nugget
        var card: View = shown(live.requireView(), tip)!!
        // the row's include gives the card its id
        while (card.id != R.id.include_inline_nugget) card = card.parent as View
        // The click goes to the card found above rather than to the inner text view.
        card.performClick()
        assertTrue("no modal", idleUntil(10) { fragments(activity.supportFragmentManager).any { it is NuggetModalFragment && it.dialog?.isShowing == true } })
        val modal = fragments(activity.supportFragmentManager).filterIsInstance<NuggetModalFragment>().single()
        val article = "Listen for cheer-cheer-cheer and birdie-birdie-birdie from the tops of shrubs."
        assertTrue(idleUntil(10) { shown(modal.requireDialog().window!!.decorView, article) != null })
        // the article's text lies within the screen's width, below its picture
        val text = shown(modal.requireDialog().window!!.decorView, article)!!
        val at = IntArray(2).also { text.getLocationOnScreen(it) }
        // The text must have a width, and its left and right edges must both fall within
        // 0..widthPixels of the display.
        assertTrue("text at x=${at[0]}, ${text.width} wide", text.width > 0 && at[0] >= 0 && at[0] + text.width <= app.resources.displayMetrics.widthPixels)

        // Sound ID stops
        modal.dismiss()
        controller.pause().stop().destroy()
        // The condition is never met, so this call only waits out its period, which lets the work
        // queued by the teardown run.
        idleUntil(2) { false }
    }

    /**
     * Collects the texts of visible TextViews depth-first, checking only each TextView's own
     * visibility and not its parents'. It is used only in failure messages.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lists each parent before its children, depth-first, so fragments in nested child managers
     * are included.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Returns the first visible TextView, depth-first, whose text equals the given text exactly;
     * the search stops at a hidden view, so its whole subtree is skipped.
     */
    private fun shown(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }
}
