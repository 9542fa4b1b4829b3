/*
 * Shows a bottom sheet where the user picks between saving a sighting with eBird or with Merlin
 * and can ask for the choice to be remembered. The switch starts from the view model's stored
 * remember flag. Pressing either button first writes the switch state and the chosen method into
 * the view model. It then calls the matching callback on whichever host implements the listener
 * interface, and closes the sheet. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.labs.merlinbirdid.app.savebird.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SaveSightingPreferenceDialogBinding
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.util.IntentFactory

class SaveSightingPreferenceBottomSheetFragment: BottomSheetDialogFragment() {

    private var _binding: SaveSightingPreferenceDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to this fragment, so its values are held only while the sheet
     * exists.
     */
    private val prefViewModel by viewModels<SaveSightingPreferenceViewModel>()

    interface SaveSightingPreferenceListener {
        fun onContinueWithEbird()
        fun onContinueWithMerlin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SaveSightingPreferenceDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configView()
    }

    private fun configView() {
        binding.apply {
            iconClose.setOnClickListener {
                dismiss()
            }

            // put the current isRemember state in the UI
            switchRemember.isChecked = prefViewModel.isRememberPreference

            // set up listeners for the buttons
            btnEbird.setOnClickListener {
                saveSwitchState()
                savePreferredMethod(SaveSightingPreferenceViewModel.SavingMethod.Ebird)
                // The activity is checked before the parent fragment, so if both implement the
                // listener only the activity is notified. If neither does, no callback runs but
                // the sheet is still dismissed.
                val listener = if (requireActivity() is SaveSightingPreferenceListener) {
                    requireActivity() as SaveSightingPreferenceListener
                } else {
                    val parent = parentFragment
                    if (parent is SaveSightingPreferenceListener) {
                        parent
                    } else {
                        null
                    }
                }
                listener?.onContinueWithEbird()
                dismiss()
            }

            btnMerlin.setOnClickListener {
                saveSwitchState()
                savePreferredMethod(SaveSightingPreferenceViewModel.SavingMethod.Merlin)
                val listener = if (requireActivity() is SaveSightingPreferenceListener) {
                    requireActivity() as SaveSightingPreferenceListener
                } else {
                    val parent = parentFragment
                    if (parent is SaveSightingPreferenceListener) {
                        parent
                    } else {
                        null
                    }
                }
                listener?.onContinueWithMerlin()
                dismiss()
            }

            learnMore.setOnClickListener {
                startActivity(IntentFactory.getWebIntent(R.string.save_sighting_learn_more_url, requireContext()))
            }
        }
    }

    private fun savePreferredMethod(method: SaveSightingPreferenceViewModel.SavingMethod) {
        prefViewModel.preferredSavingMethod = method
    }

    /**
     * The switch is read only when a button is pressed, so closing with the icon stores nothing.
     */
    private fun saveSwitchState() {
        prefViewModel.isRememberPreference = binding.switchRemember.isChecked
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }
}
