/*
 * Turns a SearchConfig into SQL through SearchSqlFactory, logs that SQL at verbose level, and runs
 * it through the Room search DAO to get a paged BirdData source.
 */
package edu.nornedor.birds.merlin.explore.repository

import android.content.Context
import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsSearchDao
import com.labs.merlinbirdid.persistence.room.model.BirdData
import timber.log.Timber

class SearchRepositoryImpl(
    private val context: Context
) : SearchRepository {

    /**
     * Resolved on first use, so the database is only opened when a search first runs.
     */
    private val searchDao: ExploreBirdsSearchDao by lazy {
        MerlinRoomDatabase.getDatabase(context).exploreBirdsSearchDao()
    }

    override fun search(config: SearchConfig): DataSource.Factory<Int, BirdData> {

        val searchQuery = SearchSqlFactory(config, context).getQuery()

        Timber.v("search(): ${searchQuery.sql}")

        return searchDao.search(
            searchQuery
        )
    }
}
