/*
 * Shows the list of downloadable packs and connects it to a shared PackListViewModel.
 * onViewCreated wires up the adapter helper, the toolbar, a debounced search and the location
 * permission check, then observes the view model's UI state and passes its data to the helper.
 * Whether location permission is granted or denied, the view model is told and packs are
 * initialized, so the list loads either way. A location chosen in the picker goes to the view
 * model, which then produces new state.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.PackListFragmentBinding
import com.labs.merlinbirdid.core.util.extensions.hasLocationPermission
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.location.SelectLocationContract
import edu.nornedor.birds.merlin.packs.data.PackListData
import edu.nornedor.birds.merlin.packs.data.isInitialLoading
import edu.nornedor.birds.merlin.util.extensions.applyEdgeToEdge
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PackListFragment : Fragment() {

  private val packListViewModel by sharedViewModel<PackListViewModel>()

  private var _binding: PackListFragmentBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, when _binding is null.
   */
  private val binding get() = checkNotNull(_binding)

  private var listHelper: PackListAdapterHelper? = null
  private var searchDisposable: Disposable? = null

  /**
   * Both launchers are registered as property initializers, so they exist before the fragment is
   * created, as the Activity Result API requires.
   */
  private val locationPermissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { granted ->
    Timber.i("locationPermissionLauncher => $granted")
    when (granted) {
      true -> onLocationPermissionGranted()
      false -> onLocationPermissionDenied()
    }
  }

  private val locationPicker = registerForActivityResult(SelectLocationContract()) { location ->
    Timber.v("locationPicker => $location")
    // A null result, such as a cancelled picker, leaves the location unchanged.
    if (location != null) {
      packListViewModel.submitLocation(location)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = PackListFragmentBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    applyEdgeToEdge(binding.rootLayout)

    listHelper = PackListAdapterHelper(
      binding = binding,
      onPackClick = { packId -> navigateToPackDetails(packId) },
      onLocationChangeClick = { onLocationChangeButtonClick() }
    )
    // Must run before observePacks, because submitData uses the adapter created here.
    listHelper!!.setupRecyclerView(requireContext())

    setupToolbar()
    setupSearch()
    checkLocationPermission()
    observePacks()
  }

  private fun setupToolbar() {
    binding.toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }
  }

  private fun setupSearch() {
    // Restores the previous query text without submitting it.
    binding.search.setQuery(packListViewModel.cachedQuery, false)
    // Drops any earlier subscription so that a recreated view does not stack a second one.
    searchDisposable?.dispose()
    // Waits for 300 ms without input and hides the keyboard when the pair's flag is set. It
    // forwards a query only when its text differs from the last one sent.
    searchDisposable = RxSearchObservable
      .fromView(binding.search)
      .debounce(300, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { pair -> if (pair.second) hideSoftKeyboard() }
      .map { pair -> pair.first }
      .distinctUntilChanged()
      .doOnNext { query -> packListViewModel.submitQuery(query) }
      .subscribeBy(onError = { Timber.e(it) })
  }

  private fun checkLocationPermission() {
    when (requireContext().hasLocationPermission()) {
      true -> onLocationPermissionGranted()
      false -> locationPermissionLauncher.launch(ACCESS_COARSE_LOCATION)
    }
  }

  private fun onLocationPermissionGranted() {
    packListViewModel.updateLocationPermission(true)
    packListViewModel.initializePacks()
  }

  private fun onLocationPermissionDenied() {
    packListViewModel.updateLocationPermission(false)
    packListViewModel.initializePacks()
  }

  private fun observePacks() {
    // Bound to the view lifecycle, so updates stop once the binding is cleared.
    packListViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
      binding.packListSkeleton.root.visibility = when (uiState.isInitialLoading) {
        true -> View.VISIBLE
        false -> View.GONE
      }
      uiState.error?.let { Timber.e(it) }
      uiState.data?.let { onUiReady(it) }
    }
  }

  private fun onUiReady(data: PackListData) {
    Timber.v("onUiReady()")
    listHelper?.submitData(data.packs, data.currentLocation, data.isSearching)
  }

  internal fun navigateToPackDetails(packId: String) {
    Timber.v("navigateToPackDetails(): $packId")
    navigate(PackListFragmentDirections.openDetailsFromPacksList(packId))
  }

  internal fun onLocationChangeButtonClick() {
    locationPicker.launch(null)
  }

  override fun onDestroyView() {
    // Cleared so that the helper and binding do not outlive the view.
    listHelper = null
    _binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // Disposed here rather than in onDestroyView, because setupSearch disposes the old
    // subscription itself when the next view is created.
    searchDisposable?.dispose()
    super.onDestroy()
  }
}
