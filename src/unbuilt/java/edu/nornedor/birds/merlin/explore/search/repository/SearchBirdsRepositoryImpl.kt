/*
 * Runs a bird search: the factory picks a SQL builder for the config, its SQL text becomes a raw
 * query, and the search DAO turns that into a paged data source factory wrapped in a container.
 * The DAO is fetched from the database only on first use.
 */
package edu.nornedor.birds.merlin.explore.search.repository

import android.content.Context

import androidx.sqlite.db.SimpleSQLiteQuery

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsSearchDao

import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.search.data.SearchResultsContainer
import edu.nornedor.birds.merlin.explore.search.repository.sql.SearchBirdsSqlBuilderFactory

class SearchBirdsRepositoryImpl(
    private val context : Context
) : SearchBirdsRepository {

  private val searchDao: ExploreBirdsSearchDao by lazy {
    MerlinRoomDatabase.getDatabase(context).exploreBirdsSearchDao()
  }

  override fun search(config: SearchConfig): SearchResultsContainer {
    val builder = SearchBirdsSqlBuilderFactory.getSqlBuilder(config, context)
    // No bind arguments are passed, so the builder's SQL must be complete text.
    val query = SimpleSQLiteQuery(builder.createSql())

    val sourceFactory = searchDao.search(query)

    return SearchResultsContainer(sourceFactory)
  }

}
