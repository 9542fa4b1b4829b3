/*
 * Caches images for every stored region pack one at a time and saves the pack that each cache step
 * returns; the Completable fails if any load, cache or save fails.
 */
package edu.nornedor.birds.merlin.packs.migration.usecase

import android.net.Uri
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository
import edu.nornedor.birds.merlin.packs.usecase.CacheRegionPackImageUseCase
import io.reactivex.Completable

class CacheAllPackImagesUseCaseImpl(
    private val regionPackRepository: RegionPackRepository,
    private val cacheRegionPackImageUseCase: CacheRegionPackImageUseCase
) : CacheAllPackImagesUseCase {

    companion object {
        private const val FILE_SCHEME = "file"
    }

    override fun cache(): Completable {
        return regionPackRepository.getAll()
            .flattenAsObservable { it }
            .filter { !(Uri.parse(it.imgUrl).scheme == FILE_SCHEME) }
            .flatMapSingle { cacheRegionPackImageUseCase.cache(it) }
            .flatMapCompletable { regionPackRepository.save(it) }
    }

}
