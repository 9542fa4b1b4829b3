/*
 * Background job that downloads and installs the single nugget named by its "nuggetId" input while
 * running as a foreground task. createWork tries to go foreground and ignores any failure to do
 * so. It then runs the use case on the IO scheduler, logs each progress item, and maps completion
 * to success and any error to failure.
 */
package edu.nornedor.birds.merlin.nuggets.impl.work

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import di.DependencyLocator
import edu.nornedor.birds.merlin.nuggets.api.usecase.DownloadAndInstallNuggetUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import nuggetwork.ForegroundNotificationProvider
import timber.log.Timber

internal class GetNuggetWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val useCase by DependencyLocator.inject(DownloadAndInstallNuggetUseCase::class.java)

    /**
     * A missing id throws IllegalArgumentException when the worker is constructed, before any work
     * starts.
     */
    private val nuggetId = requireNotNull(
        inputData.getString("nuggetId")
    ) { "Invalid nugget id" }

    private val foregroundInfo = ForegroundNotificationProvider(context).newForegroundInfo()

    override fun createWork(): Single<Result> =
        // Failing to go foreground must not stop the download.
        Completable.fromFuture(setForegroundAsync(foregroundInfo))
            .doOnError { Timber.e(it) }
            .onErrorComplete()
            .andThen(
                useCase
                    .downloadAndInstall(nuggetId)
                    .doOnNext(::setProgress)
                    .ignoreElements()
                    .toSingleDefault(Result.success())
            )
            .doOnError(Timber.Forest::e)
            .onErrorReturnItem(Result.failure())
            .subscribeOn(Schedulers.io())

    private fun setProgress(progress: DownloadAndInstallNuggetUseCase.Progress) {
        Timber.d(progress.toString())
    }

    override fun getForegroundInfo(): Single<ForegroundInfo> = Single.just(foregroundInfo)
}
