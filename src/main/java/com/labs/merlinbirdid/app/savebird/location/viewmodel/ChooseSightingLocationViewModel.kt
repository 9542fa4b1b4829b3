/*
 * Turns the user's actions on the choose-a-sighting-location screen into a stream of screen
 * states. bindActions splits the actions stream by action type. Each type becomes a stream of
 * ChooseSightingLocationChange values, mostly run on the io scheduler. The streams are merged,
 * folded through reducer and posted to state on the main thread. The shared
 * sortedPersonalLocations list is filled by the LoadPersonalLocations flow and read when snapping
 * a point to a nearby personal location. Current-location selection only snaps once personal
 * locations have loaded; before that the list is empty and the raw location is used.
 */
package com.labs.merlinbirdid.app.savebird.location.viewmodel

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.labs.merlinbirdid.app.savebird.PersonalLocationDownloadException
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationAction
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationChange
import com.labs.merlinbirdid.app.savebird.location.model.ChooseSightingLocationState
import com.labs.merlinbirdid.app.savebird.location.model.LocationSearchResult
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.usecase.GetPersonalLocationsUseCase
import com.labs.merlinbirdid.app.savebird.location.usecase.SearchLocationUseCase
import com.labs.merlinbirdid.app.savebird.location.usecase.SightingLocationInteractor
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCaseImpl
import com.labs.merlinbirdid.util.AuthTokenHelper
import com.labs.merlinbirdid.util.LocationUtil
import com.ww.roxie.BaseViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayUseCase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * The context is kept for the lifetime of the view model, because every use case below is built
 * from it on first use.
 */
class ChooseSightingLocationViewModel(initialState: ChooseSightingLocationState?, private val context: Context) :
        BaseViewModel<ChooseSightingLocationAction, ChooseSightingLocationState>() {

    /**
     * A null initial state falls back to Idle. scan in bindActions seeds itself with this value,
     * so it must be declared before the init block.
     */
    override val initialState: ChooseSightingLocationState = initialState ?: ChooseSightingLocationState.Idle

    private val sightingLocationInteractor by lazy { SightingLocationInteractor(context) }
    private val searchLocationUseCase by lazy { SearchLocationUseCase(context) }
    private val personalLocationsUseCase by lazy { GetPersonalLocationsUseCase(context) }
    private val getAddressUseCase: GetAddressUseCase by lazy {
        GetAddressUseCaseImpl(context)
    }
    private val authTokenHelper by lazy { AuthTokenHelper() }
    /**
     * Resolved from the global Koin container on first access, not at construction.
     */
    private val isBotdUseCase by KoinJavaComponent.inject<IsBirdOfTheDayUseCase>(IsBirdOfTheDayUseCase::class.java)

    /**
     * Cleared and refilled on each LoadPersonalLocations action and kept sorted nearest-first to
     * that action's initialLocation. getNearbyPersonalLocation and getMergedLocation read it.
     */
    internal val sortedPersonalLocations = mutableListOf<SightingLocation>()

    companion object {
        // A personal location counts as the same place as a point when distanceTo returns at most
        // this value. For example, 100 matches and 100.5 does not.
        private const val MAX_DISTANCE_PERSONAL_LOCATION_METERS = 100
        // Has a blank name, so resolveSiteName reverse-geocodes these coordinates when no initial
        // location exists.
        private val DEFAULT_LOCATION = SightingLocation(LatLng(0.0, 0.0), "")
    }

    /**
     * Ignores the previous state: each change maps to exactly one new state.
     * LoadingMyCurrentLocation and SelectingLocation both yield SelectingSite.
     */
    private val reducer = { state: ChooseSightingLocationState, change: ChooseSightingLocationChange ->
        when (change) {
            is ChooseSightingLocationChange.LoadingInitialLocation -> ChooseSightingLocationState.LoadingInitialLocation
            is ChooseSightingLocationChange.LoadedInitialLocation -> ChooseSightingLocationState.InitialLocationAvailable(change.site)
            is ChooseSightingLocationChange.LoadingPersonalLocations -> ChooseSightingLocationState.LoadingPersonalLocations
            is ChooseSightingLocationChange.LoadedPersonalLocations -> ChooseSightingLocationState.PersonalLocationsAvailable(change.personalLocations)
            is ChooseSightingLocationChange.Searching -> ChooseSightingLocationState.Searching
            is ChooseSightingLocationChange.SearchResultsAvailable -> ChooseSightingLocationState.SearchResultsAvailable(change.results)
            is ChooseSightingLocationChange.SelectingLocation -> ChooseSightingLocationState.SelectingSite
            is ChooseSightingLocationChange.LocationSelected -> ChooseSightingLocationState.SiteSelected(change.site, change.isReverseGeocodinInProgress)
            is ChooseSightingLocationChange.InitialLocationMerged -> ChooseSightingLocationState.MergedInitialLocation(change.site)
            is ChooseSightingLocationChange.SearchResultLocationSelected -> ChooseSightingLocationState.SearchResultSiteSelected(change.site)
            is ChooseSightingLocationChange.LoadingMyCurrentLocation -> ChooseSightingLocationState.SelectingSite
            is ChooseSightingLocationChange.MyCurrentLocationLoaded -> ChooseSightingLocationState.SiteSelected(change.site, change.isReverseGeocodinInProgress)
            is ChooseSightingLocationChange.MyCurrentLocationNotAvailable -> ChooseSightingLocationState.MyCurrentLocationNotAvailable
            is ChooseSightingLocationChange.Error -> ChooseSightingLocationState.Error(change.error)
        }
    }

    init {
        // Subscribes to the actions stream once, at construction, so actions sent before any
        // observer attaches are still handled.
        bindActions()
    }

    fun isBirdOfTheDay(speciesCode: String) = isBotdUseCase.isBirdOfTheDay(speciesCode)

    private fun bindActions() {
        // Load initial sighting location
        val loadInitialLocation = actions.ofType(ChooseSightingLocationAction.LoadInitialLocation::class.java)
                .switchMap {
                    // An empty result becomes DEFAULT_LOCATION, and a blank name is then geocoded.
                    // switchMap drops an unfinished load when the action repeats.
                    sightingLocationInteractor.getInitialSightingLocation()
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                            .defaultIfEmpty(DEFAULT_LOCATION)
                            .flatMap { lastLocation ->
                                resolveSiteName(lastLocation)
                            }
                            .map<ChooseSightingLocationChange> { ChooseSightingLocationChange.LoadedInitialLocation(it) }
                            .onErrorReturn { ChooseSightingLocationChange.Error(it) }
                            .startWith(ChooseSightingLocationChange.LoadingInitialLocation)
                }

        // Load location personal list
        val loadPersonalLocations = actions.ofType(ChooseSightingLocationAction.LoadPersonalLocations::class.java)
                .switchMap { action ->
                    getPersonalLocations()
                        .flatMap { locations ->
                            sortPersonalLocations(action.initialLocation, locations)
                        }
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess { sites ->
                            sortedPersonalLocations.clear()
                            // The list must be refilled here, before the next step reads it
                            // through getNearbyPersonalLocation.
                            sortedPersonalLocations.addAll(sites)
                        }
                        .flatMapMaybe {
                            // Reads the shared list just filled instead of the lambda argument. It
                            // is sorted by distance from this same initialLocation, so the first
                            // match within range is also the nearest. With no match,
                            // defaultIfEmpty keeps initialLocation.
                            getNearbyPersonalLocation(action.initialLocation)
                        }
                        .defaultIfEmpty(action.initialLocation)
                        .toObservable()
                        .flatMap { site ->
                            val resultsStream = Observable.just(
                                ChooseSightingLocationChange.InitialLocationMerged(site),
                                ChooseSightingLocationChange.LoadedPersonalLocations(sortedPersonalLocations),
                                ChooseSightingLocationChange.LocationSelected(site)
                            )
                            // Emitted in this order, so the last state is SiteSelected for the
                            // merged site and PersonalLocationsAvailable is only passed through.
                            resultsStream
                        }
                        .onErrorReturn {
                            // Any failure (token, download or sort) becomes the same
                            // PersonalLocationDownloadException, and the original cause is
                            // dropped.
                            ChooseSightingLocationChange.Error(PersonalLocationDownloadException())
                        }
                        .startWith(ChooseSightingLocationChange.LoadingPersonalLocations)
                }

        // A new query cancels the unfinished search through switchMap. A null or blank query
        // yields an empty result list without calling the search use case.
        val searchLocations = actions.ofType(ChooseSightingLocationAction.Search::class.java)
                .switchMap { action ->
                    search(action.query)
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                            .map<ChooseSightingLocationChange> { ChooseSightingLocationChange.SearchResultsAvailable(it) }
                            .onErrorReturn {
                                // Catching inside switchMap keeps the outer actions stream alive,
                                // so later searches still run.
                                ChooseSightingLocationChange.Error(it)
                            }
                            .startWith(ChooseSightingLocationChange.Searching)
                }

        // Search location selection
        val selectSearchResultLocation = actions.ofType(ChooseSightingLocationAction.SelectSearchResultLocation::class.java)
                .switchMap { action ->
                    Observable.just<ChooseSightingLocationChange>(ChooseSightingLocationChange.SearchResultLocationSelected(action.site))
                            .onErrorReturn {
                                // Passes the search result's site through unchanged, with no
                                // geocoding or snapping to personal locations.
                                ChooseSightingLocationChange.Error(it)
                            }
                }

        // Location selection
        val selectLocation = actions.ofType(ChooseSightingLocationAction.SelectLocation::class.java)
                .switchMap { action ->
                    val siteResolver =
                            if (action.site.displayName.isBlank()) {
                                // A blank name is reverse-geocoded first. The map below then
                                // rebuilds each change from its site without the in-progress flag.
                                resolveSiteName(action.site).map { site -> ChooseSightingLocationChange.LocationSelected(site) }
                            } else {
                                Observable.just(ChooseSightingLocationChange.LocationSelected(action.site))
                            }
                    // LocationSelected(action.site, true) is emitted first, so the UI shows the
                    // site before any reverse geocoding finishes. The resolved change that follows
                    // replaces it.
                    siteResolver
                            .map<ChooseSightingLocationChange> { site ->
                                ChooseSightingLocationChange.LocationSelected(site.site)
                            }
                            .onErrorReturn { ChooseSightingLocationChange.Error(it) }
                            .startWith(ChooseSightingLocationChange.LocationSelected(action.site, true))
                }

        // Has no loading startWith. If getCurrentLocation completes empty, the flow ends in
        // MyCurrentLocationNotAvailable.
        val selectMyCurrentLocation = actions.ofType(ChooseSightingLocationAction.SelectMyCurrentLocation::class.java)
                .switchMap {
                    sightingLocationInteractor.getCurrentLocation()
                            .subscribeOn(Schedulers.io())
                            .flatMap {
                                // Snaps to the nearest personal location within range, which needs
                                // sortedPersonalLocations to be loaded already. Otherwise the raw
                                // location is used.
                                getNearbyPersonalLocation(it)
                                        .defaultIfEmpty(it)
                            }
                            .toObservable()
                            .flatMap<ChooseSightingLocationChange> { site ->
                                val locationChangeStream = ChooseSightingLocationChange.MyCurrentLocationLoaded(site, true)
                                // A site taken from a personal location already has a name and
                                // skips geocoding, so its flagged and final changes carry the same
                                // site.
                                val currentLocationReadyStream =
                                        if (site.displayName.isBlank()) {
                                            resolveSiteName(site).map { s -> ChooseSightingLocationChange.MyCurrentLocationLoaded(s) }
                                        } else {
                                            Observable.just(ChooseSightingLocationChange.MyCurrentLocationLoaded(site))
                                        }
                                // concat keeps the order: the flagged change shows the point at
                                // once, and the resolved change replaces it.
                                Observable.concat(Observable.just(locationChangeStream), currentLocationReadyStream)
                            }
                            .defaultIfEmpty(ChooseSightingLocationChange.MyCurrentLocationNotAvailable)
                            .onErrorReturn { ChooseSightingLocationChange.Error(it) }

                }

        // The inner streams turn their own errors into Error changes. A failure that still reaches
        // this subscription ends it, and later actions then produce no states.
        val disposable = Observable.merge(listOf(loadInitialLocation, loadPersonalLocations,
                searchLocations, selectLocation, selectSearchResultLocation, selectMyCurrentLocation))
                .scan(initialState) { state, change ->
                    reducer(state, change)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ui ->
                    this.state.value = ui
                }, { error -> Timber.e(error) })

        // Kept in disposables so this subscription is released with the others there.
        disposables += disposable
    }

    /**
     * Returns the first entry within range in list order. The list is sorted from the last loaded
     * initial location, not from site. For example, if entries lie 80 and 20 from site but appear
     * in that order, the one at 80 is returned.
     */
    internal fun getNearbyPersonalLocation(site: SightingLocation) : Maybe<SightingLocation> {
        return sortedPersonalLocations.firstOrNull { it.distanceTo(site) <= MAX_DISTANCE_PERSONAL_LOCATION_METERS }
                ?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    /**
     * Applies the same range rule synchronously and returns site itself when nothing is close
     * enough.
     */
    private fun getMergedLocation(site: SightingLocation): SightingLocation {
        return sortedPersonalLocations.firstOrNull { it.distanceTo(site) <= MAX_DISTANCE_PERSONAL_LOCATION_METERS }
                ?: site
    }

    /**
     * Only a blank name triggers geocoding. An empty geocoder result falls back to
     * site.defaultName(), and a geocoder error reaches the caller's onErrorReturn.
     */
    internal fun resolveSiteName(site: SightingLocation): Observable<SightingLocation> {
        return if (site.displayName.isBlank()) {
            getAddressUseCase.getAddress(site.coordinates)
                    .toObservable()
                    .map { site.copy(displayName = LocationUtil.getLocationName(it)) }
                    .defaultIfEmpty(site.copy(displayName = site.defaultName()))
        } else {
            Observable.just(site)
        }
    }

    /**
     * A missing token becomes an empty string, and a blank token gives an empty list without
     * contacting the personal locations service.
     */
    private fun getPersonalLocations(): Single<List<SightingLocation>> {
        return authTokenHelper.getAuthToken()
                .defaultIfEmpty("")
                .flatMapSingle { authToken ->
                    if (authToken.isNotBlank()) {
                        personalLocationsUseCase.getPersonalLocations(authToken)
                    } else {
                        Single.just(listOf<SightingLocation>())
                    }
                }
    }

    /**
     * Keeps only the locations whose coordinates fall inside the bounds of the given visible
     * region.
     */
    private fun List<SightingLocation>.filterByVisibleRegion(visibleRegion: VisibleRegion) =
            filter { visibleRegion.latLngBounds.contains(it.coordinates) }

    /**
     * Null and blank queries skip the search use case and return an empty list.
     */
    private fun search(query: String?): Single<List<LocationSearchResult>> {
        return if (!query.isNullOrBlank()) {
            searchLocationUseCase.search(query)
        } else {
            Single.just(listOf())
        }
    }

    /**
     * Sorts ascending by distance to site; for example, distances 300, 50 and 120 come out as 50,
     * 120, 300. sortedBy is stable, so equal distances keep their input order. Nothing is emitted
     * once the subscriber has disposed.
     */
    fun sortPersonalLocations(site: SightingLocation,
                                  personalLocations: List<SightingLocation>
    ) = Single.create<List<SightingLocation>> { emitter ->
        if (!emitter.isDisposed) {
            emitter.onSuccess(personalLocations.sortedBy { it.distanceTo(site) })
        }
    }
}
