/*
 * Stores and reads nugget manifest entries through a Room DAO, and converts between manifest
 * objects and database models with NuggetManifestAdapter's extension functions. Each suspend
 * method runs its DAO call inside withContext using appScope's coroutine context, so the work uses
 * that scope's dispatcher rather than the caller's.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.repository

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest
import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class NuggetManifestRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope
): NuggetManifestRepository {

    /**
     * Lazy, so the database is only fetched on the first repository call.
     */
    private val nuggetManifestDao by lazy {
        MerlinRoomDatabase.getDatabase(context).nuggetManifestDao()
    }

    override suspend fun saveNuggetManifest(manifest: NuggetManifest) {
        withContext(appScope.coroutineContext) {
            // The with block lets toModels resolve on NuggetManifestAdapter, and the whole
            // manifest is passed to one save call.
            nuggetManifestDao.save(with(NuggetManifestAdapter) { manifest.toModels() })
        }
    }

    override suspend fun deleteAll() {
        withContext(appScope.coroutineContext) {
            nuggetManifestDao.deleteAll()
        }
    }

    override suspend fun getByNuggetId(nuggetId: String): NuggetManifestItemVO? {
        return withContext(appScope.coroutineContext) {
            // Gives null when the DAO finds no row; otherwise the row is converted to a VO.
            nuggetManifestDao.getByNuggetId(nuggetId)?.let { with(NuggetManifestAdapter) { it.toVO() } }
        }
    }

    override suspend fun getByNuggetIds(nuggetIds: List<String>): List<NuggetManifestItemVO> {
        return withContext(appScope.coroutineContext) {
            // Each returned row is mapped to a VO, and an empty DAO result yields an empty list.
            nuggetManifestDao.getByNuggetIds(nuggetIds).map { with(NuggetManifestAdapter) { it.toVO() } }
        }
    }

    override suspend fun getBySpeciesCode(speciesCode: String): List<NuggetManifestItemVO> {
        return withContext(appScope.coroutineContext) {
            nuggetManifestDao.getBySpeciesCode(speciesCode).map { with(NuggetManifestAdapter) { it.toVO() } }
        }
    }

    override suspend fun getBySpeciesCodes(speciesCodes: List<String>): List<NuggetManifestItemVO> {
        return withContext(appScope.coroutineContext) {
            nuggetManifestDao.getBySpeciesCodes(speciesCodes).map { with(NuggetManifestAdapter) { it.toVO() } }
        }
    }
}
