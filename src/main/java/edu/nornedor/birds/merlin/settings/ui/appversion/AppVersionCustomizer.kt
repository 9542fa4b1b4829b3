/*
 * Shows the version name, build number and taxonomy version in the app-version preference, and
 * turns quick taps on the settings toolbar into navigation to developer options. customize fills
 * in the text, resets the tap state and installs the toolbar click listener. Each tap is counted
 * against a time window kept in clickCount and startClickTime.
 */
package edu.nornedor.birds.merlin.settings.ui.appversion

import android.content.Context
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.google.android.material.appbar.MaterialToolbar
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.merlin.settings.ui.SettingsFragment
import edu.nornedor.birds.merlin.settings.ui.SettingsFragmentDirections
import edu.nornedor.birds.merlin.settings.ui.data.AppVersionInfo

import timber.log.Timber

class AppVersionCustomizer(
        private val fragment: PreferenceFragmentCompat
) {

    companion object {
        private const val NUM_CLICKS = 10
        private const val INTERVAL_MILLIS = 5_000
    }

    private val context: Context
        get() = fragment.requireContext()
    /**
     * Looked up lazily once; it is null when the screen has no preference with this key, and
     * customize then skips the text.
     */
    private val appVersionInfo: Preference? by lazy {
        fragment.findPreference(context.getString(R.string.pref_key_app_version))
    }

    private var clickCount = 0
    private var startClickTime = 0L

    fun customize(info: AppVersionInfo) {
        appVersionInfo?.apply {
            title = "${info.versionName} (${info.buildNumber})"
            summary = context.getString(R.string.taxonomy_version_label, info.taxonomyVersion)
        }

        // Resetting here makes each customize call start counting taps afresh. The listener is
        // only installed when the fragment is a SettingsFragment with an existing view.
        clickCount = 0
        startClickTime = 0L
        (fragment as? SettingsFragment)?.view?.findViewById<MaterialToolbar>(R.id.toolbar)?.setOnClickListener { view ->
            handleToolbarClick(view)
        }
    }

    // Enough toolbar taps within the interval open the developer options
    private fun handleToolbarClick(view: View) {
        val currTime = System.currentTimeMillis()
        // The window is fixed from its first tap, not sliding. Because startClickTime starts at 0,
        // the first tap always opens a window. Ten taps must then land within 5,000 ms of that
        // tap; a tap at 5,001 ms resets the count to 1.
        if (currTime - startClickTime > INTERVAL_MILLIS) {
            clickCount = 0
            startClickTime = currTime
        }

        if (++clickCount >= NUM_CLICKS) {
            enableDeveloperOptions()
        }
    }

    private fun enableDeveloperOptions() {
        Timber.v("enableDeveloperOptions()")
        val action = SettingsFragmentDirections.openDevOptions()
        // Runs through the generated navigation action for the developer options destination.
        fragment.navigate(action)
    }
}
