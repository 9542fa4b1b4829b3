package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Completable

/**
 * Post-installation of a species pack.
 */
internal interface PostInstallUseCase {

    /**
     * @param speciesCode installed species' code
     * @param packType type of installed pack
     */
    fun onSpeciesPackInstalled(speciesCode: String, packType: SpeciesPackType): Completable
}
