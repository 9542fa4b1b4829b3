/*
 * Background WorkManager job that runs the manifest cache update use case and reports its outcome.
 */
package com.labs.merlinbirdid.soundid

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.sound.soundid.install.UpdateSoundIdManifestCacheUseCase
import io.reactivex.Single
import org.koin.java.KoinJavaComponent

/**
 * A Worker that updates the cached SoundId manifest
 */
class UpdateSoundIdManifestWorker(
    context: Context,
    params: WorkerParameters
) : RxWorker(context, params) {

    /**
     * Resolved lazily from Koin on first access, so the use case must be registered there before
     * createWork runs.
     */
    private val updateManifestUseCase: UpdateSoundIdManifestCacheUseCase by KoinJavaComponent.inject(UpdateSoundIdManifestCacheUseCase::class.java)

    override fun createWork(): Single<ListenableWorker.Result> {
        // Completion maps to success and any error to failure, so no error reaches WorkManager.
        return updateManifestUseCase.updateCache()
            .toSingleDefault(ListenableWorker.Result.success())
            .onErrorReturnItem(ListenableWorker.Result.failure())
    }

}
