package edu.nornedor.birds.merlin.toplikely.usecase

import io.reactivex.Completable

interface DownloadTopLikelyBirdsUseCase {

    /**
     * Get and store top likely birds for the current location.
     */
    fun downloadTopLikelyBirds(): Completable
}
