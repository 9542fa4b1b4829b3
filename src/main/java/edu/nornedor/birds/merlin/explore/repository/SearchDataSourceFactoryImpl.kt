/*
 * Implements SearchDataSourceFactory by handing each SearchConfig straight to the injected
 * SearchRepository, adding no filtering or caching of its own.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData

class SearchDataSourceFactoryImpl(private val searchRepository: SearchRepository) : SearchDataSourceFactory {

    override fun getSearchDataSource(config: SearchConfig): DataSource.Factory<Int, BirdData> {
        return searchRepository.search(config)
    }

}
