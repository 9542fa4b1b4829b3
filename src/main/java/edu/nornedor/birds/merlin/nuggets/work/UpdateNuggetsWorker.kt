/*
 * Runs the nugget refresh as a WorkManager coroutine job: it first tries to promote itself to a
 * foreground service, then updates the nugget manifest and, only if that succeeds, the nugget
 * cache. The two use cases come lazily from Koin, and the notification helper is built only when
 * foreground info is first needed. The companion builds an expedited one-time request and enqueues
 * it without a unique name, so each call to run adds another request.
 */
package edu.nornedor.birds.merlin.nuggets.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.UpdateNuggetManifestUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.UpdateNuggetCacheUseCase
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

/**
 * A worker that updates the nugget manifest and nugget cache.
 */
class UpdateNuggetsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    private val updateNuggetManifestUseCase: UpdateNuggetManifestUseCase by inject(UpdateNuggetManifestUseCase::class.java)

    private val updateNuggetCacheUseCase: UpdateNuggetCacheUseCase by inject(UpdateNuggetCacheUseCase::class.java)

    private val notificationHelper: NotificationHelper by lazy {
        NotificationHelper(appContext)
    }

    override suspend fun doWork(): Result {
        Timber.v("doWork()")

        try {
            // If promotion fails, the error is logged and the updates still run as ordinary
            // background work.
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }

        try {
            updateNuggetManifestUseCase.update()
        } catch (e: Exception) {
            Timber.e(e)
            // Returning here skips the cache step, so the cache is never refreshed after a failed
            // manifest update.
            return Result.failure()
        }

        try {
            updateNuggetCacheUseCase.updateCache()
        } catch (e: Exception) {
            Timber.e(e)
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * WorkManager may also call this itself when it runs the request as expedited work, so it must
     * be able to build the notification on its own.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return notificationHelper.createForegroundInfo()
    }

    companion object {

        // expedited if quota allows, otherwise runs as regular work
        @JvmStatic
        fun getWorkRequest() = OneTimeWorkRequest.Builder(UpdateNuggetsWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()

        @JvmStatic
        fun run(context: Context) {
            // The request is not unique, so overlapping calls can run several refreshes at once.
            WorkManager.getInstance(context).enqueue(getWorkRequest())
        }

    }

}
