package edu.nornedor.birds.merlin.speciesnav.usecase

import com.labs.merlinbirdid.model.Bird

import io.reactivex.Completable

/**
 * Updates species in the list of the species navigation feature of the app.
 */
interface UpdateSpeciesNavUseCase {

    /**
     * Takes a list of species and saves them for the species navigation.
     *
     * @param birds list of bird species for navigation
     */
    fun updateNavBirds(birds: List<Bird>): Completable
}
