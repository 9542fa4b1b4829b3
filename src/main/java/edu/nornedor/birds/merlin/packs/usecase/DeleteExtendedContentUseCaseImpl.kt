/*
 * Downgrades a region pack by deleting the extended content of species exclusive to it, then
 * saving the pack as not downloaded. Only deleteExtendedContent is called, so any other content of
 * those species is left in place.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class DeleteExtendedContentUseCaseImpl(
    private val regionPackRepository: RegionPackRepository,
    private val speciesPackManager: SpeciesPackManager
) : DeleteExtendedContentUseCase {

    /**
     * Delete all extended species considered part of the given regional pack, then mark that region pack
     * as not downloaded.
     */
    override fun delete(packId: String): Completable {
        // The pack is marked not downloaded only after the extended deletion completes. If that
        // deletion fails, or the repository has no pack for packId, the Completable errors and the
        // stored flag is not updated.
        return speciesPackManager.getExclusiveExtendedSpeciesPacksForRegionalPack(packId)
            .flatMapCompletable { birdsToDowngrade ->
                speciesPackManager.deleteExtendedContent(birdsToDowngrade.map { it.speciesCode })
            }
            .andThen(
                regionPackRepository.get(packId)
                    .flatMapCompletable { regionPack ->
                        regionPackRepository.save(regionPack.copy(isExtended = false))
                    }
            )
            .subscribeOn(Schedulers.io())
    }
}
