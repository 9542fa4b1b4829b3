/*
 * Declares how one database search row becomes a UI search item, given the params that shaped the
 * query. SearchBirdsViewModel calls it once per row of every loaded page.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import com.labs.merlinbirdid.persistence.room.model.SearchResultItemData
import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem
import edu.nornedor.birds.merlin.explore.search.usecase.SearchBirdsUseCase

/**
 * Converts a [SearchResultItemData] from the database to a UI item of type [SearchResultItem].
 */
interface SearchResultItemConverter {

    fun toSearchResultItem(
        item: SearchResultItemData,
        params: SearchBirdsUseCase.Params
    ): SearchResultItem
}
