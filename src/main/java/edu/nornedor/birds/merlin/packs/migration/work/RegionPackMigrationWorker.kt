/*
 * Runs the pack image caching use case as an RxJava WorkManager job, reporting success once every
 * image is cached and failure otherwise. The use case comes from Koin, and the notification helper
 * is created only when foreground info is requested.
 */
package edu.nornedor.birds.merlin.packs.migration.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.packs.migration.usecase.CacheAllPackImagesUseCase
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class RegionPackMigrationWorker(context: Context,
                                params: WorkerParameters) :
    RxWorker(context, params) {
    private val cacheAllPackImagesUseCase: CacheAllPackImagesUseCase by KoinJavaComponent.inject(CacheAllPackImagesUseCase::class.java)
    private val defaultContentNotificationHelper: DefaultExpeditedWorkContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(context)
    }

    /**
     * Errors are logged, then mapped to Result.failure(), so WorkManager does not retry; success
     * is emitted only after the Completable completes.
     */
    override fun createWork(): Single<Result> {
        return cacheAllPackImagesUseCase.cache()
            .doOnSubscribe { Timber.v("createWork()") }
            .doOnError(Timber::e)
            .andThen(Single.just(Result.success()))
            .onErrorReturnItem(Result.failure())
    }

    /**
     * Before Android 12 (S), expedited work runs as a foreground service and needs this
     * ForegroundInfo; from S on, the base implementation is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CallbackToFutureAdapter.getFuture {
                it.set(defaultContentNotificationHelper.createForegroundInfo())
            }
        } else {
            super.getForegroundInfoAsync()
        }

    companion object {
        /**
         * The request runs as ordinary work when the app's expedited quota is used up.
         */
        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(RegionPackMigrationWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
    }
}
