/*
 * Declares reactive calls to check for, seed and fetch a fallback bird of the day, all keyed by
 * one species code.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface DefaultBirdOfTheDayInteractor {

    fun isDefaultBirdInstalled(): Single<Boolean>
    fun prepareDefaultBirdOfTheDay(): Completable
    fun getDefaultBirdOfTheDay(): Maybe<BirdOfTheDay>

    companion object {
        const val DEFAULT_BIRD_SPECIES_CODE: String = "merlin"
    }

}
