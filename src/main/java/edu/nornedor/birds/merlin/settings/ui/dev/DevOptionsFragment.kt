/*
 * Shows the developer options preference screen and connects it to DevOptionsViewModel. The view
 * model is registered on the fragment lifecycle from onCreate to onDestroy, so its onResume
 * refresh runs on every resume. BetaSoundIdCustomizer receives each posted sound ID info while the
 * view exists, and the fake bird-of-the-day customizer runs once per view creation. Enabling the
 * test-server switch shows an explanatory dialog, and the toolbar home action pops the navigation
 * back stack.
 */
package edu.nornedor.birds.merlin.settings.ui.dev

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.preference.SwitchPreference
import androidx.preference.PreferenceFragmentCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.settings.ui.dev.fakebotd.FakeBirdOfTheDayCustomizer
import edu.nornedor.birds.merlin.settings.ui.dev.soundid.BetaSoundIdCustomizer

import org.koin.androidx.viewmodel.ext.android.viewModel

class DevOptionsFragment : PreferenceFragmentCompat() {

    private val devOptionsViewModel by viewModel<DevOptionsViewModel>()

    /**
     * Lazy and nullable, so it must first be read after onCreatePreferences has inflated the XML;
     * a lookup made earlier would cache null for good.
     */
    private val testServerPref: SwitchPreference? by lazy {
        findPreference(getString(R.string.preference_packs_from_test_server))
    }

    private val showSoundIdNuggetsPref: SwitchPreference? by lazy {
        findPreference(getString(R.string.pref_key_show_sound_id_nuggets))
    }

    /**
     * Built on first use in onViewCreated, where it is passed as the LiveData observer, so it must
     * implement Observer of DevOptionsSoundIdInfo.
     */
    private val betaSoundIdCustomizer by lazy { BetaSoundIdCustomizer(this, devOptionsViewModel) }

    private val fakeBotdCustomizer by lazy { FakeBirdOfTheDayCustomizer(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observing the fragment lifecycle, not the view's, makes the view model refetch its info
        // on every resume.
        lifecycle.addObserver(devOptionsViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        setupMenu()

        // Bound to viewLifecycleOwner, so a recreated view does not stack duplicate observers and
        // nothing is delivered to a destroyed view.
        devOptionsViewModel.devOptionsSoundIdInfo.observe(viewLifecycleOwner, betaSoundIdCustomizer)

        setupFakeBotdStatus()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before customizeTestServerPref, because the lazy lookup needs the inflated
        // hierarchy.
        setPreferencesFromResource(R.xml.dev_options_preferences, rootKey)

        customizeTestServerPref()
    }

    private fun customizeTestServerPref() {
        // Returns true in both cases, so the new value is always saved; the dialog appears only
        // when the switch is turned on.
        testServerPref?.setOnPreferenceChangeListener { _, enabled ->
            val isEnabled = enabled as Boolean
            if (isEnabled) {
                onTestServerEnabled()
            }

            true
        }
    }

    private fun onTestServerEnabled() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.preference_packs_from_test_server_label)
            .setMessage(
                "This setting will be effective once Merlin is closed and restarted. " +
                        "\nMake sure no packs are being downloaded at the moment, otherwise wait for their " +
                        "completion before changing this setting."
            )
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }

    private fun setupFakeBotdStatus() {
        fakeBotdCustomizer.customize()
    }

    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        // Added at RESUMED with the view lifecycle, so the provider is active only while the view
        // is resumed and is removed automatically.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // do nothing
            }

            override fun onPrepareMenu(menu: Menu) {
                // do nothing
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    // Consumes only the home action; returning false for other items lets the
                    // activity or other providers handle them.
                    android.R.id.home -> {
                        findNavController().popBackStack()
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the addObserver call in onCreate.
        lifecycle.removeObserver(devOptionsViewModel)
    }
}
