/*
 * Implements the batch download repository by passing each operation to the Room BatchDownloadsDao
 * and applying subscribeOn with the io scheduler to every returned stream. Read methods convert
 * the DAO's BatchDownloadWithLists rows into BatchDownload values through toBatchDownload. Write
 * and delete methods return the DAO's streams with only the scheduler added.
 */
package edu.nornedor.birds.merlin.content.species_packs.work.repository

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.BatchDownloadsDao
import com.labs.merlinbirdid.persistence.room.model.BatchDownloadWithLists
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class BatchDownloadsRepositoryImpl(private val context: Context) : BatchDownloadsRepository {

    /**
     * Being lazy, constructing the repository does no database lookup. The DAO is resolved on the
     * first method call, on the caller's thread, because that lookup runs before subscribeOn takes
     * effect.
     */
    private val batchDownloadsDao: BatchDownloadsDao by lazy {
        MerlinRoomDatabase.getDatabase(context).batchDownloadsDao()
    }

    /**
     * Arguments are forwarded positionally with liteCompleted before extendedToDownload, an order
     * that differs from the BatchDownload constructor, so swapping them would silently mix up the
     * lists.
     */
    override fun save(batchId: String, liteToDownload: List<String>, liteCompleted: List<String>, extendedToDownload: List<String>, extendedCompleted: List<String>): Single<Long> {
        return batchDownloadsDao.save(batchId, liteToDownload, liteCompleted, extendedToDownload, extendedCompleted)
            .subscribeOn(Schedulers.io())
    }

    override fun addLiteCompleted(downloadId: Long, speciesCode: String): Completable {
        return batchDownloadsDao.insertSingleLiteComplete(downloadId, speciesCode)
            .subscribeOn(Schedulers.io())
    }

    override fun addExtendedCompleted(downloadId: Long, speciesCode: String): Completable {
        return batchDownloadsDao.insertSingleExtendedComplete(downloadId, speciesCode)
            .subscribeOn(Schedulers.io())
    }

    override fun observe(batchId: String): Observable<BatchDownload> {
        return batchDownloadsDao.observeBatchDownload(batchId)
            .map { toBatchDownload(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun get(batchId: String): Maybe<BatchDownload> {
        return batchDownloadsDao.getBatchDownload(batchId)
            .map { toBatchDownload(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun get(downloadId: Long): Maybe<BatchDownload> {
        return batchDownloadsDao.getBatchDownload(downloadId)
            .map { toBatchDownload(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * filterNotNull drops any null entries in the DAO list before mapping, so the result contains
     * no nulls.
     */
    override fun getAll(): Single<List<BatchDownload>> {
        return batchDownloadsDao.getAllBatchDownload()
            .map { downloads -> downloads.filterNotNull().map { toBatchDownload(it) } }
            .subscribeOn(Schedulers.io())
    }

    override fun remove(downloadId: Long): Completable {
        return batchDownloadsDao.delete(downloadId)
            .subscribeOn(Schedulers.io())
    }

    override fun removeIfComplete(downloadId: Long): Completable {
        return batchDownloadsDao.deleteIfComplete(downloadId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reduces each related row list to its species codes, keeping the DAO's order. For example,
     * lite rows with codes "a" and "b" give a liteToDownload of ["a", "b"].
     */
    private fun toBatchDownload(withLists: BatchDownloadWithLists): BatchDownload = BatchDownload(
        downloadId = withLists.batchDownloadModel.downloadId,
        batchId = withLists.batchDownloadModel.batchId,
        liteToDownload = withLists.liteToDownload.map { it.speciesCode },
        extendedToDownload = withLists.extendedToDownload.map { it.speciesCode },
        liteCompleted = withLists.liteComplete.map { it.speciesCode },
        extendedCompleted = withLists.extendedComplete.map { it.speciesCode },
    )
}
