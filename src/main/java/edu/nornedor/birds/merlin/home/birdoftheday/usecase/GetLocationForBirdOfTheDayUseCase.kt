/*
 * Declares one method returning a Maybe that emits at most one MerlinLocation.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Maybe

interface GetLocationForBirdOfTheDayUseCase {
  fun getBestLocation(): Maybe<MerlinLocation>
}
