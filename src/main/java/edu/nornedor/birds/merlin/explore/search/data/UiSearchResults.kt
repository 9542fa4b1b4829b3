/*
 * Holds observable paged search result items for the UI, null by default.
 */
package edu.nornedor.birds.merlin.explore.search.data

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class UiSearchResults(
    val results: LiveData<PagedList<SearchResultItem>>? = null
)
