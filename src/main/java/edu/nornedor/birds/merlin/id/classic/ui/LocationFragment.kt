/*
 * Asks where the bird was seen in the classic ID flow. On creation it starts pack validation
 * through ValidationHelper, and on view creation it requests coarse location permission if none is
 * granted. It then observes the location picked in the shared SelectLocationViewModel. Each
 * non-null pick is stored in the shared ClassicIdViewModel and moves the user on to the date
 * picker.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdLocationBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class LocationFragment : Fragment() {

  private var _binding: FragmentClassicIdLocationBinding? = null
  /**
   * checkNotNull throws IllegalStateException if the binding is read before onCreateView or after
   * onDestroyView.
   */
  private val binding get() = checkNotNull(_binding)

  /**
   * sharedViewModel scopes both view models to the host activity, so choices made here are visible
   * to the other fragments of the flow.
   */
  private val classicIdViewModel: ClassicIdViewModel by sharedViewModel()
  private val selectLocationViewModel: SelectLocationViewModel by sharedViewModel()

  private val disposables: CompositeDisposable = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Run validation routines on the packs.
    ValidationHelper(this, classicIdViewModel, disposables).validatePacks()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    // The permission prompt is launched before inflation; its result callback only logs, so the
    // screen proceeds whether or not access is granted.
    checkLocationPermission()

    _binding = FragmentClassicIdLocationBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.titleInclude.title.text = getString(R.string.where_did_you_see_bird)
    // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed, so
    // onLocationSelected never touches a null binding.
    selectLocationViewModel.selectedLocation.observe(viewLifecycleOwner) {
      onLocationSelected(it)
    }
  }

  internal fun onLocationSelected(location: MerlinLocation?) {
    Timber.v("onLocationSelected(): $location")

    // A null selection is ignored and causes no navigation.
    if (location != null) {
      classicIdViewModel.setLocation(location)
      navigateToDatePicker()
    }
  }

  private fun navigateToDatePicker() {
    navigate(LocationFragmentDirections.actionOpenDatePicker())
  }

  /**
   * Registered as a field initializer because the Activity Result API requires registration before
   * the fragment is created.
   */
  private val locationPermissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions()
  ) {
    Timber.i("locationPermissionLauncher => $it")
  }

  private fun checkLocationPermission() {
    if (!hasLocationPermission()) {
      locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
    }
  }

  /**
   * True when any listed permission is granted; with one entry this checks coarse location only.
   */
  private fun hasLocationPermission() = LOCATION_PERMISSIONS.any {
    ActivityCompat.checkSelfPermission(
      requireContext(),
      it
    ) == PackageManager.PERMISSION_GRANTED
  }

  override fun onDestroyView() {
    // clear() disposes the validation subscriptions without closing the container.
    disposables.clear()
    _binding = null
    super.onDestroyView()
  }

  private companion object {
    val LOCATION_PERMISSIONS = arrayOf(ACCESS_COARSE_LOCATION)
  }
}
