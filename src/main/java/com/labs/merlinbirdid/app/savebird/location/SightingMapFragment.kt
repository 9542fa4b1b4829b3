/*
 * Lets the user pick where a bird sighting happened on a Google map, then confirm and submit it.
 * The location permission prompt comes first and a Play services check follows; after that it
 * wires up search, a horizontal strip of location cards and two view models, dispatching actions
 * to them and rendering each state they emit through LiveData observers. The choose-location flow
 * loads an initial site, builds the map around it, and then loads personal locations as markers
 * and cards. A card, marker, search result or long-pressed point each dispatches a selection
 * action, and the resulting state moves the map and syncs the cards. The save flow takes a chosen
 * site through an optional naming card, a future-date check and a confirmation panel before
 * submission, reusing the same map, markers and card strip and switching which overlay is visible.
 */
package com.labs.merlinbirdid.app.savebird.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.provider.BaseColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.widget.textChanges
import com.labs.merlinbirdid.app.BR
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SightingLocationFragmentBinding
import com.labs.merlinbirdid.app.savebird.PersonalLocationDownloadException
import com.labs.merlinbirdid.app.savebird.SubmitSightingException
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.LoadInitialLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.LoadPersonalLocations
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.Search
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.SelectLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.SelectMyCurrentLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction.SelectSearchResultLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.Idle
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.InitialLocationAvailable
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.LoadingInitialLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.LoadingPersonalLocations
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.MergedInitialLocation
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.MyCurrentLocationNotAvailable
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.PersonalLocationsAvailable
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.SearchResultSiteSelected
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.SearchResultsAvailable
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.SelectingSite
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState.SiteSelected
import com.labs.merlinbirdid.app.savebird.location.model.LocationSearchResult
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.location.viewmodel.ChooseSightingLocationViewModel
import com.labs.merlinbirdid.app.savebird.location.viewmodel.ChooseSightingLocationViewModelFactory
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction.ChangeDate
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction.ChangeLocation
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction.PrepareToSubmit
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction.Submit
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingAction.UpdateSightingDate
import com.labs.merlinbirdid.app.savebird.save.model.SaveSightingState
import com.labs.merlinbirdid.app.savebird.save.viewmodel.SaveSightingViewModel
import com.labs.merlinbirdid.app.savebird.save.viewmodel.SaveSightingViewModelFactory
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.DatePickerUtil
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.animation.AnimUtil.animateHide
import com.labs.merlinbirdid.util.animation.AnimUtil.animateShow
import com.labs.merlinbirdid.util.animation.AnimUtil.fadeIn
import com.labs.merlinbirdid.util.animation.AnimUtil.fadeOut
import com.labs.merlinbirdid.util.map.MyBitmapCache
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * The fragment is its own listener for marker taps, map long presses and the cards' use-location
 * buttons, so each of these funnels into selectLocation or prepareToSave.
 */
class SightingMapFragment : Fragment(), OnMarkerClickListener, OnMapLongClickListener, LocationsAdapter.OnUseLocationClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; anything touching views must run
     * inside that window.
     */
    private var _binding: SightingLocationFragmentBinding? = null

    /**
     * Throws if read after onDestroyView, which is why onDestroyView disposes subscriptions before
     * clearing the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Supplies speciesCode, used both for the bird-of-the-day title check and for the
     * PrepareToSubmit action.
     */
    private val args: SightingMapFragmentArgs by navArgs()

    /**
     * Mirrors whether the progress overlay is shown; setLoading compares against it so repeated
     * equal values do not touch the view.
     */
    private var loading: Boolean = false

    private var progressMessage: Int? = null

    /**
     * Last site handed to setSelectedSite; comparing against it keeps the same site from re-adding
     * its marker.
     */
    private var selectedSite: SightingLocation? = null

    /**
     * Kept in step with the adapter's initialSite by setInitialSite, which is the only writer.
     */
    private var initialSite: SightingLocation? = null

    /**
     * At most one selected-site marker exists on the map; setSelectedSite removes the old one
     * before adding a new one.
     */
    private var selectedSiteMarker: Marker? = null

    /**
     * Subscription that enables the name card's action button; it is replaced each time the card
     * is rendered and disposed when the card hides.
     */
    private var siteNameValidationDisposable: Disposable? = null

    /**
     * Assigned only in setupMapFragment; isOutsideMapView reads it, which is reached only once a
     * map exists.
     */
    private lateinit var mapFragment: SupportMapFragment

    /**
     * Null until getMapAsync delivers the map, so every map call before that is skipped through
     * the safe-call operator.
     */
    private var map: GoogleMap? = null

    /**
     * Markers for personal locations, recorded so the confirmation panel can hide them and restore
     * them later.
     */
    private val personalLocationMarkers = mutableListOf<Marker>()

    /**
     * Shared with the hosting activity, so referringScreen reflects how the activity was entered,
     * not this fragment.
     */
    private val appTrackingViewModel: AppTrackingViewModel by sharedViewModel()

    /**
     * Reused as the base for the map fragment; setupMapFragment adds the initial camera to these
     * options.
     */
    private val mapOptions: GoogleMapOptions = GoogleMapOptions()
        .compassEnabled(false)
        .tiltGesturesEnabled(false)
        .zoomControlsEnabled(false) // Disable zoom buttons.
        .mapToolbarEnabled(false) // Disable "Open in Google Maps" button on marker click.
        .mapType(GoogleMap.MAP_TYPE_NORMAL)

    private val locationsAdapter by lazy { LocationsAdapter() }

    /**
     * Cleared, not disposed, in onDestroyView, so the same composite can accept new subscriptions
     * if the view is created again.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Initialised in onAfterLocationPermissionCheck; createMarkerOptions depends on it, so no
     * marker may be built before that setup runs.
     */
    private lateinit var bitmapCache: MyBitmapCache

    private val chooseLocationViewModel: ChooseSightingLocationViewModel by viewModels {
        ChooseSightingLocationViewModelFactory(null, requireContext())
    }

    private val saveSightingViewModel: SaveSightingViewModel by viewModels {
        SaveSightingViewModelFactory(null, requireContext())
    }

    /**
     * Holds the search results in the same order as the suggestion cursor rows, so a clicked
     * suggestion position indexes straight into this list.
     */
    private val searchResults: MutableList<LocationSearchResult> = mutableListOf()

    /**
     * Enabled from the start; the checks run in priority order, so back first closes the naming
     * card, then the confirmation panel, and only otherwise leaves the screen.
     */
    private val backButtonHandler = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            when {
                isNewLocationNameCardVisible() -> cancelNewLocationCard()
                isSaveConfirmationPanelVisible() -> cancelSaveConfirmation()
                else -> dismiss()
            }
        }
    }

    /**
     * Must be registered while the fragment is being constructed. Setup continues whatever the
     * answer is; only the my-location button's icon and behaviour depend on isGranted.
     */
    private val askLocationPermissionHandler = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onAfterLocationPermissionCheck()
        configFabMyLocation(isGranted)
    }

    /**
     * Used when the user taps the disabled my-location button; it tries the current location again
     * after the prompt, even if permission is still refused.
     */
    private val resendLocationPermissionRequestHandler = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        chooseLocationViewModel.dispatch(SelectMyCurrentLocation)
        configFabMyLocation(isGranted)
    }
    
    /**
     * Focus is cleared even when the site is unchanged. A null value forgets the selection but
     * leaves the old marker on the map; a new non-null site replaces the marker and raises it
     * above all others.
     */
    private fun setSelectedSite(value: SightingLocation?) {
        removeFocusFromSearchView()
        if (value != selectedSite) {
            if (value != null) {
                selectedSiteMarker?.remove()
                selectedSiteMarker = map?.addSightingLocationMarker(value, isSelectedLocation = true)?.apply {
                    zIndex = Float.MAX_VALUE // display selected marker on top
                }
            }
            selectedSite = value
        }
    }

    private fun setInitialSite(value: SightingLocation) {
        initialSite = value
        locationsAdapter.initialSite = value
    }

    /**
     * Only a real change flips the progress overlay's visibility.
     */
    private fun setLoading(value: Boolean) {
        if (value != loading) {
            binding.progress.visibility = if (value) View.VISIBLE else View.GONE
            loading = value
        }
    }

    /**
     * A null value records no message but leaves the text view showing whatever message it had
     * before.
     */
    private fun setProgressMessage(@StringRes value: Int?) {
        progressMessage = value
        value?.let { binding.progressMessage.setText(value) }
    }

    /**
     * Replaces both the icon and the click listener. A granted state selects the current location,
     * and a refused state asks for permission again through the second launcher.
     */
    private fun configFabMyLocation(isGranted: Boolean) {
        val myLocationDrawableRes = if (isGranted) R.drawable.lichen_ic_my_location else R.drawable.lichen_ic_my_location_disabled
        binding.fabMyLocation.setImageDrawable(ContextCompat.getDrawable(requireContext(), myLocationDrawableRes))
        binding.fabMyLocation.setOnClickListener {
            if (isGranted) {
                // use my current location.
                chooseLocationViewModel.dispatch(SelectMyCurrentLocation)
            } else {
                // ask the user for location permission again.
                resendLocationPermissionRequestHandler.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun isShowScientificName(): Boolean = SharedPreferenceHelper.getDisplayScientificNameFlag()

    private fun updateSightingDate(summary: SightingSummary, date: Date) {
        Timber.v("updateSightingDate()")
        saveSightingViewModel.dispatch(UpdateSightingDate(summary, date))
    }

    /**
     * Registering with the fragment as lifecycle owner ties the back callback to this fragment's
     * lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, backButtonHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SightingLocationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole map setup waits for this permission result; see askLocationPermissionHandler.
        askLocationPermissionHandler.launch(Manifest.permission.ACCESS_FINE_LOCATION)

        setMapTitle()
    }

    /**
     * Lets setMapTitle cancel an earlier title lookup before starting another, so an older answer
     * cannot overwrite a newer one.
     */
    private var botdDisposable: Disposable? = null

    /**
     * Looks up whether args.speciesCode is the bird of the day on the io scheduler and sets the
     * title on the main thread. It is also called again to restore the title after the
     * confirmation panel has replaced it; errors are only logged.
     */
    private fun setMapTitle() {

        botdDisposable?.dispose()
        botdDisposable = chooseLocationViewModel.isBirdOfTheDay(args.speciesCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onSuccess = {
                val messageResource = if (it) {
                    SCREEN_TITLE_CHOOSE_LOCATION_BOTD
                } else {
                    SCREEN_TITLE_CHOOSE_LOCATION
                }
                binding.screenTitle.text = getString(messageResource)
            })
    }

    /**
     * Runs only when Play services are usable. The bitmap cache and marker size must exist before
     * any marker is created, and the observers are started before LoadInitialLocation so the
     * resulting states get rendered.
     */
    private fun onAfterLocationPermissionCheck() {
        Timber.v("onAfterLocationPermissionCheck()")

        if (checkPlayServices()) {

            bitmapCache = MyBitmapCache(requireContext(), NUMBER_OF_MARKER_TYPES)

            setMarkerBitmapDimensions()

            configAppearance()
            configSearch()
            configCardsRecyclerView()
            startObservers()

            chooseLocationViewModel.dispatch(LoadInitialLocation)
        }
    }

    /**
     * Bound to viewLifecycleOwner, so rendering stops when the view is destroyed and no state
     * reaches a null binding.
     */
    private fun startObservers() {
        chooseLocationViewModel.observableState.observe(viewLifecycleOwner) { renderChooseLocationState(it) }
        saveSightingViewModel.observableState.observe(viewLifecycleOwner) { renderSaveState(it) }
    }

    /**
     * Only Submitting shows progress; every other save state hides the overlay before it is routed
     * to its renderer.
     */
    private fun renderSaveState(state: SaveSightingState) {
        Timber.v("renderSaveState(): $state")

        var loading = false

        if (state is SaveSightingState.Submitting) {
            loading = true
            setProgressMessage(R.string.saving_bird)
        }

        setLoading(loading)

        when (state) {
            is SaveSightingState.ConfirmationRequired -> renderConfirmationRequired(state)
            is SaveSightingState.Submitted -> renderSubmitted(state)
            is SaveSightingState.DateChangeRequested -> renderDateChangeRequested(state)
            is SaveSightingState.LocationChangeRequested -> renderLocationChangeRequested(state)
            is SaveSightingState.Error -> renderSaveError(state)
            else -> Unit
        }
    }

    /**
     * The action button starts enabled only when the field already holds non-blank text, because
     * textChanges skips the initial value. A click saves a copy of the site carrying the typed
     * name. The previous validation subscription is disposed first so listeners from earlier
     * renders do not pile up.
     */
    private fun renderNewLocationNameRequired(state: SaveSightingState.ConfirmationRequired) {

        val includeLocationNameCard = binding.includeLocationNameCard

        includeLocationNameCard.setSite(state.summary.site)

        includeLocationNameCard.btnAction.apply {
            isEnabled = !includeLocationNameCard.name.text.isNullOrBlank()
            setOnClickListener {
                prepareToSave(state.summary.site.copy(displayName = includeLocationNameCard.name.text.toString()))
            }
        }

        siteNameValidationDisposable?.dispose()
        siteNameValidationDisposable =
            includeLocationNameCard.name.textChanges().skipInitialValue().subscribe({
                // the location can only be used once it has a name
                includeLocationNameCard.btnAction.isEnabled = !it.isNullOrBlank()
            }, { Timber.e(it) })

        // Applies setSite to the views now, before the card is animated in.
        binding.executePendingBindings()

        displayNewLocationNameCard()
    }

    private fun cancelNewLocationCard() {
        hideNewLocationNameCard()
        displayLocationsCards(true)
    }

    private fun isNewLocationNameCardVisible(): Boolean = binding.includeLocationNameCard.locationNameCard.isVisible

    /**
     * The naming card replaces the confirmation panel and the card strip, takes keyboard focus,
     * and blocks map interaction while it is open.
     */
    private fun displayNewLocationNameCard() {
        hideSaveConfirmationPanel()
        hideLocationsCards(true)

        val includeLocationNameCard = binding.includeLocationNameCard
        animateShow(includeLocationNameCard.locationNameCard)
        includeLocationNameCard.name.requestFocus()
        showSoftKeyboard(includeLocationNameCard.name)
        disableMap()
    }

    /**
     * Reverses displayNewLocationNameCard and also stops the name validation subscription.
     */
    private fun hideNewLocationNameCard() {
        enableMap()
        siteNameValidationDisposable?.dispose()
        val includeLocationNameCard = binding.includeLocationNameCard
        hideSoftKeyboard(includeLocationNameCard.name)
        includeLocationNameCard.name.clearFocus()
        animateHide(includeLocationNameCard.locationNameCard)
    }

    private fun renderSaveError(state: SaveSightingState.Error) {
        renderError(state.error)
    }

    private fun renderChooseLocationError(state: ChooseSightingLocationState.Error) {
        renderError(state.error)
    }

    /**
     * Only the two known exception types get specific messages; any other Throwable shows the
     * generic error.
     */
    private fun renderError(error: Throwable) {
        val errorMessage = when (error) {
            is SubmitSightingException -> R.string.error_submitting_checklist
            is PersonalLocationDownloadException -> R.string.error_loading_personal_locations
            else -> R.string.generic_error
        }
        displayErrorSnackbar(getString(errorMessage))
    }

    /**
     * The snackbar stays until acted on; the Dismiss action has an empty body because tapping a
     * snackbar action already closes it.
     */
    private fun displayErrorSnackbar(text: String) {
        Snackbar.make(binding.root, text, Snackbar.LENGTH_INDEFINITE).setAction(R.string.dismiss) {
        }.show()
    }

    /**
     * The state argument is unused, which lets cancelSaveConfirmation pass null. The title is
     * looked up again because the confirmation panel replaced it.
     */
    private fun renderLocationChangeRequested(state: SaveSightingState.LocationChangeRequested?) {
        setMapTitle()
        hideSaveConfirmationPanel()
        hideNewLocationNameCard()
        displayLocationsCards(true)
    }

    private fun renderDateChangeRequested(state: SaveSightingState.DateChangeRequested) {
        displayDatePicker(state.summary, selectedDate = state.summary.date)
    }

    /**
     * The chosen date goes back to the save view model as UpdateSightingDate rather than being
     * applied here.
     */
    private fun displayDatePicker(summary: SightingSummary, selectedDate: Date) {
        val datePicker = DatePickerUtil.createDatePicker(selectedDate) {
            updateSightingDate(summary, date = it)
        }

        datePicker.show(childFragmentManager, "datePicker")
    }

    private fun renderSubmitted(state: SaveSightingState.Submitted) {
        navigate(SightingMapFragmentDirections.submissionSuccess(state.confirmation))
    }

    /**
     * The checks run in order: an unnamed site asks for a name first, then a future date opens the
     * picker set one year before the summary's date in UTC, and only then is the confirmation
     * shown.
     */
    private fun renderConfirmationRequired(state: SaveSightingState.ConfirmationRequired) {
        val summary = state.summary

        when {
            summary.site.requiresName -> renderNewLocationNameRequired(state)
            summary.isFutureDate() -> displayDatePicker(state.summary, selectedDate = add(state.summary.date, Calendar.YEAR, -1))
            else -> renderSaveConfirmation(state)
        }
    }

    /**
     * The click handlers capture this state's summary, so Save, Change location and Change date
     * all act on the summary that was rendered.
     */
    private fun renderSaveConfirmation(state: SaveSightingState.ConfirmationRequired) {
        binding.apply {

            // data binding variable id of the sighting summary
            setVariable(BR.sightingSummary, state.summary)

            Timber.v("renderSaveConfirmation(): ${state.summary}")

            Timber.v("renderSaveConfirmation(): ${appTrackingViewModel.referringScreen}")

            includeSaveCard.apply {
                btnSave.setOnClickListener {
                    saveSightingViewModel.dispatch(Submit(state.summary))
                }
                changeLocation.setOnClickListener { requestLocationChange(state) }
                changeDate.setOnClickListener { requestDateChange(state) }
            }

            // Pushes sightingSummary into the bound views before the panel becomes visible.
            binding.executePendingBindings()

            displaySaveConfirmationPanel(state)
        }
    }

    private fun requestLocationChange(state: SaveSightingState.ConfirmationRequired) {
        saveSightingViewModel.dispatch(ChangeLocation(state.summary))
    }

    private fun requestDateChange(state: SaveSightingState.ConfirmationRequired) {
        saveSightingViewModel.dispatch(ChangeDate(state.summary))
    }

    private fun displayBirdBubble(summary: SightingSummary) {
        Glide.with(requireContext()).load(summary.photoUri).into(binding.bubbleView.getImage())
        fadeIn(binding.bubble)
    }

    private fun hideBirdBubble() {
        fadeOut(binding.bubble)
    }

    /**
     * The title set here is also what trackCancellation compares against. Markers are hidden and
     * the bird bubble is shown only when the camera animation finishes; if the animation is
     * cancelled, neither happens.
     */
    private fun displaySaveConfirmationPanel(state: SaveSightingState.ConfirmationRequired) {

        binding.screenTitle.text = getString(SCREEN_TITLE_CONFIRM)

        map?.apply {

            moveTo(state.summary.site, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    toggleMarkersVisibility(false)
                    displayBirdBubble(state.summary)
                }

                override fun onCancel() {
                }
            })
        }

        hideNewLocationNameCard()
        hideLocationsCards(true)

        binding.includeSaveCard.apply {

            scientificName.visibility = if (isShowScientificName()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            confirmationPanel.visibility = View.VISIBLE

            disableMap()
        }
    }

    private fun hideMyCurrentLocationFab() {
        binding.fabMyLocation.visibility = View.GONE
    }

    private fun displayMyCurrentLocationFab() {
        binding.fabMyLocation.visibility = View.VISIBLE
    }

    /**
     * Undoes displaySaveConfirmationPanel: markers reappear, the bubble fades out, and the map
     * becomes usable again.
     */
    private fun hideSaveConfirmationPanel() {
        toggleMarkersVisibility(true)
        hideBirdBubble()
        animateHide(binding.includeSaveCard.confirmationPanel)
        enableMap()
    }

    private fun toggleMarkersVisibility(isVisible: Boolean) {
        personalLocationMarkers.forEach {
            it.isVisible = isVisible
        }
        selectedSiteMarker?.isVisible = isVisible
    }

    private fun isSaveConfirmationPanelVisible(): Boolean = binding.includeSaveCard.confirmationPanel.isVisible

    /**
     * Progress is shown for the loading phases, with a message for each group: initial location,
     * personal locations, or site selection. Every other state hides the overlay before it is
     * routed to its renderer.
     */
    private fun renderChooseLocationState(state: ChooseSightingLocationState) {

        Timber.v("renderChooseLocationState(): $state")

        var loading = false

        if (state is Idle || state is LoadingInitialLocation || state is InitialLocationAvailable) {
            loading = true
            setProgressMessage(R.string.loading_sighting_location)
        }
        else if (state is LoadingPersonalLocations || state is MergedInitialLocation) {
            loading = true
            setProgressMessage(R.string.loading_personal_locations)
        }
        else if (state is SelectingSite) {
            loading = true
            setProgressMessage(R.string.please_wait)
        }

        setLoading(loading)

        when (state) {
            is InitialLocationAvailable -> renderInitialLocationAvailable(state.site)
            is PersonalLocationsAvailable -> renderPersonalLocationsAvailable(state)
            is MergedInitialLocation -> setInitialSite(state.site)
            is SiteSelected -> renderSiteSelected(state)
            is SearchResultsAvailable -> renderSearchResultsAvailable(state)
            is SearchResultSiteSelected -> renderSearchResultSiteSelected(state)
            is MyCurrentLocationNotAvailable -> renderMyCurrentLocationNotAvailable()
            is ChooseSightingLocationState.Error -> renderChooseLocationError(state)
            else -> Unit
        }
    }

    private fun renderMyCurrentLocationNotAvailable() {
        Toast.makeText(requireContext(), R.string.current_location_not_available, Toast.LENGTH_LONG).show()
    }

    /**
     * Only moves the camera; selecting the site itself is left to the SiteSelected state that may
     * follow.
     */
    private fun renderSearchResultSiteSelected(state: SearchResultSiteSelected) {
        Timber.v("renderSearchResultSiteSelected(): ${state.site.displayName}")
        removeFocusFromSearchView()
        map?.moveTo(state.site)
    }

    private fun renderInitialLocationAvailable(initialLocation: SightingLocation) {
        setupMapFragment(initialLocation)
    }

    /**
     * Builds a fresh map fragment centred on the initial site at DEFAULT_ZOOM_LEVEL. The map must
     * be stored before setSelectedSite adds its marker, and personal locations are requested only
     * after that, so their markers find a map to land on.
     */
    @SuppressLint("MissingPermission")
    private fun setupMapFragment(initialLocation: SightingLocation) {

        mapFragment =
            SupportMapFragment.newInstance(mapOptions.camera(CameraPosition.Builder().target(initialLocation.coordinates).zoom(DEFAULT_ZOOM_LEVEL).build()))

        childFragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit()

        mapFragment.getMapAsync { map ->
            this.map = map
            configMap()

            setSelectedSite(initialLocation)

            if (shouldMoveMap(initialLocation)) {
                this.map?.moveTo(initialLocation)
            }

            chooseLocationViewModel.dispatch(LoadPersonalLocations(initialLocation))
        }
    }

    /**
     * The cards are filled and the markers added from the same list, then the strip is shown
     * without animation.
     */
    private fun renderPersonalLocationsAvailable(state: PersonalLocationsAvailable) {
        val personalLocations = state.personalLocations
        fillCards(personalLocations)
        map?.addPersonalLocationMarkers(personalLocations)
        displayLocationsCards()
    }

    /**
     * setLoading leaves the loading field equal to isReverseGeocodinInProgress, which the branch
     * below tests. While geocoding runs, only the progress message changes. A non-personal site
     * then gets a new-location card, and a personal one scrolls the strip to its card.
     */
    private fun renderSiteSelected(state: SiteSelected) {

        Timber.v("renderSiteSelected(): ${state.site.displayName}")

        removeFocusFromSearchView()

        val site = state.site

        setSelectedSite(site)

        if (shouldMoveMap(site)) {
            map?.moveTo(site)
        }

        setLoading(state.isReverseGeocodinInProgress)

        if (loading) {
            setProgressMessage(R.string.reverse_geocoding_in_progress)
        } else if (!site.isPersonalLocation) {
            renderSelectedSiteAsNewLocationCard(site)
        } else {
            syncCardsWithSelectedLocation(site)
            displayLocationsCards()
        }
    }

    /**
     * Does nothing when the first visible card already shows this site. Otherwise the personal
     * locations are sorted relative to the site on the computation scheduler. If sorting fails,
     * the current list is kept and the new card is still added, synced and shown.
     */
    private fun renderSelectedSiteAsNewLocationCard(site: SightingLocation) {

        Timber.v("renderSelectedSiteAsNewLocation(): $site")

        if (isCurrentCard(site).not()) {

            hideLocationsCards(true)

            disposables.add(chooseLocationViewModel.sortPersonalLocations(site, locationsAdapter.locations).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { sortedLocations, throwable ->
                    throwable?.let { Timber.e(throwable) }
                    sortedLocations?.let { fillCards(it) }
                    addOrReplaceNewLocationCard(site)
                    syncCardsWithSelectedLocation(site)
                    displayLocationsCards(true)
                })
        }

    }

    /**
     * Uses the first visible position, which with the pager snap is the card currently shown.
     */
    private fun isCurrentCard(site: SightingLocation): Boolean = locationsAdapter.getItem(binding.cards.getFirstVisibleItemPosition()) == site

    /**
     * At most one card in the list is a non-personal location: if one exists it is replaced in
     * place, otherwise the new card is inserted at index 0.
     */
    private fun addOrReplaceNewLocationCard(newSite: SightingLocation) {
        Timber.v("addOrReplaceNewLocationCard(): $newSite")

        // Check if a card for the new location has already been added to the list.
        val newLocationIndex = locationsAdapter.locations.indexOfFirst { it.isPersonalLocation.not() }

        if (newLocationIndex > -1) {
            Timber.v("addOrReplaceNewLocationCard(): new location card already exists")
            locationsAdapter.locations[newLocationIndex] = newSite
            locationsAdapter.notifyItemChanged(newLocationIndex)
        } else {
            Timber.v("syncNewLocationCard(): adding a new card")
            locationsAdapter.locations.add(0, newSite)
            locationsAdapter.notifyItemInserted(0)
        }
    }

    private fun cancelSaveConfirmation() {
        renderLocationChangeRequested(null)
    }

    /**
     * The current title decides the screen name, so a cancel while the confirmation title is shown
     * is tracked as "confirm".
     */
    private fun trackCancellation() {
        val screenName = if (binding.screenTitle.text == getString(SCREEN_TITLE_CONFIRM)) {
            TRACKING_SCREEN_NAME_CONFIRM
        } else {
            TRACKING_SCREEN_NAME_CHOOSE_LOCATION
        }
        AppTracking.onSaveSightingCancel(requireContext(), screenName)
    }

    /**
     * The my-location button is shown and hidden together with the card strip.
     */
    private fun displayLocationsCards(animate: Boolean = false) {
        if (animate) {
            animateShow(binding.cards)
        } else {
            binding.cards.visibility = View.VISIBLE
        }
        displayMyCurrentLocationFab()
    }

    private fun hideLocationsCards(animate: Boolean = false) {
        if (animate) {
            animateHide(binding.cards)
        } else {
            binding.cards.visibility = View.GONE
        }
        hideMyCurrentLocationFab()
    }

    /**
     * The camera moves only when the site lies outside the visible region or its marker would sit
     * under the header, the cards or the search bar.
     */
    private fun shouldMoveMap(site: SightingLocation): Boolean = isNotVisibleOnMap(site) || isMarkerHiddenByUi(site)

    /**
     * Marker size in pixels taken from the drawable's intrinsic size; both values stay 0 if the
     * drawable cannot be loaded.
     */
    private var markerBitmapWidth = 0

    private var markerBitmapHeight = 0

    /**
     * Compares against the cards' top edge, so a marker touching that edge already counts as
     * hidden.
     */
    private fun isHiddenByCards(rect: Rect): Boolean = rect.bottom >= binding.cards.top

    /**
     * A marker whose top reaches the search view's bottom edge or higher counts as hidden.
     */
    private fun isHiddenBySearch(rect: Rect): Boolean = rect.top <= binding.search.bottom

    /**
     * Returns true when the rect is not fully inside the map view's bounds. It also returns true
     * when the map fragment has no view, because the flag starts as true.
     */
    private fun isOutsideMapView(rect: Rect): Boolean {

        var insideMapArea = true

        mapFragment.view?.let {
            insideMapArea = getBounds(it).contains(rect).not()
        }

        return insideMapArea
    }

    private fun getBounds(view: View): Rect = Rect(view.left, view.top, view.right, view.bottom)

    /**
     * Centres the rect horizontally on the point and extends it upward from it. With width 40 and
     * height 60 at (100, 300), it spans left 80, top 240, right 120, bottom 300. Odd widths lose a
     * pixel to integer division, so width 49 gives 24 on each side.
     */
    private fun markerRect(point: Point, markerWidth: Int, markerHeight: Int): Rect = Rect(
        point.x - markerWidth / 2, // left

        point.y - markerHeight,  // top

        point.x + markerWidth / 2, // right

        point.y // bottom : the standard google maps marker pin anchor is the bottom point
    )

    /**
     * With no map or projection the elvis operator yields false, so the site counts as not visible
     * and shouldMoveMap returns true.
     */
    private fun isNotVisibleOnMap(site: SightingLocation): Boolean = (map?.projection?.visibleRegion?.latLngBounds?.contains(site.coordinates) ?: false).not()

    /**
     * Projects the site to screen pixels relative to the map view and shifts y by the map
     * container's top so it can be compared with the cards and search bounds. Without a map or
     * projection the result is false.
     */
    private fun isMarkerHiddenByUi(site: SightingLocation): Boolean {

        var hiddenByUi = false

        val projection = map?.projection

        val point = if (map != null && projection != null) projection.toScreenLocation(site.coordinates) else null

        point?.apply {
            y += binding.mapContainer.top // add the header's height to it
        }

        Timber.v("isMarkerHiddenByUi(): $point")

        point?.apply {
            // With a 48 by 48 marker bitmap at point (200, 156) this gives left 176, top 108,
            // right 224, bottom 156. If the drawable could not be loaded, both sizes stay 0 and
            // the rect is just the anchor point.
            val markerRect: Rect = markerRect(point, markerBitmapWidth, markerBitmapHeight)
            hiddenByUi = isOutsideMapView(markerRect) || isHiddenByCards(markerRect) || isHiddenBySearch(markerRect)
        }

        return hiddenByUi
    }

    /**
     * Replaces the whole result list before the cursor is rebuilt, keeping list order and cursor
     * rows aligned.
     */
    private fun renderSearchResultsAvailable(state: SearchResultsAvailable) {
        searchResults.clear()
        searchResults.addAll(state.results)
        updateSearchSuggestions()
    }

    private fun syncCardsWithSelectedLocation(site: SightingLocation) {
        val position = locationsAdapter.getItemPosition(site)
        Timber.v("syncCardsWithSelectedLocation(): $position")
        binding.cards.scrollToPosition(position)
    }

    private fun fillCards(personalLocs: List<SightingLocation>) {
        Timber.v("fillCards()")
        locationsAdapter.locations.clear()
        locationsAdapter.locations.addAll(personalLocs)
        locationsAdapter.notifyDataSetChanged()
    }

    /**
     * The horizontal layout and PagerSnapHelper let the strip settle on one card at a time. When
     * scrolling comes to rest, the first visible card is selected, which dispatches
     * SelectLocation.
     */
    private fun configCardsRecyclerView() {
        binding.cards.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

            locationsAdapter.listener = this@SightingMapFragment

            val snapHelper: SnapHelper = PagerSnapHelper()
            adapter = locationsAdapter
            snapHelper.attachToRecyclerView(this)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onActiveCardChanged(recyclerView.getFirstVisibleItemPosition())
                    }
                }
            })
        }
    }

    /**
     * A null item selects nothing, so an empty strip or a position with no card is ignored.
     */
    private fun onActiveCardChanged(position: Int) {
        Timber.v("onActiveCardChanged(): $position")
        locationsAdapter.getItem(position)?.let {
            selectLocation(it)
        }
    }

    private fun RecyclerView.getFirstVisibleItemPosition(): Int {
        val layoutManager = layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition()
    }

    /**
     * Only the selected-marker drawable is measured, and that size is used for every marker in
     * isMarkerHiddenByUi.
     */
    private fun setMarkerBitmapDimensions() {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_marker_fill_48)
        drawable?.let {
            markerBitmapWidth = it.intrinsicWidth
            markerBitmapHeight = it.intrinsicHeight
        }
    }

    /**
     * Suggestions must be configured before the query stream is subscribed, because results are
     * shown through that adapter.
     */
    private fun configSearch() {
        configSearchSuggestions()
        binding.search.setIconifiedByDefault(false)
        subscribeSearchView()
        observeSearchFocus()
    }

    /**
     * Focusing the search field hides the card strip so the suggestions list has room; losing
     * focus brings the strip back.
     */
    private fun observeSearchFocus() {
        binding.search.apply {
            setOnQueryTextFocusChangeListener { _, isFocused ->
                Timber.v("observeSearchFocus(): $isFocused")
                when {
                    isFocused -> hideLocationsCards(true)
                    !isFocused -> displayLocationsCards(true)
                }
            }
        }
    }

    /**
     * A threshold of 1 lets suggestions drop down after a single character. The adapter starts
     * with no cursor and maps SUGGEST_COLUMN_TEXT_1 into text1 of each row. A click is consumed
     * here, while returning false for select leaves keyboard selection to the default handling.
     */
    private fun configSearchSuggestions() {
        val searchView = binding.search

        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))

        val autoCompleteTextView: AutoCompleteTextView = searchView.findViewById(R.id.search_src_text)
        autoCompleteTextView.threshold = 1

        searchView.suggestionsAdapter = SimpleCursorAdapter(
            requireContext(),
            R.layout.custom_simple_list_item_1,
            null,
            arrayOf(SearchManager.SUGGEST_COLUMN_TEXT_1),
            intArrayOf(android.R.id.text1),
            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )

        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionClick(position: Int): Boolean {
                handleSearchSuggestionClick(position)
                return true
            }

            override fun onSuggestionSelect(position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * Relies on the position matching searchResults, which holds because both are filled in the
     * same order.
     */
    private fun handleSearchSuggestionClick(position: Int) {
        val result = searchResults[position]
        Timber.v("handleSearchSuggestionClick(): clicked on suggestion $result")
        chooseLocationViewModel.dispatch(SelectSearchResultLocation(result.site))
    }

    /**
     * Each row's _ID is its index in searchResults, and changeCursor swaps in the new rows in
     * place of the previous cursor.
     */
    private fun updateSearchSuggestions() {
        Timber.v("updateSearchSuggestions(): $searchResults")
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
        searchResults.forEachIndexed { i, result ->
            cursor.addRow(arrayOf(i, result.site.displayName))
        }
        binding.search.suggestionsAdapter.changeCursor(cursor)
    }

    /**
     * Waits for 300 ms of quiet after each change. The keyboard is hidden on the main thread for
     * submitted queries, and the search action is then dispatched from the io scheduler. Errors
     * are only logged and end the stream.
     */
    private fun subscribeSearchView() {
        disposables.add(RxSearchObservable.fromView(binding.search).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.second) { // it = Pair(query, isSubmit)
                    // Buttons on the keyboard were pressed.
                    hideSoftKeyboard(binding.search)
                }
            }
            .map { it.first }
            .observeOn(Schedulers.io())
            .doOnNext {
                searchLocation(it)
            }
            .subscribe({
                Timber.v("subscribeSearchView(): $it")
            }, {
                Timber.e(it)
            }))
    }

    internal fun searchLocation(query: String) {
        Timber.v("searchLocation(): $query")
        chooseLocationViewModel.dispatch(Search(query))
    }

    private fun selectLocation(site: SightingLocation) {
        Timber.v("selectLocation(): $site")
        chooseLocationViewModel.dispatch(SelectLocation(site))
    }

    private fun configAppearance() {
        binding.iconClose.setOnClickListener {
            // Pressed the 'Cancel/Close' button.
            dismiss()
        }
    }

    /**
     * Both listeners route to this fragment. The hint is shown only once the map has finished
     * loading and is hidden again by a long press or a card's use button.
     */
    private fun configMap() {
        map?.apply {
            setOnMarkerClickListener(this@SightingMapFragment)
            setOnMapLongClickListener(this@SightingMapFragment)

            @Suppress("MissingPermission")
            isMyLocationEnabled = false // disable view > "StandardLocationButton", we have a custom one.

            uiSettings.apply {
                isMyLocationEnabled = false
            }

            setOnMapLoadedCallback { binding.chooseLocationHint.visibility = View.VISIBLE }
        }
    }

    /**
     * The cast works because every marker is added through addSightingLocationMarker, which tags
     * it with its site. Returning true consumes the tap, so the map's default info window and
     * camera move do not run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val site = marker.tag as SightingLocation
        selectLocation(site)
        return true
    }
    
    /**
     * Builds an unnamed location at the pressed point, which later renders as a new-location card.
     */
    override fun onMapLongClick(coords: LatLng) {
        Timber.v("onMapLongClick(): $coords")
        binding.chooseLocationHint.visibility = View.GONE
        selectLocation(SightingLocation(coordinates = coords, displayName = ""))
    }

    /**
     * Moving focus to the root layout ensures the search view really loses focus and so triggers
     * its focus listener.
     */
    private fun removeFocusFromSearchView() {
        binding.search.clearFocus()
        binding.rootLayout.requestFocus()
    }

    override fun onUseLocationClick(site: SightingLocation) {
        Timber.v("onUseLocationClick(): $site")
        binding.chooseLocationHint.visibility = View.GONE
        prepareToSave(site)
    }

    /**
     * isExpertBird is true only when the shared referringScreen equals "life_list_suggestion".
     */
    private fun prepareToSave(site: SightingLocation) {
        val isExpertBird = appTrackingViewModel.referringScreen == "life_list_suggestion"
        saveSightingViewModel.dispatch(PrepareToSubmit(site, args.speciesCode, isExpertBird))
    }

    /**
     * Records the cancellation before finishing, which ends the whole hosting activity rather than
     * just this fragment.
     */
    private fun dismiss() {
        Timber.v("dismiss()")
        trackCancellation()
        requireActivity().finish()
    }

    /**
     * Shows the overlay that blocks map interaction and hides search while a card or panel is
     * open; enableMap reverses both.
     */
    private fun disableMap() {
        Timber.v("disableMap()")
        binding.apply {
            disableMap.visibility = View.VISIBLE
            search.visibility = View.GONE
        }
    }

    private fun enableMap() {
        Timber.v("enableMap()")
        binding.apply {
            disableMap.visibility = View.GONE
            search.visibility = View.VISIBLE
        }
    }

    /**
     * The five types use three distinct drawable and tint pairs, matching NUMBER_OF_MARKER_TYPES
     * given to MyBitmapCache. No type sets a tint.
     */
    sealed class MarkerType(@DrawableRes val drawable: Int, @ColorRes val tintRes: Int? = null) {
        object NewPersonalLocation : MarkerType(drawable = R.drawable.map_marker)
        object PersonalLocation : MarkerType(drawable = R.drawable.lichen_ic_marker_fill)
        object SelectedPersonalLocation : MarkerType(SELECTED_LOCATION_MARKER_DRAWABLE)
        object Hotspot : MarkerType(drawable = R.drawable.lichen_ic_marker_fill)
        object SelectedHotspot : MarkerType(drawable = SELECTED_LOCATION_MARKER_DRAWABLE)
    }

    /**
     * If the cache yields no bitmap, the options carry no icon, so the map's default marker is
     * used.
     */
    private fun createMarkerOptions(site: SightingLocation, isSelectedLocation: Boolean = false): MarkerOptions {

        val markerOptions = MarkerOptions().position(site.coordinates).title(site.displayName)

        val markerType: MarkerType = site.getMarkerType(isSelectedLocation)
        val bitmap: Bitmap? = bitmapCache.getBitmap(markerType.drawable, markerType.tintRes)
        bitmap?.let {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
        }

        return markerOptions
    }

    /**
     * Hotspot is checked first, so a site that is both a hotspot and personal gets a hotspot
     * marker; anything neither gets the new-location marker.
     */
    private fun SightingLocation.getMarkerType(isSelectedLocation: Boolean = false): MarkerType = when {
        isHotspot -> if (isSelectedLocation) MarkerType.SelectedHotspot else MarkerType.Hotspot
        isPersonalLocation -> if (isSelectedLocation) MarkerType.SelectedPersonalLocation else MarkerType.PersonalLocation
        else -> MarkerType.NewPersonalLocation
    }

    /**
     * Keeps the current zoom and animates only the centre; callback, when given, hears whether the
     * animation finished or was cancelled.
     */
    private fun GoogleMap.moveTo(site: SightingLocation, callback: GoogleMap.CancelableCallback? = null) {
        animateCamera(
            CameraUpdateFactory.newLatLngZoom(site.coordinates, cameraPosition.zoom),
            callback
        )
    }

    /**
     * The list is reset before adding, so toggleMarkersVisibility only reaches the latest batch.
     */
    private fun GoogleMap.addPersonalLocationMarkers(personalLocations: List<SightingLocation>) {
        personalLocationMarkers.clear()
        personalLocations.forEach { site ->
            addSightingLocationMarker(site)?.apply {
                personalLocationMarkers.add(this)
            }
        }
    }

    /**
     * The site is stored as the tag so onMarkerClick can recover it; the result is null if the map
     * adds no marker.
     */
    private fun GoogleMap.addSightingLocationMarker(site: SightingLocation, isSelectedLocation: Boolean = false): Marker? = addMarker(
        createMarkerOptions(
            site,
            isSelectedLocation = isSelectedLocation
        )
    )?.apply {
        tag = site
    }

    private fun hideSoftKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it.
     */
    private fun showSoftKeyboard(view: View) {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Subscriptions are stopped before the binding is cleared, because their callbacks write to
     * views.
     */
    override fun onDestroyView() {
        botdDisposable?.dispose()
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Returns false whenever services are unavailable, so setup is skipped. A resolvable problem
     * shows the resolution dialog, and an unresolvable one finishes the activity.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(requireContext())
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(requireActivity(), result, PLAY_SERVICES_RESOLUTION_REQUEST)?.show()
            } else {
                Timber.w("checkPlayServices(): device not supported")
                dismiss()
            }
            return false
        }
        return true
    }

    /**
     * Uses a UTC calendar, so a date shifted by -1 in Calendar.YEAR keeps the same day and month
     * in UTC one year earlier.
     */
    private fun add(date: Date, field: Int, amount: Int): Date {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = date
            add(field, amount)
        }
        return calendar.time
    }

    interface SubmissionSuccessListener {
        fun onSubmissionSuccess(confirmation: SaveConfirmation)
    }

    companion object {

        /**
         * Passed to MyBitmapCache; equals the number of distinct drawable and tint pairs among the
         * MarkerType objects.
         */
        private const val NUMBER_OF_MARKER_TYPES = 3

        /**
         * Zoom used only for the map's starting camera; later moves keep whatever zoom the user
         * has.
         */
        private const val DEFAULT_ZOOM_LEVEL = 15.0F

        /**
         * Request code handed to the Play services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 100

        /**
         * Also measured by setMarkerBitmapDimensions to size markers when checking whether one is
         * hidden.
         */
        @DrawableRes
        private val SELECTED_LOCATION_MARKER_DRAWABLE = R.drawable.ic_marker_fill_48

        @StringRes
        private val SCREEN_TITLE_CHOOSE_LOCATION = R.string.choose_location

        @StringRes
        private val SCREEN_TITLE_CONFIRM = R.string.confirm_your_sighting

        @StringRes
        private val SCREEN_TITLE_CHOOSE_LOCATION_BOTD = R.string.where_did_you_find_it

        /**
         * Screen names passed to AppTracking on cancel, chosen by trackCancellation from the
         * current title.
         */
        private const val TRACKING_SCREEN_NAME_CHOOSE_LOCATION = "choose_location"
        private const val TRACKING_SCREEN_NAME_CONFIRM = "confirm"
    }

}
