/*
 * Downloads and installs several nuggets in one WorkManager job and asks to run in the foreground
 * while doing so. getWorkRequest puts the deduplicated ids into the input data, and the worker
 * reads them back when it is constructed. createWork borrows the shared pool from
 * NuggetWorkerThreads and runs one download per id on it in parallel. It maps the combined outcome
 * to success or retry, and returns the pool in doFinally once the Single terminates or is
 * disposed. On versions before Android 12, getForegroundInfoAsync supplies the same notification
 * that createWork uses.
 */
package edu.nornedor.birds.merlin.nuggets.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

/**
 * Use to batch download multiple nuggets in parallel, trying to run as a foreground service.
 */
class BatchGetNuggetWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    companion object {

        const val ARG_NUGGET_IDS = "nuggetIds"

        private const val BACKOFF_DELAY_SECONDS = 4L

        @JvmStatic
        fun getWorkRequest(nuggetIds: List<String>): OneTimeWorkRequest {
            // Passing the ids through toSet drops duplicates but keeps first-seen order, so
            // ["a","b","a"] is stored as ["a","b"].
            val data: Data = workDataOf(ARG_NUGGET_IDS to nuggetIds.toSet().toTypedArray())
            // No network type is set, so WorkManager may start this job without connectivity.
            val constraints = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build()

            // If the expedited quota is used up, the job runs as ordinary work instead of being
            // dropped. Each Result.retry() reschedules it with an exponentially growing delay
            // based on BACKOFF_DELAY_SECONDS.
            return OneTimeWorkRequest.Builder(BatchGetNuggetWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_DELAY_SECONDS, TimeUnit.SECONDS)
                .build()
        }

    }

    /**
     * Resolved lazily from Koin's global container on first use, so Koin must be started before
     * createWork runs.
     */
    private val downloadAndInstallUseCase: DownloadAndInstallNuggetUseCase by inject(
        DownloadAndInstallNuggetUseCase::class.java
    )

    /**
     * Read during construction, so missing input throws IllegalStateException before any work
     * starts. An empty array is accepted, and the merge then completes at once with success.
     */
    private val nuggetIds: Array<String> = checkNotNull(
        inputData.getStringArray(ARG_NUGGET_IDS)
    ) { "Invalid nugget ids" }

    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(context) }

    override fun createWork(): Single<Result> {
        Timber.v("createWork()")
        // Only exceptions thrown synchronously by this call are caught; the returned future is not
        // waited on.
        try {
            // Try to run as a foreground service; a failure is logged and ignored.
            setForegroundAsync(notificationHelper.createForegroundInfo())
        } catch (e: Exception) {
            Timber.w("Cannot run as FGS (ignored): ${e.message}")
        }
        // The acquire must be matched by the release in doFinally, or the shared pool is never
        // shut down.
        val scheduler = Schedulers.from(NuggetWorkerThreads.acquire())
        // mergeDelayError subscribes to every download at once and reports an error only after all
        // of them finish. A single failed id therefore turns the whole batch into a retry, and
        // every id runs again on the next attempt.
        return Completable
            .mergeDelayError(nuggetIds.map {
                // Progress items are discarded; only completion or error is used.
                downloadAndInstallUseCase
                    .downloadAndInstall(it)
                    .ignoreElements()
                    .subscribeOn(scheduler)
            })
            .toSingleDefault(Result.success())
            .doOnError(Timber::e)
            .onErrorReturnItem(Result.retry())
            .doFinally {
                scheduler.shutdown()
                // The release that takes the count to zero shuts the pool down for all batch
                // workers.
                NuggetWorkerThreads.release()
            }
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Before Android 12, expedited work can run as a foreground service and needs this
        // notification. On S and later the base implementation is used.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CallbackToFutureAdapter.getFuture {
                it.set(notificationHelper.createForegroundInfo())
            }
        } else {
            super.getForegroundInfoAsync()
        }
    }
}
