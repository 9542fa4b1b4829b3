package edu.nornedor.birds.merlin.toplikely.work

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.PermissionChecker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.toplikely.usecase.DownloadTopLikelyBirdsUseCase
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class DownloadTopLikelyBirdsWorker(
    private val context: Context,
    params: WorkerParameters
) : RxWorker(context, params) {

    /** Use case that will download the top-likely birds */
    private val downloadTopLikelyBirdsUseCase: DownloadTopLikelyBirdsUseCase by KoinJavaComponent.inject(
        DownloadTopLikelyBirdsUseCase::class.java
    )

    /** Helper object to manage the Merlin's notification */
    private val notificationHelper by lazy {
        // Lazy, so the worker's id is read only when a notification is first needed.
        NotificationHelper(context, id)
    }

    /**
     * This `RxWorker's` work: retrieve the current top-likely birds.
     */
    override fun createWork(): Single<Result> {
        // A missing permission returns success, so WorkManager neither retries nor reports a
        // failure.
        if (checkPermissions(context)) return updateTopLikelyBirds()
        else {
            // Location permission not granted, nothing to do
            val result = Single.just(Result.success())
            Timber.w("createWork(): Can't run without location permissions")
            return result
        }
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Before Android 12, expedited work runs as a foreground service, so WorkManager asks for
        // this info. From S on, the superclass behavior is kept.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CallbackToFutureAdapter.getFuture { completer ->
                completer.set(notificationHelper.createForegroundInfo())
            }
        } else super.getForegroundInfoAsync()
    }

    /** Check all permissions in one place */
    private fun checkPermissions(context: Context): Boolean {
        return (PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Run the service _to download_ the top-likely birds, but not retrieve those birds to show them.
     */
    private fun updateTopLikelyBirds(): Single<Result> {
        try {
            // The returned future is not awaited. The download below starts whether or not
            // promotion succeeds.
            setForegroundAsync(notificationHelper.createForegroundInfo())
        } catch (e: Exception) {
            // Running as a foreground service is optional; the failure is only logged
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }
        // Completion maps to success. Any error is logged and becomes failure, which WorkManager
        // does not retry.
        return downloadTopLikelyBirdsUseCase.downloadTopLikelyBirds()
            .toSingleDefault(Result.success())
            .doOnError(Timber::e)
            .onErrorReturnItem(Result.failure())
    }

    companion object {
        /**
         * If the expedited quota is used up, the request is dropped instead of running as regular
         * work.
         */
        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(DownloadTopLikelyBirdsWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.DROP_WORK_REQUEST)
            .build()
    }

}
