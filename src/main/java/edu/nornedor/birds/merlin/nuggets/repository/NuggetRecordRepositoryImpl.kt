package edu.nornedor.birds.merlin.nuggets.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.NuggetDao
import com.labs.merlinbirdid.persistence.room.model.NuggetModel

import io.reactivex.Observable

import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.withContext

class NuggetRecordRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope,
) : NuggetRecordRepository {

    /**
     * The database is opened on first DAO use, not when the repository is constructed.
     */
    private val nuggetDao: NuggetDao by lazy {
        MerlinRoomDatabase.getDatabase(context).nuggetDao()
    }

    override suspend fun save(nuggetId: String, md5: String) {
        // Each DAO call runs in appScope's coroutine context rather than the caller's.
        return withContext(appScope.coroutineContext) {
            // The install date is the local wall-clock time of this save, with no zone.
            val time = LocalDateTime.now()
            // The md5 argument is stored in the md5 column; getAllNuggetS3Keys reads keys from the manifest.
            nuggetDao.save(
                NuggetModel(nuggetId = nuggetId, installDateTime = time, md5 = md5)
            )
        }
    }

    override suspend fun delete(nuggetId: String) {
        return withContext(appScope.coroutineContext) {
            nuggetDao.delete(nuggetId = nuggetId)
        }
    }

    override suspend fun getByNuggetId(nuggetId: String): NuggetModel? {
        return withContext(appScope.coroutineContext) {
            nuggetDao.getByNuggetId(nuggetId = nuggetId)
        }
    }

    override suspend fun getAll(): List<NuggetModel> {
        return withContext(appScope.coroutineContext) {
            nuggetDao.getAll()
        }
    }

    override suspend fun getAllNuggetIds(): List<String> {
        return withContext(appScope.coroutineContext) {
            nuggetDao.getAll().map { it.nuggetId }
        }
    }

    override suspend fun getAllNuggetS3Keys(): List<String> {
        return withContext(appScope.coroutineContext) {
            nuggetDao.getAllS3Keys()
        }
    }

    override suspend fun observeInstalled(nuggetId: String): Flow<Boolean> {
        return withContext(appScope.coroutineContext) {
            // Each distinct DAO emission maps to whether a row for the nugget exists.
            nuggetDao.observe(nuggetId = nuggetId).distinctUntilChanged().map { it != null }
        }
    }

    /**
     * Not suspending: observe's Flow is returned as an Observable, without switching to appScope's
     * context. (rxObserve emits nothing while no row exists, so it could never report false.)
     */
    override fun rxObserveInstalled(nuggetId: String): Observable<Boolean> {
        return nuggetDao.observe(nuggetId = nuggetId).distinctUntilChanged().map { it != null }.asObservable()
    }
}
