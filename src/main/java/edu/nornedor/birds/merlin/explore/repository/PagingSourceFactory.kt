/*
 * Declares one method that maps an ExploreBirdsQueryType to a PagingSource loading BirdData with
 * Int keys.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.PagingSource
import com.labs.merlinbirdid.persistence.room.model.BirdData
import edu.nornedor.birds.merlin.explore.usecase.ExploreBirdsQueryType

interface PagingSourceFactory {
    fun getPagingSource(query: ExploreBirdsQueryType): PagingSource<Int, BirdData>
}
