/*
 * Defines the sealed set of changes for choosing a sighting location, covering progress markers,
 * loaded sites or lists, search results and failures.
 */
package com.labs.merlinbirdid.app.savebird.location.model

sealed class ChooseSightingLocationChange {
    data class LoadedInitialLocation(val site: SightingLocation) : ChooseSightingLocationChange()

    object LoadingMyCurrentLocation : ChooseSightingLocationChange()
    /**
     * The reverse-geocoding flag defaults to false, so a site counts as complete unless the sender
     * passes true.
     */
    data class MyCurrentLocationLoaded(val site: SightingLocation, val isReverseGeocodinInProgress: Boolean = false) : ChooseSightingLocationChange()
    /**
     * Has no payload, so a missing current location is reported apart from the Error change.
     */
    object MyCurrentLocationNotAvailable : ChooseSightingLocationChange()

    object LoadingPersonalLocations : ChooseSightingLocationChange()
    data class LoadedPersonalLocations(val personalLocations: List<SightingLocation>) : ChooseSightingLocationChange()


    object SelectingLocation : ChooseSightingLocationChange()
    object LoadingInitialLocation : ChooseSightingLocationChange()
    data class InitialLocationMerged(val site: SightingLocation) : ChooseSightingLocationChange()

    /**
     * Uses the same false default for the geocoding flag as MyCurrentLocationLoaded.
     */
    data class LocationSelected(val site: SightingLocation, val isReverseGeocodinInProgress: Boolean = false) : ChooseSightingLocationChange()

    object Searching : ChooseSightingLocationChange()
    data class SearchResultsAvailable(val results: List<LocationSearchResult>) : ChooseSightingLocationChange()
    data class SearchResultLocationSelected(val site: SightingLocation) : ChooseSightingLocationChange()

    /**
     * Wraps any Throwable.
     */
    data class Error(val error: Throwable) : ChooseSightingLocationChange()
}
