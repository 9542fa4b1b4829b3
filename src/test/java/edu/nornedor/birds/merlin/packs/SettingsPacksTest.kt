package edu.nornedor.birds.merlin.packs

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.LanguagePrefUtil
import edu.nornedor.birds.merlin.packs.ui.list.InstalledPacksTabFragment
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * From Settings to an installed pack: the Bird Packs row opens the packs, a pack's details install
 * it; the pack needs a newer species list, so the taxonomy update runs first (its dialog and
 * work); the zip then downloads through DownloadService and Fetch, the install work unzips it, and
 * the pack is listed as installed with its birds. Choosing another bird name language in Settings
 * updates the species list in that language the same way.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPacksTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app = context as Application

    @Before
    fun start() {
        resetPackInstaller(app)
        WebApiServer.shared().reset()
        // on Wi-Fi, so the pack's size needs no confirmation
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
            android.net.NetworkInfo.State.CONNECTED
        ))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun aPackChosenInSettingsIsInstalledWithItsBirds() {
        val activity = Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings) as NavHostFragment

        openRow(activity, R.string.pref_key_bird_packs)
        clickText(activity.window.decorView, context.getString(R.string.packs_tab_all))
        awaitTexts(activity.window.decorView) { "US: Northeast" in it }
        clickText(activity.window.decorView, "US: Northeast")
        await { host.navController.currentDestination?.id == R.id.packDetail }
        val details = host.childFragmentManager.primaryNavigationFragment!!
        clickText(details.requireView(), context.getString(R.string.install))

        // the pack needs the newer species list: the update is confirmed and runs as work; then the zip downloads,
        // and the completed download's install work installs the pack
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        await { PackRepository(app).getByPackId("us_northeast") != null }
        assertEquals("2023", TaxonomyRepositoryV2(context).getInstalledTaxonomyVersion().blockingGet())
        // the details now show the installed pack: its Delete control in place of Install
        awaitTexts(details.requireView()) { context.getString(R.string.delete) in it && context.getString(R.string.install) !in it }

        // the pack is installed: its birds are listed, and so is the pack among the installed ones
        clickText(details.requireView(), context.getString(R.string.view_bird_list))
        await { host.navController.currentDestination?.id == R.id.packBirds }
        // all eleven birds of the pack, in taxonomic order: the first on top, the last once scrolled to
        val birds = awaitValue { host.childFragmentManager.primaryNavigationFragment?.view?.let { findList(it) }?.takeIf { it.adapter?.itemCount == 11 } }
        awaitTexts(activity.window.decorView) { "Mallard" in it }
        birds.scrollToPosition(10)
        awaitTexts(activity.window.decorView) { "Northern Cardinal" in it }
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        clickText(activity.window.decorView, context.getString(R.string.installed))
        // the Installed page itself (not the All page laid out beside it) lists the pack
        val packs = host.childFragmentManager.primaryNavigationFragment!!
        val installedPage = awaitValue { packs.childFragmentManager.fragments.firstOrNull { it is InstalledPacksTabFragment }?.view }
        awaitTexts(installedPage) { "US: Northeast" in it }
    }

    @Test
    fun anotherBirdNameLanguageUpdatesTheSpeciesList() {
        val activity = Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible().get()

        openRow(activity, R.string.preference_taxonomy_language)
        val languages = LanguagePrefUtil.getSortedCommonNameLanguages()
        val spanish = languages.indexOfFirst { it.second == "es" }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings) as NavHostFragment
        val list = awaitValue { host.childFragmentManager.primaryNavigationFragment?.view?.let { findList(it) } }
        list.scrollToPosition(spanish)
        clickText(activity.window.decorView, languages[spanish].first)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))

        val names = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        await { names.getString(context.getString(edu.nornedor.birds.ebird.R.string.preference_taxonomy_language), null)?.startsWith("es") == true }
        assertEquals("Zorzal Robín", TaxonomyRepositoryV2(context).getCommonNameSync("amerob"))
    }

    /** Taps a Settings row once the screen has set it up. */
    private fun openRow(activity: MerlinSettingsActivity, key: Int) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings) as NavHostFragment
        val hub = awaitValue { host.childFragmentManager.primaryNavigationFragment as? PreferenceFragmentCompat }
        val row = hub.findPreference<Preference>(context.getString(key))!!
        await { row.onPreferenceClickListener != null }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }

    private fun findList(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findList(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun click(view: View) {
        await { view.isShown }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }

    private fun clickText(root: View, text: String) {
        fun find(v: View): View? = when {
            !v.isShown || v.width == 0 -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var target: View? = null
        await { target = find(root); target != null }
        while (target != null && !target!!.isClickable) target = target!!.parent as? View
        click(target!!)
    }

    private fun awaitTexts(root: View, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        try {
            await {
                texts = mutableListOf<String>().also { collect(root, it) }
                done(texts)
            }
        } catch (e: AssertionError) {
            throw AssertionError("shown: $texts", e)
        }
        return texts
    }

    private fun collect(v: View, into: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) into += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), into)
    }

    private fun await(done: () -> Boolean) {
        awaitValue { done().takeIf { it } }
    }

    private fun <T> awaitValue(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            value()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
