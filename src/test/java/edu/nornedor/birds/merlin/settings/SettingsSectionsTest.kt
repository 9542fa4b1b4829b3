/*
 * Drives the settings screen under Robolectric and checks what each change does where the app
 * reads it: navigation to the language lists, the stored app and common-name locales, the started
 * view, share and permission intents, the scheduled reminder alarm, the developer options' content
 * base URL and the fake observed status. Each test builds a fresh settings activity with open(),
 * reaches the fragment on screen through shown() and hub(), and polls with awaitMain() because
 * navigation, Rx work and WorkManager finish on later main-looper turns. start() resets the shared
 * stub web server before each test, and stop() clears the app locales and closes the database
 * after it.
 */
package edu.nornedor.birds.merlin.settings

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.GetCommonNameUseCaseImpl
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl

import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity
import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections

import java.time.LocalDate

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Job 12.1–12.4: the sections of the Settings hub and what a change in them does where the app
 * reads it: the app language, the common-name language (which downloads the species list in that
 * language from the observation API replacement), the support links, the bird of the day reminder
 * switch, the rows that open the packs, Sound ID birds and saving options, and the developer
 * options' test-server switch and fake bird of the day status.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SettingsSectionsTest {

    /**
     * Robolectric's application context; shared preferences, the taxonomy use cases and the shadow
     * application's started intents and permissions are all read through it.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // The stub server is a process-wide singleton, so whatever a previous test left on it is
        // cleared before the activity starts calling it.
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        // The app-language test sets Spanish through AppCompat; an empty list restores the default
        // locale so later tests see the base strings.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // Runs after every test, failed ones included, so the database a test used is closed
        // before the next test starts.
        closeMerlinDatabase()
    }

    /**
     * Polls for up to 30 seconds: each round advances the paused main looper by 50 ms of fake
     * time, runs check and returns its first non-null value, then sleeps 20 ms of real time so
     * background threads can progress. On timeout it returns null, which callers turn into a
     * failed assertion or a NullPointerException through !!.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // idleFor also runs tasks posted with a delay that falls within those 50 ms, not only
            // those due now.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * setup() runs create, start, post-create and resume; visible() attaches the window so views
     * get laid out and clicks reach them.
     */
    private fun open(): MerlinSettingsActivity =
        Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible().get()

    /**
     * The settings activity hosts a navigation host fragment whose primary navigation fragment is
     * the destination on screen; both !! fail fast if either is missing.
     */
    private fun shown(activity: MerlinSettingsActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings)!!
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Valid only while a preference screen is showing; any other destination fails the cast.
     */
    private fun hub(activity: MerlinSettingsActivity) = shown(activity) as PreferenceFragmentCompat

    /**
     * Looks a preference up by the string resource of its key; P is unchecked, so a wrong type
     * surfaces as a ClassCastException at the caller and a missing key as a NullPointerException.
     */
    private fun <P : Preference> PreferenceFragmentCompat.pref(key: Int): P = findPreference<P>(getString(key))!!

    /** The row of a language list whose radio button carries the locale. */
    private fun languageRow(activity: MerlinSettingsActivity, locale: String): View? {
        // Returns null until the list view exists and its adapter has rows, so awaitMain retries.
        val list = shown(activity).view?.findViewById<RecyclerView>(R.id.list) ?: return null
        if ((list.adapter?.itemCount ?: 0) == 0) return null
        // Only rows inside the laid-out area get bound, so the list is measured and laid out
        // 20,000 px tall, enough for the language rows, before searching by tag.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        // Each row's radio button is tagged with its locale string, such as "es"; findViewWithTag
        // searches the bound children.
        return list.findViewWithTag<View>(locale)
    }

    @Test
    fun theAppLanguageRowSwitchesTheAppLanguage() {
        val activity = open()
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)
        hub(activity).pref<Preference>(R.string.preference_app_language).performClick()
        // Navigation happens asynchronously; the lambda returns the id only once it equals
        // appLanguageFragment, otherwise null and the equality fails.
        assertEquals(R.id.appLanguageFragment, awaitMain { nav.currentDestination?.id?.takeIf { it == R.id.appLanguageFragment } })

        awaitMain { languageRow(activity, "es") }!!.performClick()
        // Lets the posted locale change finish before it is read back.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("es", LanguageManager.getAppLocaleString())
    }

    @Test
    fun aNewCommonNameLanguageDownloadsTheSpeciesListInThatLanguage() {
        // Loads the species list in the current common-name locale first, so the English name is
        // present before switching.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        assertEquals("Mallard", GetCommonNameUseCaseImpl(app).getCommonNameSync("mallar3"))
        val activity = open()
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)
        hub(activity).pref<Preference>(R.string.preference_taxonomy_language).performClick()
        assertNotNull(awaitMain { nav.currentDestination?.id?.takeIf { it == R.id.commonNameLanguageFragment } })

        awaitMain { languageRow(activity, "es") }!!.performClick()
        // Choosing a new common-name language asks for confirmation; its positive button starts
        // the update.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the update runs as the app's taxonomy work; on success the choice is kept and the list closes
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val key = app.getString(R.string.preference_taxonomy_language)
        // The choice is written only after the update succeeds, so waiting for "es" also waits for
        // the download.
        assertEquals("es", awaitMain { prefs.getString(key, null)?.takeIf { it == "es" } })
        // The Spanish list replaces the name for the same species code.
        assertEquals("Ánade Real", GetCommonNameUseCaseImpl(app).getCommonNameSync("mallar3"))
        assertNotNull(awaitMain { nav.currentDestination?.id?.takeIf { it == R.id.settingsFragment } })
    }

    @Test
    fun theSupportRowsOpenTheirPagesAndShareTheApp() {
        val activity = open()
        val hub = hub(activity)
        // Each support row's key mapped to the page its ACTION_VIEW intent must open.
        val pages = mapOf(
            R.string.pref_key_help to "http://merlin.fieldguide.example/help-and-faqs/",
            R.string.pref_key_about_merlin to "http://pg.fieldguide.example/merlin/about",
            R.string.pref_key_send_feedback to "http://pg.fieldguide.example/merlin/contact",
            R.string.pref_key_terms_of_use to "https://www.lab.university.example/home/terms-of-use/",
        )
        // nextStartedActivity pops the oldest recorded intent, so each click's intent is checked
        // in turn and none is left for the next check.
        for ((key, url) in pages) {
            hub.pref<Preference>(key).performClick()
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(url, page.dataString)
        }
        hub.pref<Preference>(R.string.pref_key_donate).performClick()
        // Only the prefix of the donate page's address is fixed here.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://give."))

        hub.pref<Preference>(R.string.pref_key_tell_a_friend).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated from API 33 in favour of the typed
        // overload, hence the suppression.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.tell_a_friend_share_text), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theReminderSwitchSetsTheDailyAlarm() {
        // With notifications already granted, turning the reminder on goes straight to scheduling;
        // the refused case is the next test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val activity = open()
        val reminder = awaitMain {
            // The switch's change listener is attached after the hub binds its preferences; a
            // click before that would change nothing, so the test waits for it.
            hub(activity).pref<TwoStatePreference>(R.string.pref_key_botd_reminder).takeIf { it.onPreferenceChangeListener != null }
        }!!
        assertFalse(reminder.isChecked)

        reminder.performClick()

        // The shadow AlarmManager reports null until an alarm is set.
        assertNotNull("no alarm set", awaitMain { alarms.peekNextScheduledAlarm() })
        assertNotNull(awaitMain { reminder.takeIf { it.isChecked } })
        // The reminder-time row is enabled together with the switch.
        assertTrue(hub(activity).pref<Preference>(R.string.pref_key_botd_reminder_time).isEnabled)
    }

    @Test
    fun theReminderSwitchWithNotificationsRefusedAsksForThemAndStaysOff() {
        // as on a device, an activity that no manifest declares does not start
        shadowOf(app).checkActivities(true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val activity = open()
        val hub = hub(activity)
        val reminder = awaitMain { hub.pref<TwoStatePreference>(R.string.pref_key_botd_reminder).takeIf { it.onPreferenceChangeListener != null } }!!
        // Clicking the preference object would skip the row view; scrolling brings the reminder's
        // row into the list so it can be tapped like a user would.
        hub.scrollToPreference(reminder)
        // Finds the bound row by its title; rows that are hidden or not yet laid out (height 0)
        // are skipped.
        val row = awaitMain {
            val list = hub.listView
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                it.isShown && it.height > 0 && it.findViewById<TextView>(android.R.id.title)?.text == reminder.title
            }
        }!!

        row.performClick()

        // RxPermission asks through its own activity; the system's answer is a refusal
        val ask = shadowOf(app).nextStartedActivity
        assertNotNull("the permission was not asked", ask)
        // the system's permission dialog that RxPermission's activity opens has no package here
        shadowOf(app).checkActivities(false)
        // Built from the very intent the click started, so it carries the request that click made.
        val asking = Robolectric.buildActivity(com.vanniktech.rxpermission.ShadowActivity::class.java, ask).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Feeds the refusal back the way the system would.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(asking.isFinishing)
        assertFalse(reminder.isChecked)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun theSectionRowsOpenTheirScreens() {
        val activity = open()
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)

        // As with the reminder, the row's click listener is set after binding, so the click waits
        // for it.
        awaitMain { hub(activity).pref<Preference>(R.string.pref_key_sound_id_birds).takeIf { it.onPreferenceClickListener != null } }!!
            .performClick()
        assertNotNull(awaitMain { nav.currentDestination?.id?.takeIf { it == R.id.soundIdBirdListFragment } })
        val title = app.getString(R.string.settings_sound_id_birds)
        // Checks that the toolbar shows the screen's title in a visible, laid-out TextView.
        assertNotNull(awaitMain { shown(activity).view?.findViewById<ViewGroup>(R.id.toolbar)?.children?.find { it is TextView && it.text == title && it.isShown && it.width > 0 } })
        // Returns to the hub so the next rows can be looked up on it.
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        hub(activity).pref<Preference>(R.string.preference_content_save_sighting_method).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The saving options open as a child fragment of the hub, not as a navigation destination,
        // so they are found by tag.
        assertNotNull(hub(activity).childFragmentManager.findFragmentByTag("SaveSightingsOptionsFragment"))

        hub(activity).pref<Preference>(R.string.pref_key_swaro).performClick()
        // This row starts a separate activity instead of navigating within the settings graph.
        assertEquals(SwarovskiSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        awaitMain { hub(activity).pref<Preference>(R.string.pref_key_bird_packs).takeIf { it.onPreferenceClickListener != null } }!!
            .performClick()
        // The packs screen sits inside the nested bird_packs_nav_graph, so the parent graph's id
        // is checked rather than the destination's own.
        assertNotNull(awaitMain { nav.currentDestination?.parent?.id?.takeIf { it == R.id.bird_packs_nav_graph } })
    }

    @Test
    fun theTestServerSwitchPointsTheContentHostsAtTheTestServers() {
        val activity = open()
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)
        // Goes straight to the developer options through the generated directions instead of
        // clicking a row.
        nav.navigate(SettingsFragmentDirections.openDevOptions())
        // The as? cast lets polling continue while the previous screen is still on display.
        val dev = awaitMain { (shown(activity) as? PreferenceFragmentCompat)?.takeIf { nav.currentDestination?.id == R.id.devOptionsFragment } }!!

        dev.pref<SwitchPreference>(R.string.preference_packs_from_test_server).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The WebApiHost property is saved and cleared so the base URL reflects the switch; the
        // finally block puts it back for later tests.
        val server = System.getProperty(WebApiHost.PROPERTY)
        System.clearProperty(WebApiHost.PROPERTY)
        try {
            // The provider comes from the Koin graph, so it reads the preference the switch just
            // changed.
            assertTrue(get<ContentApiUrlProvider>(ContentApiUrlProvider::class.java).getBaseUrl().startsWith("https://test."))
        } finally {
            System.setProperty(WebApiHost.PROPERTY, server)
        }
    }

    @Test
    fun theFakeStatusSwitchesDecideWhetherTheBirdOfTheDayWasSeen() {
        val activity = open()
        val nav = activity.findNavController(R.id.nav_host_activity_merlin_settings)
        nav.navigate(SettingsFragmentDirections.openDevOptions())
        val dev = awaitMain { (shown(activity) as? PreferenceFragmentCompat)?.takeIf { nav.currentDestination?.id == R.id.devOptionsFragment } }!!
        val using = dev.pref<SwitchPreference>(R.string.pref_dev_using_fake_status)
        val found = dev.pref<SwitchPreference>(R.string.pref_dev_fake_status)
        // The fake status switch stays disabled until fake status is in use.
        assertFalse(found.isEnabled)

        using.performClick()
        assertTrue(found.isEnabled)
        // The first click marks the bird of the day as seen; the second click below clears it
        // again.
        found.performClick()

        // Resolved from Koin, so it reads the fake status the developer options just set.
        val seen = get<IsBirdOfTheDayObservedUseCase>(IsBirdOfTheDayObservedUseCase::class.java)
        assertTrue(seen.isBirdOfTheDayObserved(LocalDate.now()).blockingGet())
        found.performClick()
        assertFalse(seen.isBirdOfTheDayObserved(LocalDate.now()).blockingGet())
    }
}
