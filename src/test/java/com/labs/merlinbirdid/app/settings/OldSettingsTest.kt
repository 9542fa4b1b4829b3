/*
 * Drives SettingsActivity: writing a new common-name language into the default shared preferences
 * raises an AlertDialog, and accepting it downloads the taxonomy in that language. Both tests
 * first load the taxonomy in the current language so the new one is a change, then wait for the
 * SettingsFragment, change the preference and accept. One test polls the common-name lookup; the
 * other recreates the activity and waits for the success toast.
 */
package com.labs.merlinbirdid.app.settings

import android.app.Application
import android.content.DialogInterface
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.GetCommonNameUseCaseImpl
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl


import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 12.6: the old settings screen of the navigation-drawer app. A new common-name language asks
 * to download the species list in it; the download runs as the taxonomy work against the
 * observation API replacement, after which the names are shown in that language.
 */
@RunWith(RobolectricTestRunner::class)
class OldSettingsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    /**
     * Advances the main looper 50 ms at a time for up to 30 seconds and returns check()'s first
     * non-null result. On timeout it returns null, so callers assert on what it returns.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aNewCommonNameLanguageIsDownloadedAfterAsking() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible().get()
        // The fragment must exist before the preference changes, because the dialog is read right
        // after.
        assertNotNull(awaitMain { activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull() })

        // The language is set in the preferences directly rather than by tapping the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.preference_taxonomy_language), "es").apply()
        // Runs the posted work so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button starts the download.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Polls until the lookup for that code returns the expected name; a null on timeout makes
        // assertEquals fail.
        assertEquals("Ánade Real", awaitMain {
            GetCommonNameUseCaseImpl(app).getCommonNameSync("mallar3").takeIf { it == "Ánade Real" }
        })
    }

    @Test
    fun theDownloadIsStillFollowedAfterARotation() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible()
        assertNotNull(awaitMain { screen.get().supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull() })

        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.preference_taxonomy_language), "es").apply()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the download start before the activity is rebuilt.
        shadowOf(Looper.getMainLooper()).idle()
        // Destroys and rebuilds the activity mid-download; the success toast must still appear
        // afterwards.
        screen.recreate()

        val done = app.getString(R.string.taxonomy_update_success_message)
        assertEquals(done, awaitMain { ShadowToast.getTextOfLatestToast()?.takeIf { it == done } })
    }
}
