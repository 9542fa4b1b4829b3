/*
 * Models the explore screen as loading, loaded with result data, or failed with an optional
 * throwable.
 */
package edu.nornedor.birds.merlin.explore.ui

sealed class ExploreBirdsUiState {
    object Loading : ExploreBirdsUiState()
    data class Loaded(
        val resultsData: ExploreBirdsResultsData
    ) : ExploreBirdsUiState()

    data class Error(
        val error: Throwable? = null
    ) : ExploreBirdsUiState()
}
