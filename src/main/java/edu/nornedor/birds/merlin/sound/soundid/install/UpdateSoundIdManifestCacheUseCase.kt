package edu.nornedor.birds.merlin.sound.soundid.install

import io.reactivex.Completable

/**
 * Refreshing the cache emits no manifest; callers observe completion only.
 */
interface UpdateSoundIdManifestCacheUseCase {
    /**
     * Requests that the SoundID manifest cache be updated.
     *
     * The [Completable] will return upon cache update success or failure.
     */
    fun updateCache(): Completable
}
