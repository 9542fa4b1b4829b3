/*
 * A bottom sheet that lets the user pick whether sightings save via eBird or Merlin, with separate
 * controls for when eBird is or is not installed. Click listeners are attached once in
 * onViewCreated. The binding variables isEbirdInstalled and isEbird are re-read from the view
 * model on every resume, so the sheet refreshes after returning from another screen. A dismiss
 * callback supplied through newInstance runs when the sheet closes.
 */
package edu.nornedor.birds.merlin.settings.ui.savesighting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSaveSightingPreferenceBinding
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel.SavingMethod
import com.labs.merlinbirdid.util.IntentFactory

class SaveSightingsOptionsFragment : BottomSheetDialogFragment() {

    private val viewModel: SaveSightingPreferenceViewModel by viewModels()

    /**
     * Set only by newInstance and not stored in arguments, so an instance created any other way
     * has null here and dismissal runs no action.
     */
    private var onDismissAction: (() -> Unit)? = null

    private var _binding: FragmentSaveSightingPreferenceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSaveSightingPreferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEbirdInstalled()
        bindEbirdNotInstalled()
    }

    override fun onResume() {
        super.onResume()
        binding.apply {
            isEbirdInstalled = viewModel.isEbirdInstalled
            // True only when the stored method is Ebird; any other method yields false.
            isEbird = viewModel.preferredSavingMethod == SavingMethod.Ebird
            executePendingBindings()
        }
    }

    private fun bindEbirdInstalled() {
        binding.apply {
            ebirdSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.preferredSavingMethod = if (isChecked) SavingMethod.Ebird else SavingMethod.Merlin
                // Any toggle marks the choice as remembered, whichever way the switch moves.
                viewModel.isRememberPreference = true
                // Updates the binding at once so the layout reflects the choice without waiting
                // for the next onResume.
                setIsEbird(isChecked)
            }
            learnMore1.setOnClickListener { openLearnMore() }
        }
    }

    private fun bindEbirdNotInstalled() {
        binding.apply {
            learnMore2.setOnClickListener { openLearnMore() }
            getEbird.setOnClickListener { openEbirdPlayStore() }
        }
    }

    private fun openEbirdPlayStore() {
        startActivity(IntentFactory.getEbirdPlayStoreIntent(requireContext()))
    }

    private fun openLearnMore() {
        startActivity(IntentFactory.getWebIntent(R.string.save_sighting_learn_more_url, requireContext()))
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissAction?.invoke()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Dropped so the fragment holds no view hierarchy while its instance outlives the view.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "SaveSightingsOptionsFragment"

        fun newInstance(onDismissAction: () -> Unit): SaveSightingsOptionsFragment {
            return SaveSightingsOptionsFragment().apply {
                this.onDismissAction = onDismissAction
            }
        }
    }
}
