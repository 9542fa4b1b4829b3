/*
 * Downloads and installs one nugget as a WorkManager job and publishes download and install
 * progress while it runs. getWorkRequest builds an expedited one-time request that waits for a
 * network connection, and the worker reads the id back when it is constructed. createWork asks for
 * foreground status and subscribes to the use case on the io scheduler. It passes each progress
 * item to setProgress, then maps completion to success and any error to retry. On versions before
 * Android 12, getForegroundInfoAsync supplies the same notification.
 */
package edu.nornedor.birds.merlin.nuggets.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

/**
 * Use to download a single nugget, trying to run as a foreground service.
 */
class GetNuggetWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    companion object {

        const val ARG_NUGGET_ID = "nuggetId"

        private const val BACKOFF_DELAY_SECONDS: Long = 2

        /**
         * Observers read these keys from the work's progress data. Each update carries only one of
         * them, because setProgress builds a fresh Data for each item, so the download value is
         * gone once install progress starts.
         */
        const val KEY_DOWNLOAD_PROGRESS_DATA = "download_progress"
        const val KEY_INSTALL_PROGRESS_DATA = "install_progress"

        @JvmStatic
        fun getWorkRequest(nuggetId: String): OneTimeWorkRequest {
            val data: Data = workDataOf(ARG_NUGGET_ID to nuggetId)
            // CONNECTED makes WorkManager hold the job until a network is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build()

            // Retries back off exponentially, starting from BACKOFF_DELAY_SECONDS.
            return OneTimeWorkRequest.Builder(GetNuggetWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    BACKOFF_DELAY_SECONDS,
                    TimeUnit.SECONDS
                )
                .build()
        }

    }

    /**
     * Looked up lazily in Koin's global container, so Koin must be running before createWork.
     */
    private val downloadAndInstallUseCase: DownloadAndInstallNuggetUseCase by inject(
        DownloadAndInstallNuggetUseCase::class.java
    )

    /**
     * A missing id throws IllegalStateException during construction, before createWork is ever
     * called.
     */
    private val nuggetId: String = checkNotNull(inputData.getString(ARG_NUGGET_ID)) {
        "Invalid nugget id"
    }

    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(context) }

    override fun createWork(): Single<Result> {
        // Only a synchronous throw is caught; the future from setForegroundAsync is not observed.
        try {
            // Try to run as a foreground service; a failure is logged and ignored.
            setForegroundAsync(notificationHelper.createForegroundInfo())
        } catch (e: Exception) {
            Timber.w("Cannot run as FGS (ignored): ${e.message}")
        }
        // Any error is logged and becomes Result.retry(), so this chain never returns
        // Result.failure.
        return downloadAndInstallUseCase
            .downloadAndInstall(nuggetId)
            .doOnNext(this::setProgress)
            .ignoreElements()
            .toSingleDefault(Result.success())
            .doOnError(Timber::e)
            .onErrorReturnItem(Result.retry())
            .subscribeOn(Schedulers.io())
    }

    /**
     * The when has no else branch, so it compiles only while these two cases cover every Progress
     * subtype.
     */
    private fun setProgress(progress: DownloadAndInstallNuggetUseCase.Progress) {
        val data = when (progress) {
            is DownloadAndInstallNuggetUseCase.Progress.Download -> {
                workDataOf(KEY_DOWNLOAD_PROGRESS_DATA to progress.progressInfo.progress)
            }
            is DownloadAndInstallNuggetUseCase.Progress.Install -> {
                workDataOf(KEY_INSTALL_PROGRESS_DATA to progress.progressInfo.progress)
            }
        }
        // Each call replaces the previously published progress, and the returned future is not
        // awaited.
        setProgressAsync(data)
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Expedited work before Android 12 may be run as a foreground service and then needs this
        // info; on S and later the base implementation is used.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CallbackToFutureAdapter.getFuture {
                it.set(notificationHelper.createForegroundInfo())
            }
        } else {
            super.getForegroundInfoAsync()
        }
    }

}
