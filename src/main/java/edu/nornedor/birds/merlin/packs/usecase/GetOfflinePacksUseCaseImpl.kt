/*
 * Loads every pack saved in the repository and converts each one to a view object in the same
 * order, on the IO scheduler. An empty repository list yields an empty list, not an error.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.RegionPackVO
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetOfflinePacksUseCaseImpl(
    private val regionPackRepository: RegionPackRepository
) : GetOfflinePacksUseCase {
    override fun getOfflinePacks(): Single<List<RegionPackVO>> =
        regionPackRepository.getAll()
            .map { regionPacks ->
                regionPacks.map { RegionPackUtil.toRegionPackVO(it) }
            }
            .subscribeOn(Schedulers.io())
}
