/*
 * Implements the nugget download store on top of the Room DAO taken from the shared app database.
 * Every method switches to the injected application scope's context before calling the DAO, so the
 * DAO work runs on that scope's dispatcher rather than the caller's.
 */
package edu.nornedor.birds.merlin.nuggets.download.repository

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.NuggetDownloadsDao
import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class NuggetDownloadsRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope
) : NuggetDownloadsRepository {
    /**
     * Lazy, so building the repository does not open the database; the first call of any method
     * does.
     */
    private val nuggetDownloadsDao: NuggetDownloadsDao by lazy {
        MerlinRoomDatabase.getDatabase(context).nuggetDownloadsDao()
    }

    /**
     * md5 defaults to null through the interface; the Long that save returns is handed back
     * unchanged.
     */
    override suspend fun addDownload(nuggetId: String, localUri: Uri, md5: String?): Long = withContext(appScope.coroutineContext) {
        nuggetDownloadsDao.save(NuggetDownloadModel(nuggetId = nuggetId,
            md5 = md5,
            localUri = localUri))
    }

    override suspend fun deleteDownload(downloadId: Long) {
        withContext(appScope.coroutineContext) {
            nuggetDownloadsDao.delete(downloadId)
        }
    }

    override suspend fun getById(downloadId: Long): NuggetDownloadModel = withContext(appScope.coroutineContext) {
        // A null from the DAO becomes a NoSuchElementException, so callers get either a non-null
        // model or an exception.
        nuggetDownloadsDao.getById(downloadId) ?: throw NoSuchElementException("No nugget download $downloadId")
    }

    override suspend fun getByNuggetId(nuggetId: String): List<NuggetDownloadModel> = withContext(appScope.coroutineContext) {
        nuggetDownloadsDao.getByNuggetId(nuggetId)
    }
}
