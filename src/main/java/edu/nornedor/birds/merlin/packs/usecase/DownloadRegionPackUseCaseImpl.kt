/*
 * Downloads the species for one region pack and then records the pack locally. The pack id is
 * looked up in the local manifest, and one species request goes to the manager according to the
 * chosen option. After that request completes, the pack's image is cached and the resulting pack
 * is saved to the repository. A pack id missing from the manifest fails the Completable with
 * IllegalArgumentException. All of this is subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifest
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class DownloadRegionPackUseCaseImpl(
    private val speciesPackManager: SpeciesPackManager,
    private val regionPackManifest: RegionPackManifest,
    private val regionPackRepository: RegionPackRepository,
    private val cacheRegionPackImageUseCase: CacheRegionPackImageUseCase
) : DownloadRegionPackUseCase {
    /**
     * Only the lists the option needs are read: liteBirdsToInstall for LiteOnly and
     * LiteAndExtended, extendedBirdsToInstall for ExtendedOnly and LiteAndExtended; the other list
     * is ignored.
     */
    override fun downloadRegionPack(
        packId: String,
        option: DownloadRegionPackUseCase.DownloadOption,
        liteBirdsToInstall: List<String>,
        extendedBirdsToInstall: List<String>
    ): Completable =
        regionPackManifest.getLocalManifest()
            .flatMapCompletable { packs ->
                packs.firstOrNull { it.packId == packId }?.let { pack ->
                    // Set only when the option includes extended content
                    val downloadRequested = when (option) {
                        DownloadRegionPackUseCase.DownloadOption.ExtendedOnly,
                        DownloadRegionPackUseCase.DownloadOption.LiteAndExtended -> true

                        DownloadRegionPackUseCase.DownloadOption.LiteOnly -> false
                    }
                    // This copy, not the manifest entry, is what gets cached and saved. For
                    // example, LiteOnly stores isExtended = false even if the manifest entry had
                    // it true.
                    val updatedPack = pack.copy(isExtended = downloadRequested)
                    // Exactly one manager request is chosen per option, and all of them are tagged
                    // with the RegionalPack source.
                    val step1 = when (option) {
                        DownloadRegionPackUseCase.DownloadOption.LiteAndExtended -> speciesPackManager.requestLiteAndExtendedPacks(
                            liteSpeciesCodes = liteBirdsToInstall,
                            extendedSpeciesCodes = extendedBirdsToInstall,
                            packId = packId,
                            source = DownloadRequestSource.RegionalPack
                        )

                        DownloadRegionPackUseCase.DownloadOption.LiteOnly -> speciesPackManager.requestLitePacks(
                            speciesCodes = liteBirdsToInstall,
                            packId = packId,
                            source = DownloadRequestSource.RegionalPack
                        )

                        DownloadRegionPackUseCase.DownloadOption.ExtendedOnly -> speciesPackManager.requestExtendedPacks(
                            speciesCodes = extendedBirdsToInstall,
                            packId = packId,
                            source = DownloadRequestSource.RegionalPack
                        )
                    }

                    // andThen starts image caching only after the species request completes. If
                    // that request errors, neither the cache nor the save runs, so no repository
                    // record is written.
                    step1
                        .andThen(cacheRegionPackImageUseCase.cache(updatedPack))
                        .flatMapCompletable { packWithUri ->
                            regionPackRepository.save(packWithUri)
                        }
                }
                    ?: Completable.error(IllegalArgumentException("Pack not found: $packId"))
            }
            .subscribeOn(Schedulers.io())
}
