/*
 * Builds the settings screen from an XML preference resource and hands each section to its own
 * customizer object. View models come through Koin and are shared with the host activity. Four of
 * them are registered as observers of the fragment lifecycle in onCreate and removed in onDestroy.
 * Once the view exists, each setup step either customizes its section at once or observes a view
 * model LiveData and reapplies the customizer on every non-null value. The save-sighting section
 * is refreshed in onResume instead.
 */
package edu.nornedor.birds.merlin.settings.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.preference.PreferenceFragmentCompat

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel

import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.settings.ui.account.AccountInfoCustomizer
import edu.nornedor.birds.merlin.settings.ui.appversion.AppVersionCustomizer
import edu.nornedor.birds.merlin.settings.ui.birdoftheday.BirdOfTheDayReminderCustomizer
import edu.nornedor.birds.merlin.settings.ui.birdoftheday.BirdOfTheDayReminderViewModel
import edu.nornedor.birds.merlin.settings.ui.devices.SwaroActivationStateViewModel
import edu.nornedor.birds.merlin.settings.ui.devices.SwarovskiCustomizer
import edu.nornedor.birds.merlin.settings.ui.languages.LanguagePrefsCustomizer
import edu.nornedor.birds.merlin.settings.ui.packs.BirdPacksCustomizer
import edu.nornedor.birds.merlin.settings.ui.savesighting.SaveSightingCustomizer
import edu.nornedor.birds.merlin.settings.ui.soundid.SoundIdCustomizer
import edu.nornedor.birds.merlin.settings.ui.support.SupportSectionCustomizer
import edu.nornedor.birds.merlin.util.extensions.setBoldTitle

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Each sharedViewModel delegate resolves on first access and returns the activity-scoped
     * instance, so state held there outlives a recreated view of this fragment.
     */
    private val settingsViewModel by sharedViewModel<SettingsViewModel>()
    private val authViewModel by sharedViewModel<AuthenticationViewModel>()
    private val photoIdViewModel by sharedViewModel<PhotoIdViewModel>()
    private val saveSightingPrefViewModel by sharedViewModel<SaveSightingPreferenceViewModel>()
    private val soundIdManagementViewModel by sharedViewModel<SoundIdManagementViewModel>()
    private val swaroActivationStateViewModel by sharedViewModel<SwaroActivationStateViewModel>()
    private val botdReminderViewModel by sharedViewModel<BirdOfTheDayReminderViewModel>()

    /**
     * Customizers are lazy, so each is built on first use and at most once per fragment instance,
     * then reused if the view is recreated.
     */
    private val accountInfoCustomizer by lazy {
        AccountInfoCustomizer(
            fragment = this,
            settingsViewModel = settingsViewModel,
            authViewModel = authViewModel,
        )
    }

    private val langPrefsCustomizer by lazy { LanguagePrefsCustomizer(this) }
    private val supportSectionCustomizer by lazy { SupportSectionCustomizer(this) }
    private val appVersionCustomizer by lazy { AppVersionCustomizer(this) }
    private val saveSightingCustomizer by lazy {
        SaveSightingCustomizer(
            this,
            viewModel = saveSightingPrefViewModel
        )
    }
    private val packsCustomizer by lazy { BirdPacksCustomizer(this) }
    private val swarovskiCustomizer by lazy {
        SwarovskiCustomizer(this, swaroActivationStateViewModel)
    }

    private val soundIdCustomizer: SoundIdCustomizer by lazy {
        SoundIdCustomizer(
            fragment = this,
            soundIdManagementViewModel = soundIdManagementViewModel
        )
    }

    private val botdReminderCustomizer by lazy {
        BirdOfTheDayReminderCustomizer(this, botdReminderViewModel)
    }

    /**
     * These observers follow the fragment lifecycle rather than the view lifecycle, and each of
     * the four is removed again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(photoIdViewModel)
        lifecycle.addObserver(settingsViewModel)
        lifecycle.addObserver(swaroActivationStateViewModel)
        lifecycle.addObserver(botdReminderViewModel)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A null rootKey inflates the whole preference tree; otherwise only the screen with that
        // key becomes the root.
        setPreferencesFromResource(com.labs.merlinbirdid.app.R.xml.preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The customizers look up preferences that onCreatePreferences has already inflated, so
        // these calls must stay after it.
        setupDivider()
        setupAccountInfo()
        setupLanguagePrefs()
        setupBirdPacks()
        setupSoundIdCategory()
        setupSupportSection()
        setupAppVersionPref()
        setupSwarovskiDevices()
        setupBirdOfTheDayReminder()

        // The ?.let skips bold styling when the layout has no view with this id.
        view.findViewById<CollapsingToolbarLayout>(com.labs.merlinbirdid.app.R.id.collapsing_toolbar)
            ?.let {
                it.setBoldTitle()
            }
    }

    private fun setupBirdOfTheDayReminder() {
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed.
        // LiveData redelivers the latest value to the next view, and a null value leaves the
        // preference unchanged.
        botdReminderViewModel.reminderSettings.observe(viewLifecycleOwner) { settings ->
            settings?.let { botdReminderCustomizer.customize(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once per view, so changes made on another screen
        // show when the user returns.
        saveSightingCustomizer.customize()
    }

    private fun setupDivider() {
        // The color is resolved from a theme attribute, so the divider follows the active theme.
        val dividerColor = requireContext().getColorFromAttr(
            com.labs.merlinbirdid.app.R.attr.colorSurfaceContainerHigh
        )
        setDivider(ColorDrawable(dividerColor))
        // getDimensionPixelSize converts the dimension to whole pixels, giving at least 1 px for
        // any nonzero size.
        setDividerHeight(resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.lichen_divider_thickness))
    }

    private fun setupSwarovskiDevices() {
        swarovskiCustomizer.customize()
    }

    private fun setupSupportSection() {
        supportSectionCustomizer.customize()
    }

    private fun setupAppVersionPref() {
        // A null version info is skipped, and each later non-null value reapplies the customizer.
        settingsViewModel.appVersionInfo.observe(viewLifecycleOwner) { appVersionInfo ->
            appVersionInfo?.let { appVersionCustomizer.customize(it) }
        }
    }

    private fun setupSoundIdCategory() {
        soundIdCustomizer.customize()
    }

    private fun setupBirdPacks() {
        // Each emission passes the whole installed-pack value to the customizer, so the section is
        // rebuilt from the latest value.
        settingsViewModel.installedPacks.observe(viewLifecycleOwner) { packs ->
            packs?.let { packsCustomizer.customize(it) }
        }
    }

    private fun setupLanguagePrefs() {
        settingsViewModel.languageInfo.observe(viewLifecycleOwner) { languageInfo ->
            languageInfo?.let { langPrefsCustomizer.customize(languageInfo) }
        }
    }

    private fun setupAccountInfo() {
        // The customizer is registered as a view-lifecycle observer before the account LiveData is
        // observed, so it is attached before the first account value arrives.
        viewLifecycleOwner.lifecycle.addObserver(accountInfoCustomizer)
        settingsViewModel.accountInfo.observe(viewLifecycleOwner) { accountInfo ->
            accountInfo?.let { accountInfoCustomizer.customize(it) }
        }
    }

    override fun onDestroy() {
        // This removes exactly the four observers added in onCreate, before super.onDestroy runs.
        lifecycle.removeObserver(swaroActivationStateViewModel)
        lifecycle.removeObserver(settingsViewModel)
        lifecycle.removeObserver(photoIdViewModel)
        lifecycle.removeObserver(botdReminderViewModel)
        super.onDestroy()
    }
}
