/*
 * Shows bird packs recommended for a location, with an optional species filter. Pack lists arrive
 * from the base class's packs LiveData into packsSubject. Locations come from the shared
 * SelectLocationViewModel once coarse location permission is granted, or from the location picker,
 * and each one passes through the currentLocation property into locationSubject. combineLatest
 * joins the two streams, refreshes the summary text and asks manifestViewModel for the recommended
 * list. setViewVisibility then shows either the list or one of three message panels: empty
 * results, permission denied or no location.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SuggestedPacksTabFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.hasLocationPermission
import com.labs.merlinbirdid.util.isPermissionPermanentlyDenied
import com.labs.merlinbirdid.util.openAndroidAppSettings
import edu.nornedor.birds.merlin.location.SelectLocationContract
import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.Locale
import kotlin.properties.Delegates

class SuggestedPacksTabFragment : BasePacksTabFragment<SuggestedPacksTabFragmentBinding>() {

    private companion object {
        /**
         * Sentinel location pushed into locationSubject when currentLocation is null, since RxJava
         * 2 subjects reject null values; setSummary compares against it to choose the "not
         * available" texts.
         */
        private val UNAVAILABLE_LOCATION = MerlinLocation("unavailable")
    }

    private val locationViewModel: SelectLocationViewModel by sharedViewModel()

    /**
     * Only assignments fire this callback, so the initial null emits nothing. Every later
     * assignment, including null after a denial, emits and triggers a new recommendation pass.
     */
    private var currentLocation: MerlinLocation? by Delegates.observable(null) { _, _, location ->
        Timber.v("currentLocation: $location")
        this.locationSubject.onNext(location ?: UNAVAILABLE_LOCATION)
    }

    /**
     * BehaviorSubject keeps the latest value, so combineLatest and every retry resubscription
     * start from the current location and pack list.
     */
    private val locationSubject = BehaviorSubject.create<MerlinLocation>()

    private val packsSubject = BehaviorSubject.create<List<PackDto>>()

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * started, as the Activity Result API requires.
     */
    private val locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
    ) { granted ->
        Timber.i("locationPermissionLauncher => $granted")
        if (granted) {
            onLocationPermissionGranted()
        } else {
            onLocationPermissionDenied()
        }
    }

    /**
     * A null result, such as the user leaving the picker without choosing, keeps the current
     * location unchanged.
     */
    private val locationPicker = registerForActivityResult(SelectLocationContract()) {
        Timber.v("locationPicker => $it")
        if (it != null) {
            onCurrentLocationDetermined(it)
        }
    }

    /**
     * Held in a field so that repeated observeCurrentLocation calls pass the same instance;
     * LiveData does not add a second subscription for the same observer and owner.
     */
    private val currentLocationObserver = Observer<MerlinLocation?> { last ->
        if (last == null) {
            onCurrentLocationNotDetermined()
        } else {
            onCurrentLocationDetermined(last)
        }
    }

    private fun onLocationPermissionGranted() {
        observeCurrentLocation()
    }

    private fun checkLocationPermissionAndObserveCurrentLocation() {
        val safeContext = requireContext()
        if (safeContext.hasLocationPermission()) {
            onLocationPermissionGranted()
        } else {
            // Only coarse location is requested; the result arrives in
            // locationPermissionLauncher's callback.
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeData()
        checkLocationPermissionAndObserveCurrentLocation()

        binding.changeLocation.setOnClickListener {
            locationPicker.launch(null)
        }
    }

    private fun observeData() {
        Timber.v("observeData()")

        // Bridges the LiveData pack list into the Rx stream below.
        packs.observe(viewLifecycleOwner) { manifest ->
            this.packsSubject.onNext(manifest)
        }

        // Emits only after both subjects have a value, then again on every new location or pack
        // list. Errors are logged and the chain is resubscribed up to 5 times. After that, onError
        // logs the error and no further recommendations are shown until the view is recreated.
        Observable
                .combineLatest(
                        locationSubject,
                        packsSubject,
                        BiFunction<MerlinLocation, List<PackDto>, List<PackDto>> { location, manifest ->
                            val filterCommonName = manifestViewModel.filterCommonName
                            // The summary is updated inside the combiner, so it changes on every
                            // emission, even one whose result list is unchanged.
                            setSummary(location, filterCommonName)
                            val filterSpeciesCode = manifestViewModel.filterSpeciesCode
                            // A species filter selects the per-species recommendation; otherwise
                            // all recommended packs for the location are used.
                            if (filterSpeciesCode == null) {
                                manifestViewModel.getRecommendedPacks(
                                        manifest,
                                        location
                                )
                            } else {
                                manifestViewModel.getRecommendedPacksForSpecies(
                                        manifest,
                                        location,
                                        filterSpeciesCode
                                )
                            }
                        })
                .doOnError {
                    Timber.w(it)
                }
                .retry(5)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                        },
                        onNext = {
                            onRecommendedPacksReady(packs = it)
                        }
                )
                .addTo(disposables)
    }

    /**
     * Example: name "Robin" with the sentinel gives only the species text. A blank or
     * whitespace-only name with the sentinel gives the unavailable text. A blank name with
     * location "Ithaca" gives the capitalised near-location text. Name plus location gives both
     * texts joined by a space.
     */
    private fun setSummary(location: MerlinLocation, commonName: String?) {
        val summary = when {
            !commonName.isNullOrBlank() && location == UNAVAILABLE_LOCATION -> {
                getString(R.string.for_species, commonName)
            }
            commonName.isNullOrBlank() && location == UNAVAILABLE_LOCATION -> {
                getString(R.string.current_location_not_available)
            }
            commonName.isNullOrBlank() -> {
                // Only the location-only text is capitalised; in the combined case it is appended
                // after the species text unchanged.
                getString(R.string.near_location, location.name).capitalize()
            }
            else -> {
                getString(R.string.for_species, commonName) + " " +
                        getString(R.string.near_location, location.name)
            }
        }
        binding.summary.text = summary
    }

    // Upper-cases the first character with the default locale, leaving the rest untouched
    private fun String.capitalize(): String = replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }

    /**
     * A non-empty list hides all three message panels before showing the list. An empty list hides
     * the list and shows the empty-results panel.
     */
    internal fun onRecommendedPacksReady(packs: List<PackDto>) {
        if (packs.isEmpty()) {
            displayEmptyPacks()
        } else {
            binding.noRecommendedPacks.isVisible = false
            binding.locationPermissionNotGranted.isVisible = false
            binding.noLocation.isVisible = false
            displayPacks(packs)
        }
    }

    private fun observeCurrentLocation() {
        locationViewModel.currentLocation.observe(viewLifecycleOwner, currentLocationObserver)
    }

    private fun onCurrentLocationDetermined(location: MerlinLocation) {
        Timber.v("onCurrentLocationDetermined(): $location")
        this.currentLocation = location
        // Also reports the choice to the shared view model so other screens using it see the same
        // location.
        this.locationViewModel.onSelected(location)
    }

    private fun onCurrentLocationNotDetermined() {
        Timber.v("onCurrentLocationNotDetermined()")
        // Setting null pushes the sentinel, so the summary switches to the unavailable text.
        this.currentLocation = null
        setViewVisibility(showCurrentLocationUnavailableMessage = true)
    }

    private fun onLocationPermissionDenied() {
        Timber.v("onLocationPermissionDenied()")
        this.currentLocation = null
        setViewVisibility(showLocationPermissionDeniedMessage = true)
    }

    private fun displayPacks(packs: List<PackDto>) {
        // If no adapter is attached, the data is dropped but the list is still made visible.
        binding.recyclerView.adapter?.let { (it as BirdPacksAdapter).swapData(packs) }
        setViewVisibility(showRecyclerView = true)
    }

    private fun displayEmptyPacks() {
        setViewVisibility(showEmptyResultsMessage = true)
    }

    override fun onCreateRecyclerView() {
        initRecyclerView(binding.recyclerView)
    }

    /**
     * Every flag defaults to false, so each call hides the list unless showRecyclerView is passed.
     * Only the first true message flag in the order below is applied. With none, the message
     * panels keep their current visibility.
     */
    private fun setViewVisibility(
            showRecyclerView: Boolean = false,
            showEmptyResultsMessage: Boolean = false,
            showLocationPermissionDeniedMessage: Boolean = false,
            showCurrentLocationUnavailableMessage: Boolean = false
    ) {
        binding.recyclerView.isVisible = showRecyclerView
        when {
            showEmptyResultsMessage -> setMessageEmptyResults()
            showLocationPermissionDeniedMessage -> setMessageLocationPermissionDenied()
            showCurrentLocationUnavailableMessage -> setMessageCurrentLocationNotAvailable()
            else -> {
                /* no-op, no message requested */
            }
        }
    }

    private fun setMessageEmptyResults() {
        with(binding) {
            locationPermissionNotGranted.isVisible = false
            noLocation.isVisible = false
            noRecommendedPacks.isVisible = true
            // The listener is set again on each call, replacing the previous one.
            includeNoRecommendedPacks.allPacks.setOnClickListener {
                navigateToAllPacks()
            }
        }
    }

    private fun setMessageLocationPermissionDenied() {
        with(binding) {
            noLocation.isVisible = false
            noRecommendedPacks.isVisible = false
            locationPermissionNotGranted.isVisible = true
            includeBirdPacksLocationPermissionNotGranted.enableLocation.setOnClickListener {
                onEnableLocationPermission()
            }
        }
    }

    private fun setMessageCurrentLocationNotAvailable() {
        with(binding) {
            locationPermissionNotGranted.isVisible = false
            noRecommendedPacks.isVisible = false
            noLocation.isVisible = true
            includeNoLocation.allPacks.setOnClickListener {
                navigateToAllPacks()
            }
        }
    }

    /**
     * Does nothing if the fragment is detached. When the permission is permanently denied the
     * system dialog cannot appear, so app settings are opened instead. Otherwise the normal check
     * runs again and requests the permission.
     */
    private fun onEnableLocationPermission() {
        activity?.let { activity ->
            if (activity.isPermissionPermanentlyDenied(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Timber.v("onEnableLocationPermission(): permanently denied")
                requireContext().openAndroidAppSettings()
            } else {
                Timber.v("onEnableLocationPermission(): not permanently denied")
                checkLocationPermissionAndObserveCurrentLocation()
            }
        }
    }

    /**
     * Inflated without a parent container, using the fragment's own layoutInflater.
     */
    override fun getViewBinding() =
            SuggestedPacksTabFragmentBinding.inflate(layoutInflater)
}
