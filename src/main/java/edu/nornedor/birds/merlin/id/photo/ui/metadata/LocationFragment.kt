/*
 * Asks for coarse location access whenever its view is built, then waits for a location picked
 * through the shared SelectLocationViewModel. Once a non-null location arrives, it stores it in
 * the shared PhotoIdViewModel and pops this screen off the navigation back stack. PhotoIdViewModel
 * observes this fragment's lifecycle from onCreate until onDestroy. The binding exists only
 * between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.id.photo.ui.metadata

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdLocationBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

@Deprecated("")
class LocationFragment : Fragment() {

    private var _binding: FragmentPhotoIdLocationBinding? = null

    private val photoIdViewModel by sharedViewModel<PhotoIdViewModel>()
    private val selectLocationViewModel by sharedViewModel<SelectLocationViewModel>()

    private var disposables = CompositeDisposable()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Registration has to happen before the fragment is started, which this field initializer
     * ensures. The result is only logged, so a refusal does not close or block the screen.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { Timber.i("locationPermissionLauncher => $it") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeObserver in onDestroy, so the view model follows this fragment's
        // lifecycle events for the fragment's whole life.
        lifecycle.addObserver(photoIdViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so coming back to this screen asks again if access is still
        // missing.
        checkLocationPermission()

        _binding = FragmentPhotoIdLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleInclude.title.text = getString(R.string.where_did_you_take_photo)

        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed.
        selectLocationViewModel.selectedLocation.observe(viewLifecycleOwner) {
            onLocationSelected(it)
        }
    }

    private fun checkLocationPermission() {
        if (!hasLocationPermission()) {
            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    private fun onLocationSelected(location: MerlinLocation?) {
        Timber.v("onLocationSelected(): $location")
        // A null location is ignored and the screen stays open.
        location?.let {
            photoIdViewModel.setLocation(location)
            findNavController().popBackStack()
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Returns true if at least one listed permission is granted. With only the coarse entry,
        // this is that single check.
        return LOCATION_PERMISSIONS.any {
            ActivityCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(photoIdViewModel)
    }

    private companion object {
        val LOCATION_PERMISSIONS = arrayOf(ACCESS_COARSE_LOCATION)
    }
}
