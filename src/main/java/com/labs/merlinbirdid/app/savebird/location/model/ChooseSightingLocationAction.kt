/*
 * Defines the sealed set of Roxie actions for choosing a sighting location: the objects carry no
 * data, while the data classes carry a search query or a site.
 */
package com.labs.merlinbirdid.app.savebird.location.model

import com.ww.roxie.BaseAction

sealed class ChooseSightingLocationAction : BaseAction {

    object LoadInitialLocation : ChooseSightingLocationAction()

    object SelectMyCurrentLocation : ChooseSightingLocationAction()

    data class Search(val query: String) : ChooseSightingLocationAction()

    data class SelectLocation(val site: SightingLocation) : ChooseSightingLocationAction()

    /**
     * Carries the same payload as SelectLocation, but its separate type lets a handler treat a
     * pick from search results differently.
     */
    data class SelectSearchResultLocation(val site: SightingLocation) : ChooseSightingLocationAction()

    data class LoadPersonalLocations(val initialLocation: SightingLocation) : ChooseSightingLocationAction()
}
