/*
 * Turns one database search row into a UI search item. The row's category is parsed first. An
 * empty-list placeholder row returns BirdItem.EMPTY_LIST straight away. A real row is copied field
 * by field into a BirdData, mapped with the search settings and userName, and then wrapped
 * together with its category.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.persistence.room.model.SearchResultItemData
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem
import edu.nornedor.birds.merlin.explore.search.usecase.SearchBirdsUseCase
import edu.nornedor.birds.merlin.explore.usecase.BirdItemMapper

/**
 * Implements [SearchResultItemConverter].
 */
class SearchResultItemConverterImpl(
    private val mapper: BirdItemMapper
) : SearchResultItemConverter {

    override fun toSearchResultItem(
        item: SearchResultItemData,
        params: SearchBirdsUseCase.Params
    ): SearchResultItem {
        val category = SearchResultsCategory.from(item.category)
        // A placeholder is recognised only by its species code matching EMPTY_LIST, so the mapper
        // never sees it.
        if (item.speciesCode == BirdItem.EMPTY_LIST.speciesCode) {
            return SearchResultItem(BirdItem.EMPTY_LIST, category)
        }
        // Build a BirdData from the search result so the mapper can turn it into a BirdItem.
        val birdData = BirdData().apply {
            this.speciesCode = item.speciesCode
            scientificName = item.scientificName
            groupId = item.groupId
            commonName = item.commonName
            taxonOrder = item.taxonOrder
            frequencyValue = item.frequencyValue
            groupName = item.groupName
            locationName = item.locationName
            dateBotd = item.dateBotd
            obsDt = item.obsDt
        }
        // Rebuilds the params in the mapper's own type. This local shadows the method parameter of
        // the same name.
        val params = BirdItemMapper.Params(params.settings, params.userName)
        // The frequency is cleared after mapping, whatever value the row held.
        return mapper.from(birdData, params).blockingGet().let { birdItem ->
            if (category == SearchResultsCategory.NotInThisArea) {
                // Birds not in this area show no frequency.
                birdItem.copy(frequency = null)
            } else birdItem
        }.let { SearchResultItem(it, category) }

    }
}
