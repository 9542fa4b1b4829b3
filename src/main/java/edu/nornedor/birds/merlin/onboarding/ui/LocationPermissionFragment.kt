/*
 * Asks for coarse location during onboarding and then moves on. It goes to suggested packs when
 * the permission is held, and to a not-granted screen otherwise. The Next button either navigates
 * straight away or launches the system request, and that request's callback also navigates. Before
 * heading to suggested packs, it marks onboarding as displayed in the activity-scoped
 * OnBoardingViewModel.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentOnboardingLocationPermissionBinding
import com.labs.merlinbirdid.util.navigate

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

import timber.log.Timber

/**
 * Onboarding Local Bird Packs screen to ask location permission
 */
class LocationPermissionFragment : Fragment() {

    private val binding: FragmentOnboardingLocationPermissionBinding
        get() = _binding!!
    private var _binding: FragmentOnboardingLocationPermissionBinding? = null

    private val onBoardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<OnBoardingViewModel>(
            owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
        )
    }

    /**
     * isGranted is only logged. Routing comes from getNextDestination, which checks the permission
     * again.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            Timber.v( "Location permission granted: $isGranted")

            navigateToNextScreen()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingLocationPermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.next.setOnClickListener {
            onContinue()
        }
    }

    private fun onContinue() {
        if (hasLocationPermission()) {
            navigateToNextScreen()
        } else {
            requestPermissionLauncher.launch(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    private fun navigateToNextScreen() {
        // getNextDestination runs twice here, and each call reads the current permission. For
        // example, when permission is granted the direction's actionId equals
        // R.id.suggested_packs, so the flag is set before navigating.
        if (isSuggestedPacks(getNextDestination())) {
            onBoardingViewModel.setAppOnBoardingDisplayed()
        }

        navigate(getNextDestination())
    }

    private fun getNextDestination(): NavDirections {
        return if (hasLocationPermission()) {
            LocationPermissionFragmentDirections.suggestedPacks()
        } else {
            LocationPermissionFragmentDirections.locationPermissionNotGranted()
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun isSuggestedPacks(direction: NavDirections): Boolean {
        // The action id is what distinguishes the two possible directions.
        return direction.actionId == R.id.suggested_packs
    }

    override fun onDestroyView() {
        // Releases the views. After this, binding throws until the next onCreateView.
        _binding = null
        super.onDestroyView()
    }
}
