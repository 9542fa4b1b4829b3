package edu.nornedor.birds.merlin.packs.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import edu.nornedor.birds.lichen.R
import com.labs.merlinbirdid.app.R as AppR

class OfflineDialogFragment : DialogFragment() {
    /**
     * The listener must be the parent fragment, not the activity; showing this dialog from any
     * other host throws here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Verify that the host implements the callback interface
        try {
            // Instantiate the OfflineDialogListener so we can send events to the host
            listener = parentFragment as OfflineDialogListener
        } catch (e: ClassCastException) {
            // The fragment doesn't implement the interface, throw exception
            throw ClassCastException("$context must implement OfflineDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment has no activity.
        return activity?.let { activity ->
            val builder = MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Lichen_MaterialAlertDialog)
            builder
                .setTitle(AppR.string.it_looks_like_youre_offline)
                .setMessage(AppR.string.merlin_is_trying_to_get_birds_but_cant_connect)
                .setPositiveButton(AppR.string.try_again) { _, _ ->
                    requireDialog().dismiss()
                    // The dialog is dismissed first; the host gets this fragment so it can tell
                    // which dialog fired.
                    listener.onOfflineDialogTryAgainClick(this@OfflineDialogFragment)
                }
                .setNegativeButton(AppR.string.cancel) { _, _ ->
                    requireDialog().cancel()
                }

            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * Implemented by the parent fragment to handle Try Again clicks.
     */
    interface OfflineDialogListener {
        fun onOfflineDialogTryAgainClick(dialog: DialogFragment)
    }

    // Use this instance of the interface to deliver action events
    internal lateinit var listener: OfflineDialogListener
}
