/*
 * Models offline birds state as Loading, Error with an optional cause, or Success carrying
 * OfflineBirdsData; being sealed, a when over it can be exhaustive.
 */
package edu.nornedor.birds.merlin.packs.data

sealed class OfflineBirdsUiState {
    data object Loading: OfflineBirdsUiState()
    data class Error(val error: Throwable? = null) : OfflineBirdsUiState()
    data class Success(
        val resultData: OfflineBirdsData
    ) : OfflineBirdsUiState()
}
