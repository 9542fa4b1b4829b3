package edu.nornedor.birds.merlin.packs.data

/**
 * Ui State for the list of species packs, it interacts with data layer [PackListData].
 *
 * @param [data] The pack list data
 * @param [isLoading] Indicates whether the data is currently loading
 * @param [error] Throwable containing an error
 */
data class PackListUiState(
    val data: PackListData? = null,
    val isLoading: Boolean = false,
    val error: Throwable? = null,
)

/**
 * True if there's no pack data AND the app is loading
 */
val PackListUiState.isInitialLoading: Boolean
    get() = isLoading && data == null
