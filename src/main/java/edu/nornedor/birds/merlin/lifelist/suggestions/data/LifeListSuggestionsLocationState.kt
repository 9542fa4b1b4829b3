/*
 * Models the location behind suggestions as loading, loaded with a MerlinLocation, or failed; only
 * Loaded carries data.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.data

import com.labs.merlinbirdid.core.data.MerlinLocation

sealed class LifeListSuggestionsLocationState {

    object Loading : LifeListSuggestionsLocationState()

    data class Loaded(val location: MerlinLocation) : LifeListSuggestionsLocationState()

    object Error : LifeListSuggestionsLocationState()
}
