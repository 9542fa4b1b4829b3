/*
 * Runs UpdateIdTextFromExportUseCase.update() once as a WorkManager coroutine job. doWork first
 * tries to promote the worker to a foreground service with the notification from
 * getForegroundInfo, ignoring any failure, and then runs the update. Any exception ends the work
 * as failed. The companion builds an expedited request, and run enqueues it.
 */
package edu.nornedor.birds.merlin.content.idtext.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextFromExportUseCase
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateIdTextsFromExportWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Lazy, so the notification helper is only created when getForegroundInfo is actually called.
     */
    private val defaultContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(
            appContext
        )
    }
    /**
     * Resolved from Koin on first access, so Koin must be started before doWork runs.
     */
    private val updateIdTextFromExportUseCase: UpdateIdTextFromExportUseCase by KoinJavaComponent.inject(
        UpdateIdTextFromExportUseCase::class.java
    )

    override suspend fun doWork(): Result {
        Timber.v("doWork()")

        // Any exception from promotion is only logged; the update still runs, just without
        // foreground status.
        try {
            val info = getForegroundInfo()
            setForeground(info)
        } catch (e: Exception) {
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }

        return try {
            updateIdTextFromExportUseCase.update()
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "doWork()")

            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return defaultContentNotificationHelper.createForegroundInfo()
    }

    companion object {

        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest {
            // If the app's expedited quota is used up, the request runs as ordinary non-expedited
            // work instead of being dropped.
            return OneTimeWorkRequestBuilder<UpdateIdTextsFromExportWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }

        @JvmStatic
        fun run(context: Context) {
            // Plain enqueue with no unique name, so each call adds another independent request.
            WorkManager.getInstance(context).enqueue(getWorkRequest())
        }
    }
}
