/*
 * Lets the user choose a location by typing a search, tapping the current-location button, picking
 * from recent locations or opening a map picker. All of these routes end in onLocationSelected,
 * which passes the choice to a view model shared with the host activity. LiveData from that view
 * model fills in the current-location button and the recent list. Typed text goes through an Rx
 * pipeline that debounces it, queries the view model off the main thread and shows the addresses
 * on the main thread. The binding exists only between onCreateView and onDestroyView, so every
 * view update has to run inside that window.
 */
package edu.nornedor.birds.merlin.location.ui

import android.Manifest
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.maps.model.LatLng
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSelectLocationV2Binding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.hasLocationPermission
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocation
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.openSystemSettings
import edu.nornedor.birds.merlin.location.ui.mappicker.MapPickerContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Displays view to allow user to select a location.
 * By default, the view is set to enter a search term via [SearchView].
 * Alternatively, the user clicks on "Current Location" in the options container to use their
 * current location.
 * */
class SelectLocationFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws
     * IllegalStateException if it is read outside that span.
     */
    private var _binding: FragmentSelectLocationV2Binding? = null
    private val binding: FragmentSelectLocationV2Binding
        get() = checkNotNull(_binding)

    private var mostRecentLocation: LatLng? = null
    private var mapPickerInitialLocation: LatLng? = null

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so other screens in that
     * activity see the same selection and location state.
     */
    private val selectLocationViewModel: SelectLocationViewModel by sharedViewModel()

    /**
     * [RxJava] Disposable that holds the search stream pipeline.
     * */
    private var searchDisposable: Disposable? = null

    /**
     * The callback runs on every assignment, including a repeated null. Null restores the dimmed
     * "current location" label, and a location shows its name at full opacity. It writes to the
     * binding, so it may only be assigned while the view exists.
     */
    private var currentLocation: MerlinLocation? by Delegates.observable(null) { _, _, location ->
        if (location == null) {
            setupCurrentLocationView()
        } else {
            binding.currentLocation.apply {
                text = location.name
                alpha = 1f
            }
        }
    }

    /**
     * Registered during field initialisation because launchers must be registered before the
     * fragment is created. A granted permission only starts the lookup, and the result comes back
     * later through the currentLocation LiveData.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) {
            selectLocationViewModel.triggerCurrentLocation()
        } else {
            onLocationPermissionDenied()
        }
    }

    /**
     * Finish closes the whole host activity. A Success whose location is null is ignored, as is
     * Cancelled.
     */
    private val mapPicker = registerForActivityResult(MapPickerContract()) {
        when (it) {
            MapPickerContract.Result.Finish -> {
                activity?.finish()
            }
            is MapPickerContract.Result.Success -> {
                it.location?.let { l -> onLocationSelected(l) }
            }
            MapPickerContract.Result.Cancelled -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentSelectLocationV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v("onViewCreated(): $selectLocationViewModel")
        // Dims the button before the observer is attached, so it looks disabled until the view
        // model emits a location.
        setupCurrentLocationView()

        observeCurrentLocation()
        setupRecentLocations()
        setupSearch()
        setupMapPicker()
    }

    /**
     * Called at setup and whenever the current location becomes null. Setting the click listener
     * again replaces the previous one rather than adding a second.
     */
    private fun setupCurrentLocationView() {
        with(binding.currentLocation) {
            alpha = ALPHA_DISABLED
            text = getString(R.string.current_location)
            setOnClickListener { onCurrentLocationClick() }
        }
    }

    private fun onLocationPermissionDenied() {
        GrantLocationPermissionDialogHelper.showDialog(requireContext())
    }

    private fun openSystemSettings() {
        context?.openSystemSettings()
    }

    private fun setupMapPicker() {
        binding.map.setOnClickListener {
            Timber.v("select from map")
            // Falls back to the first recent location, but only if the recent list's adapter has
            // already been set by onRecentLocations.
            val startingLocation = currentLocation
                ?: (binding.recentLocations.adapter as? RecentLocationsAdapter)?.locations?.firstOrNull()

            // The map zooms to the starting point only when it is the current location.
            mapPicker.launch(MapPickerContract.Input(
                startingLocation?.toLocation(),
                zoomToInitialLocation = currentLocation != null
            ))
        }
    }

    private fun setupSearch() {
        with(binding.search) {
            removeUnderline()
        }

        with(binding.searchResults) {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                MaterialDividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    isLastItemDecorated = true
                }
            )
        }

        subscribeSearchView()
    }

    private fun setupRecentLocations() {
        with(binding.recentLocations) {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                MaterialDividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    isLastItemDecorated = true
                }
            )
        }

        observeRecentLocations()
    }

    private fun observeCurrentLocation() {
        selectLocationViewModel.currentLocation.observe(viewLifecycleOwner, this::onCurrentLocation)
    }

    private fun observeRecentLocations() {
        selectLocationViewModel.recent.observe(viewLifecycleOwner, ::onRecentLocations)
    }

    /**
     * Each emission builds a fresh adapter instead of updating the old one. An empty list hides
     * the recycler and shows the emptyList placeholder.
     */
    private fun onRecentLocations(locations: List<MerlinLocation>) {
        Timber.v("onRecentLocations(): $locations")

        val first = locations.firstOrNull()
        mostRecentLocation = first?.toLocation()?.let { LatLng(it.latitude, it.longitude) }

        val adapter = RecentLocationsAdapter(this@SelectLocationFragment::onLocationSelected)
        adapter.locations = locations
        binding.recentLocations.adapter = adapter

        binding.recentLocations.isVisible = locations.isNotEmpty()
        binding.emptyList.isVisible = locations.isEmpty()
    }

    /**
     * Looks up the search plate by a library resource id and clears its background. If the view is
     * not found, nothing happens.
     */
    private fun SearchView.removeUnderline() {
        val view = findViewById<View>(com.daasuu.bl.R.id.search_plate)
        view?.setBackgroundResource(0)
    }

    /**
     * The earlier subscription is disposed first so only one pipeline feeds the results list.
     * Keystrokes less than 300 ms apart collapse into the last one. For example, typing "osl"
     * quickly triggers one search, not three. Only the first element of each emitted pair is used
     * as the query. An error is logged and ends the stream.
     */
    private fun subscribeSearchView() {
        searchDisposable?.dispose()
        searchDisposable = RxSearchObservable.fromView(binding.search)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.computation())
            .map { it.first }
            .flatMap { query -> selectLocationViewModel.search(query) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { addresses -> onSearchResults(addresses) },
                onError = { Timber.e(it) }
            )
    }

    /**
     * An empty result set hides the list and brings back the options container, so clearing a
     * search shows the recent and current-location choices again.
     */
    private fun onSearchResults(addresses: List<Address>) {
        LocationSearchResultsAdapter { address ->
            val location = address.toMerlinLocation()
            onLocationSelected(location)
        }.also {
            it.addresses = addresses
            binding.searchResults.adapter = it

            if (addresses.isNotEmpty()) showSearchResults() else hideSearchResults()
        }
    }

    private fun showSearchResults() {
        binding.searchResults.visibility = View.VISIBLE
        binding.optionsContainer.visibility = View.GONE
    }

    private fun hideSearchResults() {
        binding.searchResults.visibility = View.GONE
        binding.optionsContainer.visibility = View.VISIBLE
    }

    private fun onCurrentLocation(location: MerlinLocation?) {
        currentLocation = location
    }

    /**
     * If a location is already known, the tap selects it at once. Otherwise it needs coarse
     * permission: if that is already granted, the lookup starts right away, and if not, the system
     * dialog is shown first. A first tap therefore only fills in the label, and a second tap
     * selects the location.
     */
    private fun onCurrentLocationClick() {
        Timber.v("onCurrentLocationClick()")
        currentLocation?.let(::onLocationSelected) ?: run {
            val context = requireContext()
            if (context.hasLocationPermission()) {
                selectLocationViewModel.triggerCurrentLocation()
            } else {
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    /**
     * The single exit point for the search, recent, map and current-location routes.
     */
    private fun onLocationSelected(location: MerlinLocation) {
        Timber.v("onLocationSelected(): $location")
        selectLocationViewModel.onSelected(location)
    }

    /**
     * Disposes the search stream before the binding is dropped, so a late search result cannot
     * reach onSearchResults and read a cleared binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        searchDisposable?.dispose()
        _binding = null
    }

    companion object {
        fun newInstance(): SelectLocationFragment = SelectLocationFragment()
        /**
         * Opacity for the current-location button while no location is known.
         */
        private const val ALPHA_DISABLED = 0.35f
    }
}
