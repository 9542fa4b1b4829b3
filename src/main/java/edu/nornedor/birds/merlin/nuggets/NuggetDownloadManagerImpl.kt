/*
 * Turns nugget download requests into WorkManager unique work: a single nugget becomes its own job
 * named by its id, while all batches share one unique chain named after the batch worker class.
 */
package edu.nornedor.birds.merlin.nuggets

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import edu.nornedor.birds.merlin.nuggets.work.BatchGetNuggetWorker
import edu.nornedor.birds.merlin.nuggets.work.GetNuggetWorker

import java.util.UUID

import timber.log.Timber

class NuggetDownloadManagerImpl(
    private val context: Context,
) : NuggetDownloadManager {

    override fun requestNuggetImmediately(nuggetId: String): UUID {
        Timber.v("requestNuggetImmediately(): $nuggetId")

        val workRequest = GetNuggetWorker.getWorkRequest(nuggetId)
        // Under KEEP, a request for a nugget whose work is still pending or running is ignored in
        // favour of the existing work.
        WorkManager.getInstance(context).enqueueUniqueWork(nuggetId, ExistingWorkPolicy.KEEP, workRequest)
        return workRequest.id
    }

    override fun requestNuggets(nuggetIds: List<String>) {
        Timber.v("requestNuggets(): $nuggetIds")

        val workRequest = BatchGetNuggetWorker.getWorkRequest(nuggetIds)
        // APPEND_OR_REPLACE queues this batch after any unfinished batch, or starts a new chain if
        // the earlier one failed or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(
            BatchGetNuggetWorker::class.java.name,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest
        )
    }
}
