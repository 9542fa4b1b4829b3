/*
 * Finds a pack by id in the locally stored manifest and converts it to a view object, subscribing
 * on the IO scheduler.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.RegionPackVO
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifest

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetManifestRegionPackUseCaseImpl(
    private val regionPackManifest: RegionPackManifest
) : GetManifestRegionPackUseCase {
    override fun getManifestRegionPack(packId: String): Single<RegionPackVO> =
        regionPackManifest.getLocalManifest()
            .flatMap { packs ->
                packs.firstOrNull { it.packId == packId }
                    ?.let { manifestPack ->
                        Single.just(RegionPackUtil.toRegionPackVO(manifestPack))
                    } ?: Single.error(IllegalArgumentException("Pack not found: $packId"))
            }
            .subscribeOn(Schedulers.io())
}
