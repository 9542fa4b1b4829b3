/*
 * Shows a dialog for editing a name, prefilled with an optional date-time prefix followed by the
 * name given at creation. newInstance stores both values in the arguments bundle, and computed
 * properties read them back on each access. The view binding exists only between onCreateView and
 * onDestroyView. On save, the text is trimmed and sanitized, then passed to onSave, or onCancel is
 * called if nothing remains. Both callbacks default to no-ops, so a caller must assign them to
 * receive a result.
 */
package com.labs.merlinbirdid.soundid.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.labs.merlinbirdid.app.databinding.SoundIdRenameDialogBinding
import com.labs.merlinbirdid.core.util.dialog.MaterialDialogFragment
import com.labs.merlinbirdid.core.util.extensions.sanitizeFileName
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import java.text.SimpleDateFormat
import java.util.Date

class RenameDialogFragment : MaterialDialogFragment() {

    private var _binding: SoundIdRenameDialogBinding? = null

    var onSave: (String) -> Unit = {}
    var onCancel: () -> Unit = {}

    private val binding get() = _binding!!

    private val initialName: String get() = arguments?.getString(ARG_NAME).orEmpty()
    /**
     * The containsKey check keeps a missing date null instead of turning Bundle.getLong's default
     * of 0 into a real Date.
     */
    private val dateTime: Date? get() = arguments?.takeIf { it.containsKey(ARG_DATE_TIME) }?.let { Date(it.getLong(ARG_DATE_TIME)) }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = SoundIdRenameDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // With a date and name "Dawn chorus" this gives "2022-01-31 0240 Dawn chorus". Without
            // a date the prefix is empty, and trim drops the leading space.
            val name = "$newNamePrefix $initialName".trim()
            newName.setText(name)
            newName.setSelection(name.length)

            // Posting defers focus and the keyboard until the view is laid out in the dialog
            // window.
            newName.post {
                newName.requestFocus()
                showKeyboard()
            }

            save.setOnClickListener {
                val input = newName.text?.toString()?.trim()
                    ?.let { it.sanitizeFileName() }
                // A name that is blank after sanitizing is treated as a cancel, so onSave never
                // receives an empty name.
                if (input.isNullOrBlank())
                    onCancel()
                else
                    onSave(input)
            }

            cancel.setOnClickListener {
                onCancel()
            }
        }
    }

    private fun showKeyboard() {
        dialog?.window?.run {
            // Clearing both flags lets the dialog window take focus and work with the soft
            // keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * String representing the date like "2022-01-31 0240"
     */
    private val newNamePrefix: String
        get() {
            return dateTime?.let {
                SimpleDateFormat("yyyy-MM-dd HHmm", LanguageManager.getAppLocale()).format(it)
            }.orEmpty()
        }

    override fun onDestroyView() {
        // Releasing the binding keeps the destroyed view from being retained. The binding getter
        // throws if it is used after this point.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(name: String? = null, dateTime: Date? = null) : RenameDialogFragment
                = RenameDialogFragment().apply {
            arguments = bundleOf(
                ARG_NAME to name
            ).apply {
                // The date is stored as epoch milliseconds only when one is given, so dateTime
                // stays null otherwise.
                dateTime?.let {
                    putLong(ARG_DATE_TIME, it.time)
                }
            }
        }

        private const val ARG_NAME = "name"
        private const val ARG_DATE_TIME = "datetime"
    }
}
