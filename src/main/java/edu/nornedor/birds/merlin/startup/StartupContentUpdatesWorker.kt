/*
 * Runs the startup content update as WorkManager coroutine work. The companion builds the one-time
 * expedited request that schedules it. doWork first tries to promote the work to the foreground
 * with the notification from the lazily created helper, then asks the Koin-injected use case to
 * update content. Koin must already be started when doWork first touches the use case.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.startup.usecase.StartupContentUpdatesUseCase
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class StartupContentUpdatesWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<StartupContentUpdatesWorker>()
                // Run as a regular work request when the expedited quota is exhausted.
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    private val defaultContentNotificationHelper: DefaultExpeditedWorkContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(appContext)
    }
    /**
     * The dependency is resolved from the global Koin instance on first access, not at
     * construction.
     */
    private val startupContentUpdatesUseCase: StartupContentUpdatesUseCase by inject(
        StartupContentUpdatesUseCase::class.java
    )

    override suspend fun doWork(): Result {
        Timber.v("doWork()")

        try {
            // Foreground promotion can be refused; the failure is only logged so the update still
            // runs.
            try {
                setForeground(getForegroundInfo())
            } catch (ex: Exception) {
                Timber.w("Can't run as FGS (ignored): ${ex.message}")
            }

            startupContentUpdatesUseCase.updateContent()
            return Result.success()
        } catch (ex: Exception) {
            Timber.e(ex, "doWork()")
            return Result.failure()
        }
    }

    /**
     * WorkManager may also call this itself for expedited work, so it must keep returning usable
     * foreground info.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return defaultContentNotificationHelper.createForegroundInfo()
    }
}
