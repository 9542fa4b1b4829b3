package edu.nornedor.birds.merlin.botd.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import io.reactivex.Single

/**
 * The list holds species codes, most frequent first, at most fifty.
 */
interface GetBirdOfTheDayCandidatesUseCase {
    /**
     * Returns a list of possible birds of the day, present in the given location
     */
    fun getBirdOfTheDayCandidates(location: MerlinLocation): Single<List<String>>
}
