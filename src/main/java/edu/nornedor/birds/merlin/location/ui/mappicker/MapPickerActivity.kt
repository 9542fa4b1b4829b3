/*
 * Lets the user pick a location by panning a Google map, searching by text or jumping to their own
 * position, and returns the choice as an Address. The map loads asynchronously: onCreate seeds the
 * selection from the intent, and onMapReady then stores the map, moves the camera, checks the
 * permission and starts the search stream. Whenever the camera stops, its center goes to
 * MapPickerViewModel, whose selectedLocation LiveData feeds back into the selectedLocation
 * property, and that property enables or disables the Next button. The isMyLocationRequested flag
 * is shared by the my-location button, the permission launcher and both observers, and decides
 * whether a new location moves the camera.
 */
package edu.nornedor.birds.merlin.location.ui.mappicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.location.Address
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.databinding.ActivityMapsBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.hasLocationPermission
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.RxSearchObservable
import edu.nornedor.birds.lichen.R
import edu.nornedor.birds.merlin.location.ui.GrantLocationPermissionDialogHelper
import edu.nornedor.birds.merlin.location.ui.LocationSearchResultsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * An activity for choosing a location from a map. Accepts optional initial location as a [LatLng] object, which might
 * be passed as an intent extra, under [EXTRA_INITIAL_LOCATION] key.
 *
 * When initial location is given, if [EXTRA_ZOOM_TO_INITIAL_LOCATION] is `true`, then the map is moved to the
 * initial location at [DEFAULT_ZOOM].
 *
 * If the [EXTRA_ZOOM_TO_INITIAL_LOCATION] is `false` (default, especially when the value is not given),
 * then the map is moved to the initial location at [PAN_ZOOM].
 *
 * The chosen location is returned as an [Address] under [EXTRA_SELECTED_LOCATION] key.
 */
@Suppress("TooManyFunctions")
class MapPickerActivity : AppCompatActivity(), OnMapReadyCallback {

  private lateinit var binding: ActivityMapsBinding

  /**
   * Assigned only in onMapReady, so camera helpers such as moveTo and panTo must not run before
   * the map is ready.
   */
  private lateinit var map: GoogleMap

  private val mapPickerViewModel: MapPickerViewModel by viewModel()

  private var searchDisposable: Disposable? = null

  /**
   * Set when the user asks for their own position, or set to the permission result;
   * selectedLocationObserver resets it after one use.
   */
  private var isMyLocationRequested: Boolean = false
  private val myLocationPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      Timber.i("myLocationPermissionLauncher => $isGranted")
      isMyLocationRequested = isGranted
      onLocationPermissionResult(isGranted)
    }

  /**
   * The delegate runs on every assignment, so Next is enabled exactly when the newest value is
   * non-null, even if that value is unchanged.
   */
  private var selectedLocation: Address? by Delegates.observable(null) { _, _, address ->
    Timber.v("selectedLocation => $address")
    binding.btnNext.next.isEnabled = address != null
  }

  /**
   * The camera is moved only for a my-location request; for any other update the camera is left
   * where it is.
   */
  private val selectedLocationObserver: Observer<Address> = Observer { address ->
    Timber.v("selectedLocationObserver => $address")
    selectedLocation = address
    if (isMyLocationRequested) {
      moveTo(address.toLatLng())
    }
    isMyLocationRequested = false
  }

  /**
   * A null location shows the disabled icon with the hint tint, which tells the user that their
   * position is unknown.
   */
  private var currentLocation: MerlinLocation? by Delegates.observable(null) { _, _, location ->
    val (iconRes, tint) = if (location == null) {
      R.drawable.lichen_ic_my_location_disabled to getColor(R.color.base_color_icon_hint)
    } else {
      R.drawable.lichen_ic_my_location to getColor(R.color.base_color_icon_weak)
    }
    binding.fabCurrentLocation.apply {
      setImageDrawable(ContextCompat.getDrawable(this@MapPickerActivity, iconRes))
      imageTintList = ColorStateList.valueOf(tint)
    }
  }

  /**
   * Unlike selectedLocationObserver, this observer leaves isMyLocationRequested set, so a later
   * selected location can still move the camera.
   */
  private val currentLocationObserver: Observer<MerlinLocation?> = Observer { items ->
    Timber.v("currentLocationObserver => $items")
    currentLocation = items
    if (isMyLocationRequested && items != null) {
      moveTo(items.toLatLng())
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the space of the progress view, so the layout does not shift.
   */
  private var inProgress: Boolean by Delegates.observable(false) { _, _, inProgress ->
    binding.progress.visibility = if (inProgress) View.VISIBLE else View.INVISIBLE
  }

  private val searchResultsObserver: Observer<List<Address>> = Observer { items ->
    Timber.v("searchResultsObserver => $items")
    inProgress = false
    onSearchResults(items)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityMapsBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // The initial LatLng is wrapped in an Address, so it can be returned unchanged if the user
    // presses Next without moving the map.
    val initialLocation: Address? = getInitialLocation()?.toAddress()
    selectedLocation = initialLocation

    mapPickerViewModel.selectedLocation.observe(this, selectedLocationObserver)
    mapPickerViewModel.searchResults.observe(this, searchResultsObserver)

    setupSearchResults()
    setupMap()
    setupButtons()
    setupToolbar()
  }

  private fun setupSearchResults() {
    binding.searchResults.apply {
      layoutManager = LinearLayoutManager(
        this@MapPickerActivity, RecyclerView.VERTICAL, false
      )
      addItemDecoration(MaterialDividerItemDecoration(this@MapPickerActivity, RecyclerView.VERTICAL).apply {
        isLastItemDecorated = false
      })
    }
  }

  override fun onMapReady(googleMap: GoogleMap) {
    googleMap.isMyLocationEnabled = false

    googleMap.uiSettings.apply {
      isScrollGesturesEnabled = true
      isZoomGesturesEnabled = true
    }

    // Next stays disabled while the camera moves, until a new selection arrives for the center
    // where the camera stops.
    googleMap.setOnCameraMoveStartedListener { binding.btnNext.next.isEnabled = false }

    // The map field is read here; it is assigned below, before this listener can run.
    googleMap.setOnCameraIdleListener {
      val center = map.cameraPosition.target
      mapPickerViewModel.onSelectedLocation(center)
    }

    map = googleMap

    // This must come after the map is assigned, because the camera helpers use the map field.
    moveToInitialLocation()

    // An observer is added each time permission is granted; LiveData accepts the same observer
    // again for the same owner.
    onLocationPermissionResult(hasLocationPermission())

    subscribeSearchView()
  }

  private fun setupMap() {
    (supportFragmentManager.findFragmentById(com.labs.merlinbirdid.app.R.id.map) as SupportMapFragment).run {
      getMapAsync(this@MapPickerActivity)
    }
  }

  private fun setupButtons() {
    binding.btnNext.next.setOnClickListener(::onNextClicked)
    binding.fabCurrentLocation.setOnClickListener(::onMyLocationClicked)
  }

  private fun setupToolbar() {
    val toolbar = binding.toolbar

    // A missing or blank title keeps the toolbar title from the layout.
    intent?.getStringExtra(EXTRA_TITLE)?.run {
      if (isNotBlank()) {
        toolbar.title = this
      }
    }

    toolbar.apply {
      inflateMenu(com.labs.merlinbirdid.app.R.menu.map_picker_menu)
      setNavigationOnClickListener { onCancelRequested() }
      // Every menu item closes the screen; returning true marks the click as handled.
      setOnMenuItemClickListener {
        onCloseRequested()
        true
      }
    }
  }

  private fun onCloseRequested() {
    // RESULT_FIRST_USER lets the caller tell "close" apart from back or cancel, which send
    // RESULT_CANCELED.
    setResult(Activity.RESULT_FIRST_USER)
    finish()
  }

  private fun subscribeSearchView() {
    // Any earlier subscription is disposed first, so search text is never handled twice if this
    // runs again.
    searchDisposable?.dispose()

    // Only text that stays unchanged for 300 ms is searched: typing "owl" quickly gives one search
    // for "owl". After an error the stream emits "" once and then completes, so searching stops
    // for good.
    RxSearchObservable.fromView(binding.search)
      .debounce(300, TimeUnit.MILLISECONDS)
      .map { pair -> pair.first }
      .observeOn(AndroidSchedulers.mainThread())
      .doOnError { e -> Timber.w(e) }
      .onErrorReturnItem("")
      .subscribeBy(
        onNext = { text ->
          inProgress = true
          mapPickerViewModel.search(text)
        }
      ).also { disposable ->
        searchDisposable = disposable
      }
  }

  private fun onSearchResults(addresses: List<Address>) {
    Timber.v("onSearchResults(): $addresses")
    binding.searchResults.apply {
      // A new adapter is built for each result list, and its click callback selects the address.
      adapter = LocationSearchResultsAdapter { onSearchResultSelected(it) }.apply {
        setAddresses(addresses)
      }
      isVisible = addresses.isNotEmpty()
    }
  }

  private fun onSearchResultSelected(address: Address) {
    // Setting the property directly enables Next at once, before the camera arrives.
    selectedLocation = address

    moveTo(address.toLatLng())

    binding.search.apply {
      // Submitting an empty query also passes through the debounced stream, which sets inProgress
      // and searches for "".
      setQuery("", true)
      clearFocus()
    }
  }

  private fun moveToInitialLocation() {
    // Without an initial location the camera stays at the map's own start position.
    selectedLocation?.run {
      // DEFAULT_ZOOM (14) gives a close view of the spot; PAN_ZOOM (3) keeps the camera far out
      // around it.
      if (isZoomToInitialLocation()) {
        moveTo(toLatLng(), animateTo = false)
      } else {
        panTo(toLatLng())
      }
    }
  }

  private fun panTo(latLng: LatLng) {
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, PAN_ZOOM))
  }

  private fun onLocationPermissionResult(isGranted: Boolean) {
    if (isGranted) {
      mapPickerViewModel.onLocationPermissionGranted()
      mapPickerViewModel.currentLocation.observe(this, currentLocationObserver)
    } else {
      onLocationPermissionDenied()
    }
  }

  private fun onLocationPermissionDenied() {
    GrantLocationPermissionDialogHelper.showDialog(this)
    currentLocation = null
  }

  /**
   * If the position is already known, selecting it makes selectedLocationObserver move the camera,
   * because the flag is set. Otherwise the view model is asked again, and currentLocationObserver
   * moves the camera when a location arrives.
   */
  private fun onMyLocationClicked(view: View) {
    if (hasLocationPermission()) {
      isMyLocationRequested = true
      val myLocation = currentLocation
      if (myLocation != null) {
        mapPickerViewModel.onSelectedLocation(myLocation.toLatLng())
      } else {
        mapPickerViewModel.onLocationPermissionGranted()
      }
    } else {
      // Only coarse location is requested; the launcher callback stores the result in
      // isMyLocationRequested.
      myLocationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
    }
  }

  private fun moveTo(latLng: LatLng, animateTo: Boolean = true) {
    Timber.v("moveTo(): $latLng")
    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM)
    if (animateTo) {
      map.animateCamera(cameraUpdate)
    } else {
      map.moveCamera(cameraUpdate)
    }
  }

  private fun onNextClicked(view: View) {
    // With no selection there is no result intent, and the caller gets RESULT_CANCELED.
    val resultIntent = selectedLocation?.let { address ->
      Intent().apply {
        putExtra(EXTRA_SELECTED_LOCATION, address)
      }
    }

    if (resultIntent == null) {
      setResult(Activity.RESULT_CANCELED)
    } else {
      setResult(Activity.RESULT_OK, resultIntent)
    }

    finish()
  }

  private fun isZoomToInitialLocation(): Boolean {
    return intent?.getBooleanExtra(EXTRA_ZOOM_TO_INITIAL_LOCATION, false) ?: false
  }

  private fun getInitialLocation(): LatLng? {
    // The typed overload is used only above API 33; API 33 and lower use the deprecated untyped
    // call.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      intent?.getParcelableExtra(
        EXTRA_INITIAL_LOCATION, LatLng::class.java
      )
    } else {
      @Suppress("DEPRECATION")
      intent?.getParcelableExtra(EXTRA_INITIAL_LOCATION)
    }
  }

  private fun LatLng.toAddress(): Address =
    Address(LanguageManager.getAppLocale()).apply {
      latitude = this@toAddress.latitude
      longitude = this@toAddress.longitude
    }

  private fun Address.toLatLng(): LatLng = LatLng(latitude, longitude)

  override fun onDestroy() {
    // Stops the search stream, so it cannot reach the view model after the activity is gone.
    searchDisposable?.dispose()
    super.onDestroy()
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    onCancelRequested()
  }

  private fun onCancelRequested() {
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  companion object {

    /**
     * Zoom levels for the Google Maps camera; a higher number shows a closer view.
     */
    const val DEFAULT_ZOOM = 14f

    const val PAN_ZOOM = 3f

    const val EXTRA_INITIAL_LOCATION = "initialLocation"

    const val EXTRA_SELECTED_LOCATION = "selectedLocation"

    const val EXTRA_TITLE = "title"

    const val EXTRA_ZOOM_TO_INITIAL_LOCATION = "zoomToInitialLocation"
  }
}
