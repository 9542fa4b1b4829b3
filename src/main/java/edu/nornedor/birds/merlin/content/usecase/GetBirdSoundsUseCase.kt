package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.data.BirdSound

import io.reactivex.Single

/**
 * Use case for getting a bird's sounds.
 */
interface GetBirdSoundsUseCase {

    /**
     * Retrieve sounds for a bird.
     *
     * @param speciesCode the bird's species code
     * @return the bird's sounds
     */
    fun getSounds(speciesCode: String): Single<List<BirdSound>>
}
