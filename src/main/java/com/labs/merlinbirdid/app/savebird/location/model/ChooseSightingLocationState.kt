/*
 * The sealed set of screen states for choosing where a sighting happened, typed as a Roxie
 * BaseState so a store can emit them. Object states mark phases with no payload. Data-class states
 * carry a SightingLocation, a list of personal locations, search results or the Throwable behind a
 * failure.
 */
package com.labs.merlinbirdid.app.savebird.location.model

import com.ww.roxie.BaseState

sealed class ChooseSightingLocationState : BaseState {
    object Idle : ChooseSightingLocationState()
    object LoadingInitialLocation : ChooseSightingLocationState()
    data class InitialLocationAvailable(val site: SightingLocation) : ChooseSightingLocationState()
    object MyCurrentLocationNotAvailable : ChooseSightingLocationState()
    object LoadingPersonalLocations : ChooseSightingLocationState()
    data class PersonalLocationsAvailable(val personalLocations: List<SightingLocation>) : ChooseSightingLocationState()
    data class MergedInitialLocation(val site: SightingLocation) : ChooseSightingLocationState()
    object SelectingSite : ChooseSightingLocationState()
    /**
     * The flag defaults to false, so a selection built without it reads as complete. Because this
     * is a data class, two values with the same site but different flags are unequal.
     */
    data class SiteSelected(val site: SightingLocation, val isReverseGeocodinInProgress: Boolean = false) : ChooseSightingLocationState()
    object Searching : ChooseSightingLocationState()
    data class SearchResultsAvailable(val results: List<LocationSearchResult>) : ChooseSightingLocationState()
    data class SearchResultSiteSelected(val site: SightingLocation) : ChooseSightingLocationState()
    data class Error(val error: Throwable) : ChooseSightingLocationState()
}
