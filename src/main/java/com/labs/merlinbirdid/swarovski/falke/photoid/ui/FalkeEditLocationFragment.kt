/*
 * Shows a "where did you take the photo" screen and, once a location is chosen, hands it back.
 * Before inflating its view it asks for coarse location permission if that isn't already granted.
 * It then observes the selected location in a view model shared with the host activity. The first
 * non-null value is copied into the shared results view model, and the fragment pops itself off
 * the back stack. The view binding exists only between onCreateView and onDestroyView.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdLocationBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

@Deprecated("not used")
class FalkeEditLocationFragment : Fragment() {
    private companion object {
        val LOCATION_PERMISSIONS = arrayOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    private var _binding: FragmentPhotoIdLocationBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    private val falkePhotoIdResultsViewModel by sharedViewModel<FalkePhotoIdResultsViewModel>()

    private val selectLocationViewModel by sharedViewModel<SelectLocationViewModel>()

    private var disposables = CompositeDisposable()

    /**
     * Registered as a field initializer so it is in place before the fragment is created, which
     * launchers require; the callback only logs the grant map, so a denial doesn't block the
     * screen.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            Timber.i("locationPermissionLauncher => $it")
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Check location permissions
        checkLocationPermission()

        _binding = FragmentPhotoIdLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleInclude.title.text = getString(R.string.where_did_you_take_photo)

        // Tied to viewLifecycleOwner so the observer goes away with the view; an already-held
        // location is delivered on start and can pop straight back.
        selectLocationViewModel.selectedLocation
            .observe(viewLifecycleOwner, ::onLocationSelected)
    }

    private fun checkLocationPermission() {
        if (!hasLocationPermission()) {
            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    private fun onLocationSelected(location: MerlinLocation?) {
        Timber.v("onLocationSelected(): $location")
        // Null locations are ignored, so the screen stays open until a real location arrives.
        location?.let {
            falkePhotoIdResultsViewModel.location = it
            findNavController().popBackStack()
        }
    }

    private fun hasLocationPermission(): Boolean {
        // With `any`, a single granted entry counts as permission; the array currently holds one.
        return LOCATION_PERMISSIONS.any {
            ActivityCompat.checkSelfPermission(requireContext(), it) == PERMISSION_GRANTED
        }
    }

    override fun onDestroyView() {
        // clear() disposes held subscriptions but leaves the container reusable when the view is
        // recreated.
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }
}
