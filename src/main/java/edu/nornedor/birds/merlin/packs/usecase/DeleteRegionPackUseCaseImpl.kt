/*
 * Fully removes a region pack in a fixed order. It deletes extended content of species exclusive
 * to the pack, then all content of those species, then the pack's image, and finally the pack's
 * repository record.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class DeleteRegionPackUseCaseImpl(
    private val regionPackRepository: RegionPackRepository,
    private val speciesPackManager: SpeciesPackManager,
    private val deleteRegionPackImageUseCase: DeleteRegionPackImageUseCase
) : DeleteRegionPackUseCase {

    override fun delete(packId: String): Completable {
        // Each andThen step starts only after the previous one completes, so an error in either
        // content deletion stops the chain before the record is removed.
        return speciesPackManager.getExclusiveExtendedSpeciesPacksForRegionalPack(packId)
            .flatMapCompletable { birdsToDowngrade ->
                speciesPackManager.deleteExtendedContent(birdsToDowngrade.map { it.speciesCode })
            }
            .andThen(
                speciesPackManager.getExclusiveSpeciesPacksForRegionalPack(packId)
                    .flatMapCompletable { birdsToRemove ->
                        speciesPackManager.deleteAllContent(birdsToRemove.map { it.speciesCode })
                    }
            )
            .andThen(deleteRegionPackImageUseCase.delete(packId))
            .andThen(
                regionPackRepository.remove(packId)
            )
            .subscribeOn(Schedulers.io())
    }
}
