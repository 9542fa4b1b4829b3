/*
 * Saves navigation species by passing the list unchanged to SpeciesNavRepository.saveNavBirds and
 * returning its Completable, so completion and errors come from the repository.
 */
package edu.nornedor.birds.merlin.speciesnav.usecase

import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository

import io.reactivex.Completable

/**
 * Implementation of the [UpdateSpeciesNavUseCase]
 */
class UpdateSpeciesNavUseCaseImpl(
    private val speciesNavRepository: SpeciesNavRepository
) : UpdateSpeciesNavUseCase {

    override fun updateNavBirds(birds: List<Bird>): Completable {
        return speciesNavRepository.saveNavBirds(birds)
    }
}
