/*
 * Background job that downloads and installs every nugget id in its input data while running as a
 * foreground task. createWork first tries to enter the foreground, then registers itself on the
 * process-wide SharedNuggetExecutor. It merges one download per id on a scheduler backed by that
 * executor and reports success only if all downloads complete. When the job ends, the last active
 * worker shuts the executor down, and the next worker to start creates a new one.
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
import nuggetwork.SharedNuggetExecutor
import timber.log.Timber
import java.util.concurrent.Executors

internal class BatchGetNuggetWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val useCase by DependencyLocator.inject(DownloadAndInstallNuggetUseCase::class.java)

    /**
     * A missing "nuggetIds" input throws IllegalArgumentException while the worker is being built,
     * but an empty array is accepted and yields immediate success, because merging no downloads
     * completes at once.
     */
    private val nuggetIds: Array<String> = requireNotNull(
        inputData.getStringArray("nuggetIds")
    ) { "Invalid nugget ids" }

    private val foregroundInfo = ForegroundNotificationProvider(context).newForegroundInfo()

    override fun createWork(): Single<Result> {
        // Failing to go foreground must not stop the downloads.
        val foreground = Completable.fromFuture(setForegroundAsync(foregroundInfo))
            .doOnError { Timber.e(it) }
            .onErrorComplete()

        // Downloads of all workers share one executor, recreated after it was shut down.
        synchronized(SharedNuggetExecutor.lock) {
            Timber.d("acquireScheduler()")
            if (SharedNuggetExecutor.executorService.isShutdown) {
                Timber.d("createExecutorService()")
                SharedNuggetExecutor.executorService =
                    Executors.newFixedThreadPool(SharedNuggetExecutor.threadCount)
            }
            // Counts this worker as a user of the pool; the matching decrement in doFinally runs once
            // when the returned Single terminates or is disposed.
            SharedNuggetExecutor.activeWorkers.incrementAndGet()
        }
        val scheduler = Schedulers.from(SharedNuggetExecutor.executorService)

        // Each download subscribes on the shared scheduler so that downloads from all workers run
        // on one pool, and its emitted items are dropped so only completion or error counts.
        val downloads = nuggetIds.map { id ->
            useCase
                .downloadAndInstall(id)
                .ignoreElements()
                .subscribeOn(scheduler)
        }

        return foreground.andThen(
            Completable.merge(downloads)
                .toSingleDefault(Result.success())
                .doOnError(Timber.Forest::e)
                .onErrorReturnItem(Result.failure())
        ).doFinally {
                    // When the count reaches zero the pool is shut down, already submitted tasks
                    // still finish, and the next createWork sees isShutdown and builds a fresh
                    // pool.
                    synchronized(SharedNuggetExecutor.lock) {
                        if (SharedNuggetExecutor.activeWorkers.decrementAndGet() == 0) {
                            SharedNuggetExecutor.executorService.shutdown()
                        }
                    }
                }
    }

    override fun getForegroundInfo(): Single<ForegroundInfo> = Single.just(foregroundInfo)
}
