package edu.nornedor.birds.merlin.location.ui

import android.content.Context

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.openAndroidAppSettings

/**
 * Tells the user that location access was denied and offers the app's system settings, where it
 * can be granted.
 */
object GrantLocationPermissionDialogHelper {

    @JvmStatic
    fun showDialog(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.explanation_location_permission_title)
            .setMessage(R.string.explanation_location_permission)
            .setPositiveButton(R.string.open_settings) { _, _ -> context.openAndroidAppSettings() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
