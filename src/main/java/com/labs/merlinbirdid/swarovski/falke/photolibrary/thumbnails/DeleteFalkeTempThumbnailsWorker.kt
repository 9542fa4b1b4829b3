/*
 * Runs a WorkManager job that deletes temporary thumbnails through an injected use case. The
 * companion run() enqueues one one-time request, and createWork() then maps completion to success
 * and any error, after logging it, to failure.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.thumbnails

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import edu.nornedor.birds.falke.picture.DeleteTemporaryFalkeThumbnailsUseCase

import io.reactivex.Single

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class DeleteFalkeTempThumbnailsWorker(
    context: Context,
    params: WorkerParameters
): RxWorker(context, params) {

    private val deleteUseCase: DeleteTemporaryFalkeThumbnailsUseCase by KoinJavaComponent.inject(
        DeleteTemporaryFalkeThumbnailsUseCase::class.java
    )

    override fun createWork(): Single<Result> {
        return deleteUseCase
            .deleteThumbnails()
            .doOnSubscribe { Timber.v("createWork()") }
            .doOnError { e -> Timber.w(e) }
            .andThen(Single.just(Result.success()))
            .onErrorReturnItem(Result.failure())
    }

    companion object {
        fun run(context: Context) {
            Timber.v("run()")
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(DeleteFalkeTempThumbnailsWorker::class.java))
        }
    }
}
