/*
 * Runs the installed-pack count logging use case as a one-off WorkManager job. The job reports
 * success when that use case completes, and reports failure after logging any error as a warning.
 * getWorkRequest builds the request with no input data or constraints.
 */
package edu.nornedor.birds.merlin.packs.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCase

import io.reactivex.Single

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class LogCountInstalledPacksWorker(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {

    private val logCountInstalledPacksUseCase by KoinJavaComponent.inject(LogCountInstalledPacksUseCase::class.java)

    override fun createWork(): Single<Result> {
        // onErrorReturnItem turns every error into Result.failure(), so the returned Single never
        // errors and WorkManager never retries this job.
        return logCountInstalledPacksUseCase.logCountInstalledPacks()
            .doOnSubscribe { Timber.v("createWork()") }
            .doOnError(Timber::w)
            .andThen(Single.just(Result.success()))
            .onErrorReturnItem(Result.failure())
    }

    companion object {
        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(
            LogCountInstalledPacksWorker::class.java
        ).build()
    }
}
