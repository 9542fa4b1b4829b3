/*
 * Tells the view whether to show the here-now element, with an optional location, or hide it.
 */
package edu.nornedor.birds.merlin.explore.ui

import com.labs.merlinbirdid.core.data.MerlinLocation

sealed class HereNowUiState {
    data class Show(
        val location: MerlinLocation? = null
        ): HereNowUiState()

    object Hide : HereNowUiState()
}
