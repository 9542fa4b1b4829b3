/*
 * Carries the paged data source factory, keyed by Int, that one bird search returns.
 */
package edu.nornedor.birds.merlin.explore.search.data

import androidx.paging.DataSource

import com.labs.merlinbirdid.persistence.room.model.SearchResultItemData

data class SearchResultsContainer(
    val dataSource: DataSource.Factory<Int, SearchResultItemData>
)
