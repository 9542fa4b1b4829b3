package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Completable

/**
 * Pre-installation of a species pack.
 */
internal interface PreInstallUseCase {

    /**
     * Prepares installing the species pack with given [speciesCode] and [packType].
     */
    fun prepareToInstall(speciesCode: String, packType: SpeciesPackType): Completable
}
