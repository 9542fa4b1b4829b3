/*
 * Runs the app onboarding screen and drives a bird pack suggestion through an OnBoardingViewModel
 * scoped to the host activity. Creating the view marks onboarding as displayed. The suggested-pack
 * button requests coarse location first if it is not held, then asks the view model for
 * suggestions. Results come back through the observed packSuggestion LiveData rather than a return
 * value, and each outcome is routed either to openSuggestedPack or, through a dialog or directly,
 * to openBrowsePacks. The binding is only valid between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentAppOnboardingBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

import edu.nornedor.birds.merlin.usecase.packs.PackSuggestion

import io.reactivex.disposables.Disposable

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

import timber.log.Timber

class AppOnBoardingFragment : Fragment() {

    /**
     * Throws if read while _binding is null, which is before onCreateView or after onDestroyView.
     */
    private val binding: FragmentAppOnboardingBinding
        get() = _binding!!

    private var _binding: FragmentAppOnboardingBinding? = null

    /**
     * Scoping the view model to the activity lets other fragments in the same activity share this
     * instance. The lazy delegate uses no locking, so it must only be read from one thread.
     */
    private val onBoardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<OnBoardingViewModel>(
            owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
        )
    }

    /**
     * Registered as a property initializer because launchers must be registered while the fragment
     * is being created. The callback asks for suggestions whether permission was granted or
     * denied, so a denial only shows up in the suggestion outcome.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        )
        { result ->
            // Handle Permission granted/rejected
            Timber.i("locationPermissionLauncher => $result")
            triggerSuggestedPacks()
        }

    private fun setLoadingVisible(visible: Boolean) {
        binding.frameLoading.root.isVisible = visible
    }

    private val packsObserver = Observer<PackSuggestion> { suggestion ->
        Timber.v("packsObserver => $suggestion")

        // Every state other than Loading hides the overlay, including Ready and Error.
        setLoadingVisible(suggestion == PackSuggestion.Loading)
        // Loading and any other states fall into the else branch and only toggle the overlay.
        when(suggestion) {
            is PackSuggestion.LocationNotAvailable -> handleLocationNotAvailable()
            is PackSuggestion.Error -> handleSuggestionError(suggestion)
            is PackSuggestion.Ready -> handleSuggestionAvailable(suggestion)
            else -> Unit
        }
    }

    private fun handleSuggestionAvailable(suggestion: PackSuggestion.Ready) {
        // Only the head of the list is used. For example, with suggestions [A, B], A is opened and
        // B is ignored.
        if (suggestion.suggestions.isNotEmpty()) {
            openSuggestedPack(suggestion.suggestions.first())
        } else {
            onNoNearbyPacks()
        }
    }

    private fun onNoNearbyPacks() {
        showDialogNoPacks(R.string.no_suggested_pack_message)
    }

    /**
     * Both the no-packs case and the no-location case end here, and pressing OK routes to
     * openBrowsePacks.
     */
    private fun showDialogNoPacks(@StringRes msg: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.choose_bird_pack_title)
            .setMessage(msg)
            .setPositiveButton(R.string.ok) { _, _ ->
                openBrowsePacks()
            }
            .show()
    }

    private fun handleLocationNotAvailable() {
        showDialogNoPacks(R.string.no_suggested_pack_no_location_message)
    }

    private fun handleSuggestionError(suggestion: PackSuggestion.Error) {
        Timber.w("handleSuggestionError(): ${suggestion.error}" )
        openBrowsePacks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, including when the view is rebuilt from the back stack, not
        // once per fragment instance.
        onBoardingViewModel.setAppOnBoardingDisplayed() // mark on-boarding displayed
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = FragmentAppOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onSuggestedPackClick(view: View) {
        if (!hasLocationPermission()) {
            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
        } else {
            triggerSuggestedPacks()
        }
    }

    private fun triggerSuggestedPacks(): Disposable {
        return onBoardingViewModel.suggestBirdPacks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnSuggestedPack.setOnClickListener(::onSuggestedPackClick)
            browsePacks.setOnClickListener(::onBrowsePacksClick)
        }

        // Tying the observer to viewLifecycleOwner removes it at onDestroyView, so a rebuilt view
        // does not register it twice.
        onBoardingViewModel.packSuggestion.observe(viewLifecycleOwner, packsObserver)
    }

    /**
     * True if any listed permission is granted. With the single coarse entry this equals that one
     * check.
     */
    private fun hasLocationPermission() =
        LOCATION_PERMISSIONS.any {
            ActivityCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }

    private fun onBrowsePacksClick(view: View) {
        openBrowsePacks()
    }

    private fun openSuggestedPack(pack: PackDto) {
        // Not implemented yet
    }

    private fun openBrowsePacks() {
        // Not implemented yet
    }

    override fun onDestroyView() {
        // Drops view references once the view is gone. From this point the binding getter throws.
        _binding = null
        super.onDestroyView()
    }

    private companion object {
        /**
         * Only coarse location is requested.
         */
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}
