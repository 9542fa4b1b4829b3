/*
 * Builds the screen state for a searchable list of downloadable region packs by merging four
 * inputs: the pack manifest, a location, the search query and each stored pack's install state.
 * loadPacks joins them with combineLatest and posts every result to uiState. submitLocation and
 * submitQuery push into BehaviorSubjects, which re-run the same pipeline without a new
 * subscription. A sentinel starting location makes the pipeline look up the device location once
 * and write the result back into the subject. On success, packs are filtered by name, tagged as
 * local when their polygon holds the location, and placed first.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.maps.android.PolyUtil
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import edu.nornedor.birds.merlin.packs.data.DownloadPackUiModel
import edu.nornedor.birds.merlin.packs.data.PackListData
import edu.nornedor.birds.merlin.packs.data.PackListUiState
import edu.nornedor.birds.merlin.packs.data.RegionPackState
import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.RegionPackVO
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository
import edu.nornedor.birds.merlin.packs.usecase.GetRegionPackStateUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailableRegionPacksUseCase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class PackListViewModel(
  private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
  private val getAvailablePacksUseCase: GetAvailableRegionPacksUseCase,
  private val getRegionPackStateUseCase: GetRegionPackStateUseCase,
  private val regionPackRepository: RegionPackRepository
) : ViewModel() {

  /**
   * Holds the subscription made by loadPacks so onCleared can dispose it.
   */
  private val disposables = CompositeDisposable()
  private val _uiState = MutableLiveData<PackListUiState>()
  val uiState: LiveData<PackListUiState> = _uiState

  /**
   * The EMPTY_LOCATION default makes the first location emission start a device lookup instead of
   * waiting for submitLocation.
   */
  private val locationSubject = BehaviorSubject.createDefault(EMPTY_LOCATION)
  /**
   * Starts as an empty query, which every name contains, so no pack is filtered out at first.
   */
  private val querySubject = BehaviorSubject.createDefault("")
  /**
   * The manifest Observable instance is kept so later loadPacks calls reuse it instead of building
   * another.
   */
  private var cachedPackManifest: Observable<GetAvailableRegionPacksUseCase.Response>? = null

  private var locationPermissionGranted = false

  fun initializePacks() {
    Timber.v("initializePacks()")
    loadPacks()
  }

  /**
   * Returns the last submitted query, or an empty string if the subject holds no value.
   */
  val cachedQuery: String
    get() = querySubject.value ?: ""

  /**
   * Replaces the location, and switchMap drops any lookup still running from the previous value.
   */
  fun submitLocation(location: MerlinLocation) {
    Timber.v("submitLocation() location: ${location.name}")
    locationSubject.onNext(location)
  }

  fun submitQuery(query: String) {
    Timber.v("submitQuery() query: $query")
    querySubject.onNext(query)
  }

  /**
   * Records the location permission state reported by the UI.
   * @param isGranted Specifies whether or not the location permission is or was granted
   */
  fun updateLocationPermission(isGranted: Boolean) {
    locationPermissionGranted = isGranted
  }

  private fun loadPacks() {
    val cachedQuery = querySubject.value
    val cachedLocation = locationSubject.value
    Timber.v("loadPacks() cached query: $cachedQuery , cached location: $cachedLocation")

    val packManifest = cachedPackManifest ?: getAvailablePacksUseCase
      .getAvailablePacks()
      .subscribeOn(Schedulers.io())
      .also { cachedPackManifest = it }

    // If we don't have a pre-set location, then check for current location.
    val locationStream = locationSubject
      .switchMap { currentLocation ->
        if (currentLocation == EMPTY_LOCATION) {
          // An empty lookup result becomes UNAVAILABLE_LOCATION. The value is written back into
          // locationSubject, so it re-enters switchMap as a concrete location and later calls skip
          // the lookup.
          getCurrentLocationUseCase.getCurrentLocation()
            .switchIfEmpty(Single.just(UNAVAILABLE_LOCATION))
            .toObservable()
            .doOnNext { location -> locationSubject.onNext(location) }
        } else {
          Observable.just(currentLocation)
        }
      }
      .subscribeOn(Schedulers.io())

    val packsStream = regionPackRepository.getAll().toObservable()
    val packStatesStream = packsStream.flatMap { packs ->
      if (packs.isEmpty()) {
        // Needed because combineLatest over an empty list completes without emitting, which would
        // keep the outer combineLatest from ever emitting.
        Observable.just(emptyMap())
      } else {
        // Each stream tags its state with the pack id. It drops consecutive states that
        // compareRegionPackStates treats as equal, so repeated equal states do not rebuild the
        // list.
        val stateStreams: List<Observable<Pair<String, RegionPackState>>> = packs.map { pack ->
          getRegionPackStateUseCase.getState(pack.packId)
            .distinctUntilChanged { packState1, packState2 ->
              RegionPackUtil.compareRegionPackStates(packState1, packState2)
            }
            .map { packState -> pack.packId to packState }
        }
        // Emits only after every pack's state stream has emitted at least once. The combined
        // values come as an untyped array, so each one is cast back to a Pair.
        Observable.combineLatest(stateStreams) { arr ->
          arr.toList().associate { pair ->
            (pair as Pair<String, RegionPackState>).first to pair.second
          }
        }
      }
    }

    // Emits once all four inputs have a value, and again on any change. startWith shows loading
    // with the previous data until then.
    val combinedStream = Observable
      .combineLatest(packManifest, locationStream, querySubject, packStatesStream) {
          response, location, query, stateMap ->

        when (response) {
          is GetAvailableRegionPacksUseCase.Response.Failure ->
            PackListUiState(
              data = _uiState.value?.data,
              isLoading = false,
              error = response.error
            )
          // Keeps the last data, as Failure does, so the list is not blanked while reloading.
          GetAvailableRegionPacksUseCase.Response.Loading -> {
            Timber.d("GetAvailableRegionPacksUseCase.Response.Loading")
            PackListUiState(
              data = _uiState.value?.data,
              isLoading = true,
              error = null
            )
          }
          is GetAvailableRegionPacksUseCase.Response.Success ->
            PackListUiState(
              data = mapSuccessResponse(response, location, query, stateMap),
              isLoading = false,
              error = null
            )
        }
      }
      .startWith(
        PackListUiState(
          data = _uiState.value?.data,
          isLoading = true,
          error = null
        )
      )
      .subscribeOn(Schedulers.io())

    // The stream runs on an io thread, so postValue is used. After onError the stream ends and
    // keeps the previous data alongside the error.
    combinedStream.subscribeBy(
      onError = { _uiState.postValue(PackListUiState(
        data = _uiState.value?.data,
        isLoading = false,
        error = it
      )) },
      onNext = { _uiState.postValue(it) }
    ).addTo(disposables)
  }

  private fun mapSuccessResponse(
    response: GetAvailableRegionPacksUseCase.Response.Success,
    location: MerlinLocation,
    query: String,
    packStateMap: Map<String, RegionPackState>
  ): PackListData {
    // A query of only spaces still counts as active and keeps only names containing a space.
    val isQueryActive = query != ""

    // The filter is case-insensitive: query "ca" keeps "California" and "Jamaica". Sorting by name
    // first fixes the order used below.
    val filteredPacks = response.packs
      .sortedBy { vo -> vo.name }
      .filter { vo -> vo.name.contains(query, ignoreCase = true) }

    // If the location is unavailable then don't try to compare it to packs.
    if (location == UNAVAILABLE_LOCATION) {
      return PackListData(
        packs = filteredPacks.map { vo -> vo.toDownloadPack(packStateMap) },
        currentLocation = null,
        isSearching = isQueryActive
      )
    }

    // Otherwise tag the local packs and sort them to the top.
    val packsList = filteredPacks.map { vo -> vo.toDownloadPack(packStateMap)
      .copy(isLocal = vo.isNearby(location)) }

    // false sorts before true, so local packs come first, and the stable sort keeps each group
    // alphabetical.
    val sortedPacksList = packsList.sortedBy { pack -> !pack.isLocal }
    return PackListData(
      packs = sortedPacksList,
      currentLocation = location,
      isSearching = isQueryActive
    )
  }

  private fun RegionPackVO.toDownloadPack(
    stateMap: Map<String, RegionPackState>
  ): DownloadPackUiModel {
    // isInstalled is false when the pack has no entry in stateMap or its state is not Installed.
    return DownloadPackUiModel(
      id = packId,
      name = name,
      imageUrl = imgUrl,
      birdCount = speciesCodes.size,
      isInstalled = stateMap[packId] is RegionPackState.Installed
    )
  }

  // Checks if this pack has a region polygon and if the given location is inside that polygon.
  private fun RegionPackVO.isNearby(location: MerlinLocation): Boolean {
    // A pack with no regionPolygon is never local. The true argument makes PolyUtil test the
    // polygon's edges as geodesic.
    return regionPolygon
      ?.let { bounds -> PolyUtil.containsLocation(location.toLatLng(), bounds, true) }
      ?: false
  }

  override fun onCleared() {
    // Disposes the pipeline so it stops posting to uiState after the ViewModel is cleared.
    disposables.clear()
    super.onCleared()
  }

  private companion object {
    /**
     * These two sentinels are told apart from real locations by the equality checks in loadPacks
     * and mapSuccessResponse.
     */
    val EMPTY_LOCATION = MerlinLocation("empty")
    val UNAVAILABLE_LOCATION = MerlinLocation("unavailable")
  }
}
