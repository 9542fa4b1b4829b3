/*
 * Models the states of a pack suggestion result; the no-nearby and no-location states still carry
 * a pack list, empty by default, while Ready carries the suggestions.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

sealed class PackSuggestion {
    object Loading : PackSuggestion()
    object PacksNotAvailable : PackSuggestion()
    data class Error(val error: Throwable? = null) : PackSuggestion()
    data class NoNearbyPacks(val packs: List<PackDto> = emptyList()) : PackSuggestion()
    data class LocationNotAvailable(val packs: List<PackDto> = emptyList()) : PackSuggestion()
    data class Ready(val suggestions: List<PackDto>) : PackSuggestion()
}
