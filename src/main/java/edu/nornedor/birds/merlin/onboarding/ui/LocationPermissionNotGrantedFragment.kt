/*
 * Onboarding screen shown while coarse location permission is missing. It offers three actions:
 * enable location, skip to home, or browse all packs. Whenever the fragment resumes, it checks the
 * permission again, and the system dialog's result goes through the same handler. A grant moves on
 * to suggested packs, and a denial leaves the screen in place. The view model is shared with the
 * host activity, and the binding exists only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.FragmentOnboardingLocationPermissionNotGrantedBinding
import com.labs.merlinbirdid.util.isPermissionPermanentlyDenied
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.openAndroidAppSettings
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class LocationPermissionNotGrantedFragment : Fragment() {

    private val onBoardingViewModel: OnBoardingViewModel by sharedViewModel()

    private var _binding: FragmentOnboardingLocationPermissionNotGrantedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created, not in a click handler.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(

        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->

        Timber.v("Location permission granted: $isGranted")
        // A grant navigates away; a denial does nothing, so the user stays here and can retry or
        // skip.
        onLocationPermissionResponse(isGranted = isGranted)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingLocationPermissionNotGrantedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includeWarningBox.enableLocation.setOnClickListener { onEnable() }
        binding.skip.setOnClickListener { onSkip() }
        binding.packs.setOnClickListener { onViewAllPacks() }
    }

    override fun onResume() {
        super.onResume()

        // Re-check the permission every time the screen resumes.
        onLocationPermissionResponse(isGranted = hasLocationPermission())

        // The card is shown only while the permission is still missing; checking again here
        // reflects changes made in system settings.
        binding.card.isVisible = (hasLocationPermission() == false)
    }

    private fun hasLocationPermission(): Boolean {
        val permission = ContextCompat.checkSelfPermission(requireContext(), LOCATION_PERMISSION)
        return (permission == PackageManager.PERMISSION_GRANTED)
    }

    private fun onEnable() {

        // If the fragment is detached, the click is ignored.
        activity?.let {
            // When the helper reports a permanent denial, the app settings screen is opened
            // instead of launching the request.
            if (it.isPermissionPermanentlyDenied(LOCATION_PERMISSION)) {
                Timber.v("onEnable(): permanently denied")
                requireContext().openAndroidAppSettings()
            } else {
                Timber.v("onEnable(): not permanently denied")
                requestPermissionLauncher.launch(LOCATION_PERMISSION)
            }
        }
    }

    private fun onLocationPermissionResponse(isGranted: Boolean) {

        Timber.v("onLocationPermissionResponse(): $isGranted")
        if (isGranted) {
            navigateSuggestedPacks()
        }
    }

    private fun navigateSuggestedPacks() {

        navigate(LocationPermissionNotGrantedFragmentDirections.suggestedPacks())
    }

    private fun onViewAllPacks() {

        // The tab preference is written before navigating, so it is already stored when the packs
        // screen opens.
        onBoardingViewModel.prepareViewAllPacks()

        navigate(LocationPermissionNotGrantedFragmentDirections.allPacks(true))
    }

    private fun onSkip() {

        (activity as? OnBoardingActivity)?.navigateHome()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy; any later read of binding fails fast.
        _binding = null
        super.onDestroyView()
    }

    private companion object {
        private const val LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION
    }
}
