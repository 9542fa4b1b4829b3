package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.data.RangeMap

import io.reactivex.Single

/**
 * Use case for getting a bird's range maps.
 */
interface GetRangeMapsUseCase {

    /**
     * Retrieve range maps for a bird.
     *
     * @param speciesCode the bird's species code
     * @return the bird's range maps
     */
    fun getRangeMaps(speciesCode: String): Single<List<RangeMap>>
}
