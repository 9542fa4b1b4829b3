/*
 * Wraps a bird for the search results list, with an optional category that is null by default.
 */
package edu.nornedor.birds.merlin.explore.search.data

import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.search.ui.SearchResultsCategory

data class SearchResultItem(
    val bird: BirdItem,
    val category: SearchResultsCategory? = null
) {
    /**
     * True when this bird's species code matches the shared empty-list placeholder.
     */
    fun isEmptyListPlaceholder(): Boolean {
        return bird.speciesCode == BirdItem.EMPTY_LIST.speciesCode
    }
}
