/*
 * Decides how a sighting is saved for the species code passed in navigation arguments. A
 * remembered preference routes straight to the Merlin save screen or launches eBird and finishes
 * the activity. With no remembered preference and eBird installed, the hidden chooser layout is
 * revealed and its buttons are wired. Otherwise it goes straight to Merlin. Each choice button
 * saves the preference in the shared view model, reports the tap, then navigates, in that order.
 */
package edu.nornedor.birds.merlin.obs.save.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSaveSightingMethodRouterBinding
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.navigate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SaveSightingMethodRouterFragment : Fragment() {

    private var _binding: FragmentSaveSightingMethodRouterBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: FragmentSaveSightingMethodRouterBinding get() = _binding!!

    private val args: SaveSightingMethodRouterFragmentArgs by navArgs()
    /**
     * Shared with the host activity, so the preference fields written here are visible to other
     * fragments using the same view model.
     */
    private val prefViewModel: SaveSightingPreferenceViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSaveSightingMethodRouterBinding.inflate(inflater)
        // Kept hidden so the chooser does not appear when checkSavedPreference routes away
        // immediately.
        binding.root.visibility = View.GONE
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This lambda runs only when no preference is remembered and eBird is installed.
        checkSavedPreference {
            binding.root.visibility = View.VISIBLE
            bindButtons()
        }
    }

    private fun checkSavedPreference(onPreferenceNotSaved: () -> Unit) {
        val preferredApp = prefViewModel.preferredSavingMethod

        // The remembered preference is checked before the eBird install check, so it takes
        // priority.
        if (prefViewModel.isRememberPreference) {
            when (preferredApp) {
                SaveSightingPreferenceViewModel.SavingMethod.Merlin -> navigateToMerlin()
                SaveSightingPreferenceViewModel.SavingMethod.Ebird -> navigateToEbird()
            }
        } else if (prefViewModel.isEbirdInstalled) {
            onPreferenceNotSaved()
        } else {
            navigateToMerlin() // Only one option available
        }
    }

    private fun bindButtons() {
        binding.closeContainer.setOnClickListener { onCloseRequest() }
        binding.close.setOnClickListener { onCloseRequest() }
        binding.ebird.setOnClickListener { onTakeMeToEbird() }
        binding.merlin.setOnClickListener { onSaveWithMerlin() }
        binding.shouldChoose.setOnClickListener { onLearnMore() }
    }

    private fun updatePreferredMethod(method: SaveSightingPreferenceViewModel.SavingMethod) {
        // The remember flag comes from the switch at tap time. The method is stored even when the
        // switch is off, but it is only acted on later when the flag is true.
        prefViewModel.isRememberPreference = binding.switchRemember.isChecked
        prefViewModel.preferredSavingMethod = method
    }

    private fun onSaveWithMerlin() {
        updatePreferredMethod(SaveSightingPreferenceViewModel.SavingMethod.Merlin)
        reportSaveSightingTapped(isEbird = false)
        navigateToMerlin()
    }

    private fun navigateToMerlin() {
        val action = SaveSightingMethodRouterFragmentDirections.saveWithMerlin(args.speciesCode)
        navigate(action)
    }

    private fun onTakeMeToEbird() {
        updatePreferredMethod(SaveSightingPreferenceViewModel.SavingMethod.Ebird)
        reportSaveSightingTapped(isEbird = true)
        navigateToEbird()
    }

    private fun navigateToEbird() {
        // Start the intent for Ebird, then finish current activity
        IntentFactory.getReportOnEbirdIntent(args.speciesCode, requireContext())?.let { startActivity(it) }
        // activity is nullable here; the finish call is skipped if the fragment is detached.
        activity?.finish()
    }

    /**
     * Closing finishes the whole host activity rather than popping a single back-stack entry.
     */
    private fun onCloseRequest() = activity?.finish()

    private fun reportSaveSightingTapped(isEbird: Boolean = false) {
        // Sends the species code from the navigation arguments and whether eBird was the chosen
        // method.
        AppTracking.onSaveSightingTapped(requireContext(), null, args.speciesCode, isEbird)
    }

    private fun onLearnMore() {
        startActivity(IntentFactory.getWebIntent(R.string.save_sighting_learn_more_url, requireContext()))
    }

    override fun onDestroyView() {
        // Drops the view reference once the view is destroyed; later binding reads will throw.
        _binding = null
        super.onDestroyView()
    }


}
