/*
 * Declares a contract that builds a paged BirdData DataSource.Factory from a SearchConfig.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData

interface SearchDataSourceFactory {
    fun getSearchDataSource(config: SearchConfig): DataSource.Factory<Int, BirdData>
}
