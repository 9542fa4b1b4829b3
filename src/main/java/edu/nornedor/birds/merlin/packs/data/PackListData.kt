/*
 * Every field has a default, so PackListData() means no packs, no location and not searching.
 */
package edu.nornedor.birds.merlin.packs.data

import com.labs.merlinbirdid.core.data.MerlinLocation

data class PackListData(
    val packs: List<DownloadPackUiModel> = emptyList(),
    val currentLocation: MerlinLocation? = null,
    val isSearching: Boolean = false,
)
