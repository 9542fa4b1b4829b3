package edu.nornedor.birds.merlin.content.usecase

import io.reactivex.Single

/**
 * Use case for getting a bird's range map credits.
 */
interface GetRangeMapCreditsUseCase {

    /**
     * Retrieve range map credits for a bird.
     *
     * @param speciesCode the bird's species code
     * @return the map credits
     */
    fun getMapCredits(speciesCode: String): Single<List<String>>
}
