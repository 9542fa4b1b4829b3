/*
 * Drives MerlinSettingsActivity under Robolectric through its hub, the account row, the legal
 * links, the save-sighting sheet and the developer-options unlock. Each test builds a visible
 * activity with open() and advances the main looper by hand. awaitMain polls a check until it
 * returns a value, while each save-sighting test reaches its sheet through openSaveSightingMethod.
 * The web-API server and the view-model factory are reset before each test, and the database is
 * closed after it.
 */
package edu.nornedor.birds.merlin.settings

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider

import android.content.ComponentName
import android.content.pm.PackageInfo
import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer

import edu.nornedor.birds.merlin.drawsCollapsingToolbarTitle
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The Settings tab: the hub opens with its sections; the account row shows the signed-in user and
 * signs out; the legal links open their pages; ten taps on its toolbar unlock the developer options.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class MerlinSettingsActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // the save-method sheet's AndroidViewModel comes through the process-wide factory, which keeps an earlier test's Application
        resetAndroidViewModelFactory()
        // Starts every test from the web-API server's reset state.
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        // Closes the database after each test, so the next test opens its own.
        closeMerlinDatabase()
    }

    /**
     * Each pass advances the main looper by 50 ms and then tries the check, returning the first
     * non-null value. Otherwise it sleeps 20 ms of real time for other threads and tries again.
     * After 30 seconds it returns null instead of failing, so callers must assert on the result.
     * For example, a check that first succeeds on its third try returns after three 50 ms looper
     * steps.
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

    /**
     * visible() attaches and shows the window, which the tests' isShown checks rely on.
     */
    private fun open(): MerlinSettingsActivity =
        Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible().get()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tenToolbarTapsOpenTheDeveloperOptions() {
        val activity = open()
        // the collapsing toolbar draws the title "Settings"
        assertTrue(drawsCollapsingToolbarTitle(activity))
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)
        // The hub is the nav graph's current destination when the activity opens.
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)

        // the version row is filled once the hub's view model has read the installed versions
        val toolbar = awaitMain {
            // takeIf yields null until the toolbar has a click listener, so awaitMain keeps
            // polling until one is set.
            activity.findViewById<View>(R.id.toolbar)?.takeIf { it.hasOnClickListeners() }
        }
        assertNotNull(toolbar)
        // All ten taps happen without idling in between; the following idle runs the resulting
        // navigation.
        repeat(10) { toolbar!!.performClick() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.devOptionsFragment, nav.currentDestination?.id)
    }

    @Test
    fun theAccountRowShowsTheUserAndSignsOut() {
        // A stored user exists before the activity opens, so the account row shows that user.
        AuthManager(app).updateCurrentUser("birder", "birder-pass")
        val activity = open()

        val name = awaitMain { activity.findViewById<TextView>(R.id.username)?.takeIf { it.isShown }?.text?.toString() }
        assertEquals("birder", name)
        activity.findViewById<View>(R.id.sign_out).performClick()
        // Signing out asks for confirmation first; the cast fails the test if the latest dialog is
        // not an AlertDialog.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(AuthManager(app).currentUser)
        // After signing out, the sign-in control must become visible.
        assertNotNull(awaitMain { activity.findViewById<View>(R.id.sign_in).takeIf { it.isShown } })
    }

    @Test
    fun thePrivacyPolicyRowOpensItsPage() {
        val activity = open()
        val hub = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings)!!
            .childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat

        hub.findPreference<Preference>(app.getString(R.string.pref_key_privacy_policy))!!.performClick()

        // The started activity is read right after the click, with no looper idling.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // Only the start of the address is checked.
        assertTrue(page.dataString!!.startsWith("https://privacy."))
    }

    /**
     * Opens the hub, taps the save-sighting row, and returns the hub with the sheet it shows. The
     * sheet is looked up by tag in the hub's child fragment manager, and the cast fails if no
     * sheet is there.
     */
    private fun openSaveSightingMethod(): Pair<PreferenceFragmentCompat, androidx.fragment.app.DialogFragment> {
        val activity = open()
        val hub = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings)!!
            .childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
        hub.findPreference<Preference>(app.getString(R.string.preference_content_save_sighting_method))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return hub to hub.childFragmentManager.findFragmentByTag("SaveSightingsOptionsFragment") as androidx.fragment.app.DialogFragment
    }

    @Test
    fun theSaveSightingMethodRowRemembersTheObservationApp() {
        val ebird = "edu.nornedor.birds.ebird"
        // Registers the eBird package and a launchable activity, so the sheet finds the
        // observation app installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ebird })
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(ebird, "$ebird.Main"))
        // Clearing the remember flag first lets the test see the sheet's dismissal turn it on.
        SharedPreferenceHelper.setRememberPreferredSavingMethod(app, false)
        val (hub, sheet) = openSaveSightingMethod()
        val row = hub.findPreference<Preference>(app.getString(R.string.preference_content_save_sighting_method))!!
        assertEquals(app.getString(R.string.sightings_option_merlin), row.summary)

        // Sets the eBird switch directly through the sheet's data binding; dismissing the sheet
        // then applies the choice.
        androidx.databinding.DataBindingUtil.getBinding<com.labs.merlinbirdid.app.databinding.FragmentSaveSightingPreferenceBinding>(sheet.requireView())!!
            .ebirdSwitch.isChecked = true
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("saving.method.ebird", SharedPreferenceHelper.getPreferredSavingMethod(app))
        assertTrue(SharedPreferenceHelper.isRememberSaveSightingMethod(app))
        // The row's summary follows the new choice without the screen being reopened.
        assertEquals(app.getString(R.string.use_ebird), row.summary)
    }

    @Test
    fun withoutTheObservationAppTheSaveSightingSheetOffersItsStorePage() {
        // No eBird package is registered in this test, so the sheet offers the store link.
        val (_, sheet) = openSaveSightingMethod()

        sheet.requireView().findViewById<View>(R.id.get_ebird).performClick()

        // The store page starts from the sheet's host activity, so that activity's shadow records
        // it.
        val store = shadowOf(sheet.requireActivity()).nextStartedActivity
        assertEquals(app.getString(R.string.ebird_play_store_url), store.dataString)
    }
}
