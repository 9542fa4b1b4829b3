/*
 * Loading the bird of the day yields a single Result, with failures modelled as cases rather than
 * stream errors.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import io.reactivex.Single

interface LoadBirdOfTheDayUseCase {
  fun getBirdOfTheDay(): Single<Result>

  sealed class Result {
    data class BirdOfTheDayResult(val botd: BirdOfTheDay) : Result()
    // The permission set defaults to empty when none is given.
    data class RequiresPermission(val permissions: Set<String> = emptySet()) : Result()
    object RequiresBirdPack : Result()
    data class Error(val error: Throwable) : Result()
    object LocationServicesNotAvailable : Result()
  }
}
