/*
 * Nugget view history stored through the app's Room database. Each method runs one DAO call inside
 * the app scope's coroutine context and suspends the caller until it returns. Reads turn stored
 * models into NuggetHistory values. The DAO is fetched once, when the repository is built.
 */
package edu.nornedor.birds.merlin.nuggets.history.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.NuggetHistoryDao
import com.labs.merlinbirdid.persistence.room.model.NuggetHistoryModel

import edu.nornedor.birds.merlin.nuggets.history.data.NuggetHistory

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class NuggetHistoryRepositoryImpl(
    private val context: Context,
    private val appScope: CoroutineScope,
) : NuggetHistoryRepository {
    /**
     * Taken from the shared database instance when the repository is built, so it is not looked up
     * again on every call.
     */
    private val historyDao: NuggetHistoryDao =
        MerlinRoomDatabase.getDatabase(context).nuggetHistoryDao()

    override suspend fun save(nuggetId: String) {
        // Switches to the app scope's context, so DAO work runs on that scope's dispatcher rather
        // than the caller's.
        withContext(appScope.coroutineContext) {
            // Only the id is set, so the other model fields keep their constructor defaults.
            historyDao.insert(NuggetHistoryModel(nuggetId = nuggetId))
        }
    }

    override suspend fun getByDay(date: LocalDate): List<NuggetHistory> =
        withContext(appScope.coroutineContext) {
            historyDao.getByDate(date).map { it.toNuggetHistory() }
        }

    override suspend fun getAll(): List<NuggetHistory> =
        withContext(appScope.coroutineContext) {
            historyDao.getAll().map { it.toNuggetHistory() }
        }

    override suspend fun prune() {
        withContext(appScope.coroutineContext) {
            // Drop records viewed more than 28 days ago
            val cutoffDate = LocalDate.now().minusDays(28)
            // The cutoff is today minus 28 days, and the DAO decides whether records on that exact
            // day are kept.
            historyDao.deleteOldRecords(cutoffDate)
        }
    }

    /**
     * Copies only the id and view date into the domain type.
     */
    private fun NuggetHistoryModel.toNuggetHistory() =
        NuggetHistory(this.nuggetId, this.dateViewed)
}
