/*
 * Runs the species pack update use case once as a coroutine worker, first trying to promote itself
 * to a foreground service with a generic content notification. Any exception from the update ends
 * the work with failure, so WorkManager does not retry it. getWorkRequest builds the expedited,
 * input-free request that starts this worker.
 */
package edu.nornedor.birds.merlin.content.species_packs.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.content.species_packs.usecase.UpdateSpeciesPacksUseCase
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateSpeciesPacksWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Created lazily, on the first getForegroundInfo call.
     */
    private val defaultContentNotificationHelper by lazy { DefaultExpeditedWorkContentNotificationHelper(appContext) }

    private val updateSpeciesPacksUseCase: UpdateSpeciesPacksUseCase by
        KoinJavaComponent.inject<UpdateSpeciesPacksUseCase>(UpdateSpeciesPacksUseCase::class.java)

    override suspend fun doWork(): Result {
        Timber.v("doWork()")
        try {
            // A failure to go foreground is logged and ignored, and the update still runs as
            // ordinary background work.
            setForeground(getForegroundInfo())
        } catch (e: Exception) { // in case we are not allowed to run as FGS
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }
        return try {
            // Success depends only on this call returning normally; its result is not inspected.
            updateSpeciesPacksUseCase.updateSpeciesPacks()
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "doWork()")
            Result.failure()
        }
    }

    /**
     * Called by doWork above, and by WorkManager when it needs the notification for expedited
     * work.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return defaultContentNotificationHelper.createForegroundInfo()
    }

    companion object {

        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest {
            // No input data or constraints. The request falls back to a normal one when the
            // expedited quota is used up.
            return OneTimeWorkRequestBuilder<UpdateSpeciesPacksWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }
}
