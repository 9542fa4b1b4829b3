/*
 * Runs as background work on API 30 and above. It reads the newest unseen exit record and asks the
 * policy whether cleaning is needed. If so, it clears pending downloads, then pack installs, then
 * model installs. Each capability is delegated to its Impl class, built with the worker's context.
 */
package com.labs.merlinbirdid.util.processdeath

import android.content.Context
import android.os.Build
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import timber.log.Timber

class CleanUpWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(
    context,
    workerParams
),
    AppExitInfoManager by AppExitInfoManagerImpl(context),
    CleanUpPolicy by CleanUpPolicyImpl(),
    PendingDownloadsCleaner by PendingDownloadsCleanerImpl(context),
    PendingPackInstallsCleaner by PendingPackInstallsCleanerImpl(context),
    PendingModelInstallsCleaner by PendingModelInstallsCleanerImpl(context) {

    override fun doWork(): ListenableWorker.Result =
        try {
            internalDoWork()

            Result.success()
        } catch (e: Exception) {
            // Any exception ends the work with failure, so WorkManager does not retry it.
            Timber.e(e, "doWork")

            Result.failure()
        }

    private fun internalDoWork() {
        // getHistoricalProcessExitReasons needs API 30, so older devices only log and succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reading lastExitInfo advances the stored timestamp even when no cleaning follows, so
            // each exit is judged once.
            if (requiresCleaning(lastExitInfo)) {
                cleanUpPendingDownloads()

                cleanUpPendingPackInstalls()

                cleanUpPendingModelInstalls()
            }
        } else {
            Timber.i("internalDoWork(): skipping, not supported by current SDK")
        }
    }

    companion object {
        /**
         * Below API 30 no clean-up work is enqueued.
         */
        fun run(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Expedited when quota allows; otherwise the request runs as ordinary work instead
                // of being dropped.
                val request = OneTimeWorkRequest.Builder(CleanUpWorker::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
                WorkManager.getInstance(context).enqueue(request)
            }
        }
    }
}
