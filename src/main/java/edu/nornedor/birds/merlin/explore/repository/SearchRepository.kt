/*
 * Declares the search contract: a SearchConfig goes in, and an Int-keyed BirdData
 * DataSource.Factory comes out.
 */
package edu.nornedor.birds.merlin.explore.repository

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData

interface SearchRepository {
    fun search(config: SearchConfig): DataSource.Factory<Int, BirdData>
}
