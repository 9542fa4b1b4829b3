/*
 * Reads one pack from the repository by id and converts it to a view object on the IO scheduler.
 * If the repository emits nothing, the mapped Maybe completes empty rather than with an error, so
 * callers must handle absence.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.RegionPackVO
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetDatabaseRegionPackUseCaseImpl(
    private val regionPackRepository: RegionPackRepository
) : GetDatabaseRegionPackUseCase {
    override fun getDatabaseRegionPack(packId: String): Maybe<RegionPackVO> =
        regionPackRepository.get(packId)
            .map { regionPack ->
                RegionPackUtil.toRegionPackVO(regionPack)
            }
            .subscribeOn(Schedulers.io())
}
