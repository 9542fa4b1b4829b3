/*
 * Contract for getting a bird of the day, with an optional location, and the current one; each
 * result may complete empty.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import io.reactivex.Maybe

interface GetBirdOfTheDayUseCase {
  fun getBirdOfTheDay(location: MerlinLocation? = null): Maybe<BirdOfTheDay>
  fun getCurrentBirdOfTheDay(): Maybe<BirdOfTheDay>
}
