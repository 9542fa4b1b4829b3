/*
 * Drives two developer preferences for a beta Sound ID model from each DevOptionsSoundIdInfo it
 * observes: a download entry and a delete entry. onChanged updates both. When an update is
 * available, the download entry gets a versioned title and a click handler that starts the
 * download and shows a non-cancelable dialog; otherwise it shows a no-model title and loses its
 * handler. The delete entry is visible only while a beta is installed.
 */
package edu.nornedor.birds.merlin.settings.ui.dev.soundid

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.settings.ui.data.DevOptionsSoundIdInfo
import edu.nornedor.birds.merlin.settings.ui.dev.DevOptionsViewModel
import timber.log.Timber

class BetaSoundIdCustomizer(
    private val fragment: PreferenceFragmentCompat,
    private val devOptionsViewModel: DevOptionsViewModel
) : Observer<DevOptionsSoundIdInfo> {

    private val context
        get() = fragment.requireContext()

    /**
     * Looked up on first use, so the fragment's preferences must already be inflated; a missing
     * key gives null, and every use below is then skipped.
     */
    private val downloadBetaSoundIdPref by lazy {
        fragment.findPreference<Preference>(
            context.getString(R.string.pref_key_download_test_sound_id_model)
        )
    }

    private val deleteBetaSoundIdPref by lazy {
        fragment.findPreference<Preference>(
            context.getString(R.string.pref_key_delete_test_sound_id_model)
        )
    }

    override fun onChanged(soundIdInfo: DevOptionsSoundIdInfo) {
        Timber.v("onChanged(): $soundIdInfo")

        customizeDownload(soundIdInfo)
        customizeDelete(soundIdInfo)
    }

    private fun customizeDelete(info: DevOptionsSoundIdInfo) {
        deleteBetaSoundIdPref?.run {
            // Title and listener are set only when a beta is installed; otherwise any earlier
            // listener stays, but the entry is hidden.
            if (info.isBetaInstalled) {
                title = context.getString(
                    R.string.delete_test_sound_id_model,
                    info.installedVersion
                )
                setOnPreferenceClickListener {
                    onDeleteRequested()
                    true
                }
            }
            isVisible = info.isBetaInstalled
        }
    }

    private fun onDeleteRequested() {
        devOptionsViewModel.deleteBetaSoundIdModel()
        Toast.makeText(context, "Model deleted", Toast.LENGTH_SHORT).show()
    }

    private fun customizeDownload(info: DevOptionsSoundIdInfo) {
        if (info.isUpdateAvailable()) {
            onUpdateAvailable(info)
        } else {
            onNoUpdateAvailable()
        }
    }

    private fun onUpdateAvailable(info: DevOptionsSoundIdInfo) {
        downloadBetaSoundIdPref?.run {
            title = context.getString(R.string.download_test_sound_id, info.betaVersion)
            setOnPreferenceClickListener {
                onDownloadRequested(info)
                true
            }
        }
    }

    private fun onDownloadRequested(info: DevOptionsSoundIdInfo) {
        devOptionsViewModel.triggerBetaSoundIdDownload(info)
        onDownloadTriggered(info)
    }

    private fun onNoUpdateAvailable() {
        downloadBetaSoundIdPref?.title = context.getString(R.string.no_available_model)
        // Clearing the listener keeps a click from downloading with the info captured from an
        // earlier emission.
        downloadBetaSoundIdPref?.setOnPreferenceClickListener(null)
    }

    private fun onDownloadTriggered(info: DevOptionsSoundIdInfo) {
        val msg = "The download (${info.betaSize}) has started. Check the notifications area to see its progress.".trimMargin()

        // Uses the preference's current title, which onUpdateAvailable set to the versioned
        // download text.
        MaterialAlertDialogBuilder(context)
            .setTitle(downloadBetaSoundIdPref?.title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}
