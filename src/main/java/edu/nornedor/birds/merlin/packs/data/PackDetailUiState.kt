/*
 * Sealed, so a detail state is loading, a loaded PackDetailUiModel, or an error.
 */
package edu.nornedor.birds.merlin.packs.data

sealed class PackDetailUiState {
    data object Loading : PackDetailUiState()
    data class Success(val resultData: PackDetailUiModel) : PackDetailUiState()
    data class Error(val error: Throwable? = null) : PackDetailUiState()
}
