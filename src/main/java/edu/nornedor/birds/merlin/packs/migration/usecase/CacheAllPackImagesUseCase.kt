/*
 * Contract for caching all pack images; the returned Completable signals finish or error.
 */
package edu.nornedor.birds.merlin.packs.migration.usecase

import io.reactivex.Completable

interface CacheAllPackImagesUseCase {
    fun cache(): Completable
}
