/*
 * Clears content for species that belong to no region, in two ordered passes: first their extended
 * content is deleted, then all of their content.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class ClearCacheUseCaseImpl(
    private val speciesPackManager: SpeciesPackManager
) : ClearCacheUseCase {

    override fun clear(): Completable {
        // andThen subscribes the second pass only after the first completes, so if the extended
        // deletion fails, no content is deleted for non-regional species.
        return speciesPackManager.getExtendedNonRegionalSpeciesPacks()
            .flatMapCompletable { birdsToDowngrade ->
                speciesPackManager.deleteExtendedContent(
                    birdsToDowngrade.map { it.speciesCode }
                )
            }
            .andThen(
                speciesPackManager.getNonRegionalSpeciesPacks()
                    .flatMapCompletable { birdsToDelete ->
                        speciesPackManager.deleteAllContent(
                            birdsToDelete.map { it.speciesCode }
                        )
                    }
            )
            .subscribeOn(Schedulers.io())
    }
}
