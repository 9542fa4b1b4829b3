/*
 * States for the location indicator: searching, failed, following the device, or not following it.
 */
package edu.nornedor.birds.merlin.explore.ui

sealed class LocationUiState {
    data object Searching : LocationUiState()

    data object Error : LocationUiState()

    data object Tracking : LocationUiState()

    data object NotTracking : LocationUiState()
}
