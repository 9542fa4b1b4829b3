/*
 * Shows the onboarding step where tapping next asks for the POST_NOTIFICATIONS permission, but
 * only if it is not already held. The host activity then navigates home. The permission launcher
 * is registered in a property initializer, which runs during construction. That meets the Activity
 * Result rule that launchers are registered before the fragment starts. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.FragmentOnboardingNotificationPermissionBinding
import com.labs.merlinbirdid.util.hasNotificationsPermission
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import timber.log.Timber

/**
 * A request permission fragment for the onboarding screen
 */
class NotificationPermissionFragment : Fragment() {

    /**
     * View binding
     */
    private var _binding: FragmentOnboardingNotificationPermissionBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, so click handlers must only
     * run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * The permission launcher
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            Timber.v("Notification permission granted: $isGranted")
            // Navigation happens whether or not the permission was granted, so a denial never
            // blocks onboarding.
            navigateToNextScreen()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingNotificationPermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.next.setOnClickListener { onContinue() }
    }

    /**
     * Continue to the next screen, requesting the notification permission first if needed
     */
    private fun onContinue() {
        val context = requireContext()
        if (context.hasNotificationsPermission()) {
            navigateToNextScreen()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Navigate to the next screen
     */
    private fun navigateToNextScreen() {
        val onboardingActivity = activity as? OnBoardingActivity
        // If the fragment is detached or hosted by another activity, the cast yields null and
        // nothing happens.
        onboardingActivity?.navigateHome()
    }

    override fun onDestroyView() {
        // Clearing the binding stops the fragment from holding the old view hierarchy after the
        // view is destroyed.
        _binding = null
        super.onDestroyView()
    }

}
