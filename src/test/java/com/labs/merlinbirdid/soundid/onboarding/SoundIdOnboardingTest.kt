package com.labs.merlinbirdid.soundid.onboarding

import android.app.Application
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.databinding.DataBindingUtil
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.IncludeSoundIdLiveMessagesBinding
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.live.help.WhyNotIdentifyingHelpFragment
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.audio.record.service.RecorderService
import edu.nornedor.birds.merlin.home.IdentifyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The first start of Sound ID shows its onboarding pages, which lead on to the live screen and
 * are not shown again; the live screen's "why isn't it identifying" help opens and closes.
 */
@RunWith(RobolectricTestRunner::class)
class SoundIdOnboardingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // the system's side of bindService: the recorder service the live screen binds to
        val service = Robolectric.buildService(RecorderService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecorderService::class.java), service.onBind(null))
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    private fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun firstSoundIdStartShowsTheOnboardingThenTheLiveScreen() {
        assertFalse(SharedPreferenceHelper.getSoundIdOnboardingDisplayed(app))
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController
        activity.findViewById<View>(R.id.sound_id).performClick()
        assertTrue(idleUntil(10) { nav.currentDestination?.id == R.id.sound_id_onboarding })

        // three pages: continue, continue, let's go
        val next = activity.findViewById<TextView>(R.id.next)
        assertEquals(app.getString(R.string.label_continue), next.text.toString())
        next.performClick()
        ShadowLooper.idleMainLooper()
        next.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.lets_go), next.text.toString())
        next.performClick()
        assertTrue(idleUntil(10) { nav.currentDestination?.id == R.id.liveSoundIdFragment })
        assertTrue(SharedPreferenceHelper.getSoundIdOnboardingDisplayed(app))
        // the onboarding left the back stack
        assertFalse(nav.currentBackStack.value.any { it.destination.id == R.id.sound_id_onboarding })
        // and so did the live screen that opened it: Back from the review goes home, not to a new recording
        assertEquals(1, nav.currentBackStack.value.count { it.destination.id == R.id.liveSoundIdFragment })
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun whyNotIdentifyingHelpOpensFromTheLiveScreen() {
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(app, true)
        val controller = Robolectric.buildActivity(IdentifyActivity::class.java).setup()
        val activity = controller.get()
        val navHost = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        activity.findViewById<View>(R.id.sound_id).performClick()
        assertTrue(idleUntil(10) { activity.findViewById<View>(R.id.include_messages) != null })

        DataBindingUtil.getBinding<IncludeSoundIdLiveMessagesBinding>(activity.findViewById(R.id.include_messages))!!
            .whyNotIdentifying.performClick()
        assertTrue(idleUntil(10) { navHost.childFragmentManager.fragments.any { it is WhyNotIdentifyingHelpFragment } })
        assertEquals(R.id.whyNotIdentifyingHelp, navHost.navController.currentDestination?.id)
        val help = navHost.childFragmentManager.fragments.filterIsInstance<WhyNotIdentifyingHelpFragment>().single()
        assertTrue(help.requireDialog().isShowing)

        (help.requireDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil(10) { navHost.navController.currentDestination?.id == R.id.liveSoundIdFragment })
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }
}
