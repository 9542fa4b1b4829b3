/*
 * Runs a one-off background job that deletes invalid locations through an injected use case. The
 * companion's run enqueues a single request, and createWork turns the use case's completion into
 * success, or logs any error and reports failure.
 */
package edu.nornedor.birds.merlin.explore.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import edu.nornedor.birds.merlin.explore.usecase.DeleteInvalidLocationsUseCase

import io.reactivex.Single

import org.koin.java.KoinJavaComponent.inject

import timber.log.Timber

class DeleteInvalidLocationsWorker(context: Context, params: WorkerParameters)
    : RxWorker(context, params) {

    private val deleteInvalidLocationsUseCase: DeleteInvalidLocationsUseCase
            by inject(DeleteInvalidLocationsUseCase::class.java)

    /**
     * An error is logged and then replaced by Result.failure(), so the returned Single itself
     * never signals an error.
     */
    override fun createWork(): Single<Result> =
            deleteInvalidLocationsUseCase.deleteInvalidLocations()
                    .doOnSubscribe { Timber.v("createWork()") }
                    .doOnError(Timber::w)
                    .andThen(Single.just(Result.success()))
                    .onErrorReturnItem(Result.failure())

    companion object {
        fun run(context: Context) {
            Timber.v("run()")
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(DeleteInvalidLocationsWorker::class.java))
        }
    }
}
