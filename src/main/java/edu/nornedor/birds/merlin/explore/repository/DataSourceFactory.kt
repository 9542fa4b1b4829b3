/*
 * Declares the contract that turns an explore query into a paged source of BirdData rows keyed by
 * Int.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData
import edu.nornedor.birds.merlin.explore.usecase.ExploreBirdsQueryType

interface DataSourceFactory {
    fun getDataSource(query: ExploreBirdsQueryType): DataSource.Factory<Int, BirdData>
}
