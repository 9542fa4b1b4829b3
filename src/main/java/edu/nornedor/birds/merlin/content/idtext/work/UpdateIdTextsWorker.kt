/*
 * Runs UpdateIdTextUseCase.update() once as a WorkManager coroutine job, passing a force flag
 * carried in the request's input data. doWork tries to run in the foreground with the notification
 * from getForegroundInfo, ignoring any failure, and then runs the update. Any exception ends the
 * work as failed. The companion writes the flag into the request data under ARG_FORCE_UPDATE, and
 * the worker reads it back from inputData.
 */
package edu.nornedor.birds.merlin.content.idtext.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextUseCase
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateIdTextsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val defaultContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(
            appContext
        )
    }
    /**
     * Resolved from Koin on first access, so Koin must be started before doWork runs.
     */
    private val updateIdTextUseCase: UpdateIdTextUseCase by KoinJavaComponent.inject(
        UpdateIdTextUseCase::class.java
    )

    /**
     * Read once when the worker is constructed. A missing key falls back to false, for example on
     * a request built without getWorkRequest.
     */
    private val forceUpdate =
        inputData.getBoolean(ARG_FORCE_UPDATE, false)

    override suspend fun doWork(): Result {
        Timber.v("doWork()")

        // Any exception from foreground promotion is only logged; the update runs either way.
        try {
            val info = getForegroundInfo()
            setForeground(info)
        } catch (e: Exception) {
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }

        return try {
            updateIdTextUseCase.update(forceUpdate)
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
        /**
         * Requests already enqueued keep their data under this key, so renaming it makes them read
         * forceUpdate as false.
         */
        private const val ARG_FORCE_UPDATE: String = "forceUpdate"

        @JvmStatic
        fun getWorkRequest(forceUpdate: Boolean = false): OneTimeWorkRequest {
            val data = Data.Builder()
                .put(ARG_FORCE_UPDATE, forceUpdate)
                .build()
            return OneTimeWorkRequestBuilder<UpdateIdTextsWorker>()
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }

        @JvmStatic
        fun run(context: Context, forceUpdate: Boolean = false) {
            // Each call enqueues a new independent request, with no uniqueness check.
            WorkManager.getInstance(context).enqueue(getWorkRequest(forceUpdate))
        }
    }
}
