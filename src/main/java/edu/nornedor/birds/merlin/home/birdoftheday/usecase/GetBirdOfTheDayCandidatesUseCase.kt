/*
 * Declares one call that maps a location to a single list of candidate strings.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Single

interface GetBirdOfTheDayCandidatesUseCase {

    fun getBirdOfTheDayCandidates(location: MerlinLocation): Single<List<String>>

}
