/*
 * Persists top likely species codes through a Room DAO, running every call inside the app scope's
 * coroutine context. Saving turns each code into a model that holds the location name and the
 * code's position in the list, then hands the whole batch to the DAO's replace along with that
 * location name. Reads map the stored models back to their codes. The DAO is fetched from the
 * database the first time any method needs it.
 */
package edu.nornedor.birds.merlin.toplikely.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.TopLikelySpeciesModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class TopLikelySpeciesRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope
) : TopLikelySpeciesRepository {

    private val topLikelySpeciesDao by lazy {
        MerlinRoomDatabase.getDatabase(context).topLikelySpeciesDao()
    }

    override suspend fun getTopLikelySpecies(locationName: String): List<String> {
        return withContext(appScope.coroutineContext) {
            topLikelySpeciesDao.getTopLikelySpecies(locationName).map(TopLikelySpeciesModel::speciesCode)
        }
    }

    override suspend fun getTopLikelySpecies(): List<String> {
        return withContext(appScope.coroutineContext) {
            topLikelySpeciesDao.getTopLikelySpecies().map(TopLikelySpeciesModel::speciesCode)
        }
    }

    override suspend fun save(topLikelySpecies: List<String>, locationName: String) {
        withContext(appScope.coroutineContext) {
            // The index keeps the list order, so the third code in the list is stored with
            // position 2.
            val topLikelySpeciesModels = topLikelySpecies.mapIndexed { index, speciesCode ->
                TopLikelySpeciesModel(
                    speciesCode,
                    locationName,
                    index
                )
            }
            topLikelySpeciesDao.replace(topLikelySpeciesModels, locationName)
        }
    }

}
