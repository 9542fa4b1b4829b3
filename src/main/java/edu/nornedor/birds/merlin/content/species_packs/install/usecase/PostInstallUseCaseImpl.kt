/*
 * Runs after a pack is installed: a Lite install removes that species' Lite sounds from its
 * Extended pack, while an Extended install has nothing to do and completes at once.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.repository.BirdSoundsRepository

import io.reactivex.Completable

internal class PostInstallUseCaseImpl(
    private val repository: BirdSoundsRepository,
) : PostInstallUseCase {

    override fun onSpeciesPackInstalled(
        speciesCode: String,
        packType: SpeciesPackType,
    ): Completable {
        return when (packType) {
            SpeciesPackType.Lite -> {
                // remove Lite sounds from the Extended pack
                repository.removeLiteSoundsFromExtendedPack(speciesCode)
            }
            SpeciesPackType.Extended -> Completable.complete()
        }
    }
}
