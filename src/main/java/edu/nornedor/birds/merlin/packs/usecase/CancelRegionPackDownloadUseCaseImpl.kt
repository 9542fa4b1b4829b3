/*
 * Stops a region pack download by cancelling all WorkManager work tagged with the pack id, then
 * deletes the matching batch download record by its downloadId.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.content.Context

import androidx.work.WorkManager

import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class CancelRegionPackDownloadUseCaseImpl(
    private val context: Context,
    private val batchDownloadsRepository: BatchDownloadsRepository
) : CancelRegionPackDownloadUseCase {

    /**
     * Completable.fromFuture blocks the subscribing thread until the cancellation result is ready,
     * so the subscribeOn(Schedulers.io()) at the end keeps that wait off the caller's thread.
     */
    override fun cancel(packId: String): Completable =
        Completable
            .fromFuture(
                WorkManager
                    .getInstance(context)
                    .cancelAllWorkByTag(packId)
                    .result
            )
            // Now that we know the download has been stopped, we can remove its data.
            .andThen(batchDownloadsRepository.get(packId))
            .flatMapCompletable { batchDownloadsRepository.remove(it.downloadId) }
            .subscribeOn(Schedulers.io())
}
