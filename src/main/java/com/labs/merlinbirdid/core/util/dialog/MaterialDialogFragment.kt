/*
 * Builds its dialog with MaterialAlertDialogBuilder under the fragment's theme, using the
 * subclass's own view as the dialog content. That view is kept in a field so getView returns it.
 */
package com.labs.merlinbirdid.core.util.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * [androidx.fragment.app.DialogFragment] which builds its dialog with [MaterialAlertDialogBuilder]
 * instead of a regular [androidx.appcompat.app.AlertDialog.Builder].
 */
open class MaterialDialogFragment : DialogFragment() {

    private var dialogView: View? = null

    override fun getView(): View? = dialogView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext(), theme)
        // onCreateView and onViewCreated are called by hand with a null container, so subclasses
        // set up their content before it goes to the builder. A null view leaves the dialog
        // without custom content.
        dialogView = onCreateView(LayoutInflater.from(requireContext()), null, savedInstanceState)
        dialogView?.let { onViewCreated(it, savedInstanceState) }
        builder.setView(dialogView)
        return builder.create()
    }
}
