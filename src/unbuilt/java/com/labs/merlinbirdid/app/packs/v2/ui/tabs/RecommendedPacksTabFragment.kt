/*
 * Shows the packs recommended for one location, where the location is either the device's current
 * fix or a place the user picks. Two BehaviorSubjects are joined with combineLatest: one fed with
 * addresses and one fed by the inherited `packs` LiveData. Once both have a value, every new
 * emission on either side runs `manifestViewModel.getRecommendedPacks` again and shows either the
 * list or an empty message. Each determined address is shown in the location label, pushed into
 * the stream and saved through `SelectLocationViewModel`. `setViewVisibility` switches between the
 * list and a single message panel.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.RecommendedPacksTabFragmentBinding
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsOptionsLocationPickerActivity
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity
import com.labs.merlinbirdid.app.packs.v2.ui.PacksListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.viewmodel.SelectLocationViewModel
import com.labs.merlinbirdid.util.LocationUtil
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Tab fragment whose list content depends on a location as well as on the pack manifest.
 */
class RecommendedPacksTabFragment :
    BasePacksTabFragment<RecommendedPacksTabFragmentBinding>() {

    private val locationViewModel: SelectLocationViewModel by activityViewModels()

    /**
     * A BehaviorSubject replays its latest address to late subscribers, so an address emitted
     * before `observeData` subscribes still reaches combineLatest. Null addresses are never pushed
     * here.
     */
    private val locationSubject = BehaviorSubject.create<Address>()
    /**
     * Mirrors the `packs` LiveData into Rx so it can be combined with the location.
     */
    private val packsSubject = BehaviorSubject.create<List<PackDto>>()

    private var currentLocation: Address? = null
    private var loadingLocation = false

    /**
     * The setter writes into the view binding, so it may only be assigned while the view exists.
     * The stored text is also handed to the location picker.
     */
    private var locationName: String = ""
        set(value) {
            field = value
            binding.location.text = value
        }

    /**
     * Only `true` writes the "determining" text. Passing `false` leaves whatever label
     * `setCurrentLocation` last wrote.
     */
    private fun setLoadingLocation(value: Boolean) {
        loadingLocation = value
        if (value) {
            locationName = getString(R.string.determing_location)
        }
    }

    /**
     * For null, this shows the unavailable text but emits nothing. Recommendations already
     * combined from an earlier address therefore stay as they are.
     */
    private fun setCurrentLocation(value: Address?) {
        currentLocation = value

        if (value != null) {
            locationName = getLocationName(value)
            locationSubject.onNext(value)
        } else {
            locationName = getString(R.string.current_location_not_available)
        }
    }


    override fun getViewBinding(): RecommendedPacksTabFragmentBinding {
        return RecommendedPacksTabFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onConfigureChangeLocationButton()
    }

    private fun onConfigureChangeLocationButton() {
        binding.changeLocation.setOnClickListener {
            openLocationPicker()
        }
    }

    /**
     * Subscribes the combined stream first, then starts the permission request that eventually
     * supplies the location.
     */
    override fun onAfterActivityCreated() {
        observeData()

        checkPermissionAndGetCurrentLocation()
    }

    private fun observeData() {
        packs.observe(
            this,
            {
                packsSubject.onNext(it)
            }
        )

        // combineLatest emits nothing until both subjects have produced a value. Results are
        // switched to the main thread before views are touched. An error is logged, and it also
        // terminates the stream, so later updates produce nothing.
        disposables.add(
            Observable
                .combineLatest(locationSubject, packsSubject, BiFunction { address, manifest ->
                    return@BiFunction manifestViewModel.getRecommendedPacks(manifest, address)
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { packs ->
                        onRecommendedPacksReady(packs)
                    },
                    { throwable ->
                        Timber.w(throwable, "Error combining results of location and manifest")
                    }
                )
        )
    }

    /**
     * An empty result shows a message whose action leads to all packs instead of an empty list.
     */
    private fun onRecommendedPacksReady(packs: List<PackDto>) {
        if (packs.isEmpty()) {
            displayEmptyPacks()
        } else {
            displayPacks(packs)
        }
    }

    /**
     * Only fine location is requested. Any state other than GRANTED takes the denied path.
     */
    private fun checkPermissionAndGetCurrentLocation() {
        disposables.add(
            RealRxPermission.getInstance(context)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(
                    { permission ->
                        when (permission.state()) {
                            Permission.State.GRANTED -> onLocationPermissionGranted()
                            else -> onLocationPermissionDenied()
                        }
                    },
                    { throwable ->
                        Timber.w(throwable, "checkLocationPermission()")
                    }
                )
        )
    }

    private fun onLocationPermissionGranted() {
        observeCurrentLocation()
    }

    /**
     * Each call registers a new LiveData observer owned by the fragment. The label is set to
     * "determining" before the first value arrives and the loading flag is cleared after each
     * value is handled.
     */
    private fun observeCurrentLocation() {
        setLoadingLocation(true)

        locationViewModel.getCurrentLocation().observe(
            this,
            { location ->

                if (location != null) {
                    // A location lacking either coordinate counts as not determined, just like a
                    // null one.
                    if (location.hasLatitude() && location.hasLongitude()) {

                        onCurrentLocationDetermined(location)

                    } else {
                        onCurrentLocationNotDetermined()
                    }
                } else {
                    onCurrentLocationNotDetermined()
                }

                setLoadingLocation(false)
            }
        )
    }

    /**
     * Shared by device fixes and picker results, so a picked place is also shown, emitted and
     * saved.
     */
    private fun onCurrentLocationDetermined(address: Address) {
        Timber.v("onCurrentLocationDetermined(): $address")

        setCurrentLocation(address)

        saveLocation(address)
    }

    private fun saveLocation(address: Address) {
        // Uses the same `LocationUtil` name that the label shows.
        val name = getLocationName(address)
        // For example, an address at latitude 42.45 and longitude -76.47 is saved as LatLng(42.45,
        // -76.47).
        val latLng = LatLng(address.latitude, address.longitude)

        disposables.add(
            locationViewModel.rxSaveLocation(name, latLng)
                .subscribe(
                    { model ->
                        Timber.v("handleCurrentLocation(): saved $model")
                    },
                    { throwable ->
                        Timber.w(throwable, "handleCurrentLocation(): $address")
                    }
                )
        )
    }

    private fun onCurrentLocationNotDetermined() {
        Timber.v("onCurrentLocationNotDetermined()")
        setCurrentLocation(null)
        // Hides the list and shows only the unavailable message.
        setViewVisibility(showCurrentLocationUnavailableMessage = true)
    }

    private fun onLocationPermissionDenied() {
        Timber.v("onLocationPermissionDenied()")
        setCurrentLocation(null)
        // The location label and the message panel both report the missing location.
        setViewVisibility(showLocationPermissionDeniedMessage = true)
    }

    private fun displayPacks(packs: List<PackDto>) {
        (binding.recyclerView.adapter as PacksListAdapter?)?.swapData(packs)
        setViewVisibility(showRecyclerView = true)
    }

    private fun displayEmptyPacks() {
        setViewVisibility(showEmptyResultsMessage = true)
    }

    /**
     * `initRecyclerView` receives the list from this fragment's binding.
     */
    override fun onCreateRecyclerView() {
        val recyclerView = binding.recyclerView

        initRecyclerView(recyclerView)
    }

    private fun openLocationPicker() {
        val intent = Intent(activity, ExploreBirdsOptionsLocationPickerActivity::class.java)
        // Sends the label currently shown, which may be the "determining" or "not available" text
        // rather than a place name.
        intent.putExtra("withLocation", locationName)
        startActivityForResult(intent, REQ_SELECT_LOCATION)
    }

    /**
     * Other request codes and any result other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_SELECT_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                handleSelectedLocation(data)
            }
        }
    }

    /**
     * A null intent or a missing "selectedLocation" extra leaves the current location untouched.
     */
    private fun handleSelectedLocation(data: Intent?) {
        if (data != null) {
            val address = data.getParcelableExtra<Address>(
                "selectedLocation"
            )
            if (address != null) {
                onCurrentLocationDetermined(address)
            }
        }
    }


    private fun getLocationName(address: Address): String = LocationUtil.getLocationName(address)

    /**
     * All flags default to false and callers set exactly one. The list is visible only for
     * `showRecyclerView`. The message panel is visible if any message flag is set.
     */
    private fun setViewVisibility(
        showRecyclerView: Boolean = false,
        showEmptyResultsMessage: Boolean = false,
        showLocationPermissionDeniedMessage: Boolean = false,
        showCurrentLocationUnavailableMessage: Boolean = false
    ) {
        val vis = showEmptyResultsMessage || showLocationPermissionDeniedMessage || showCurrentLocationUnavailableMessage

        binding.recyclerView.visibility = if (showRecyclerView) View.VISIBLE else View.GONE

        binding.includePacksTabsMessages.messages.visibility = if (vis) View.VISIBLE else View.GONE

        // The first true flag wins: an empty result beats a denied permission, which beats an
        // unavailable location.
        when {
            showEmptyResultsMessage -> setMessageEmptyResults()
            showLocationPermissionDeniedMessage -> setMessageLocationPermissionDenied()
            showCurrentLocationUnavailableMessage -> setMessageCurrentLocationNotAvailable()
        }
    }

    /**
     * The three message setters share one panel, so each one overwrites the title, text and action
     * label.
     */
    private fun setMessageEmptyResults() {
        binding.includePacksTabsMessages.messageTitle.text =
            getString(R.string.no_recommended_packs_title)
        binding.includePacksTabsMessages.messageText.text =
            getString(R.string.no_recommended_packs_message)
        binding.includePacksTabsMessages.messageAction.text =
            getString(R.string.no_recommended_packs_view_all_packs)

        // rebind this to go to all packs tab when clicked
        val packsActivity = activity
        // The click listener is only rebound when the host is a `PacksActivity`. Otherwise the
        // action keeps any listener that was set earlier.
        if (packsActivity is PacksActivity) {
            binding.includePacksTabsMessages.messageAction.setOnClickListener {
                (activity as PacksActivity).onViewAllPacksClick(it)
            }
        }
    }

    private fun setMessageLocationPermissionDenied() {
        binding.includePacksTabsMessages.messageTitle.text =
            getString(R.string.recommended_packs_location_permission_denied_title)
        binding.includePacksTabsMessages.messageText.text =
            getString(R.string.recommended_packs_location_permission_denied_message)
        binding.includePacksTabsMessages.messageAction.text =
            getString(R.string.open_settings)

        val packsActivity = activity
        // Routes the action to the host's settings handler.
        if (packsActivity is PacksActivity) {
            binding.includePacksTabsMessages.messageAction.setOnClickListener {
                (activity as PacksActivity).onOpenSettingsClick(it)
            }
        }
    }

    private fun setMessageCurrentLocationNotAvailable() {
        binding.includePacksTabsMessages.messageTitle.text =
            getString(R.string.recommended_packs_current_location_unavailable_title)
        binding.includePacksTabsMessages.messageText.text =
            getString(R.string.recommended_packs_current_location_unavailable__message)
        // This reuses the "view all packs" action label, matching the empty-results message.
        binding.includePacksTabsMessages.messageAction.text =
            getString(R.string.no_recommended_packs_view_all_packs)

        val packsActivity = activity
        if (packsActivity is PacksActivity) {
            binding.includePacksTabsMessages.messageAction.setOnClickListener {
                (activity as PacksActivity).onViewAllPacksClick(it)
            }
        }
    }

    companion object {

        /**
         * Matches the picker's result in `onActivityResult`.
         */
        private const val REQ_SELECT_LOCATION = 10
    }
}
