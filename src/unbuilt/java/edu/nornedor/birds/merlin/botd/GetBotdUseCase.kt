/*
 * Defines the outcomes of fetching the bird of the day as a sealed Result, so callers can handle
 * every case in an exhaustive when.
 */
package edu.nornedor.birds.merlin.botd

interface GetBotdUseCase {

    sealed class Result {
        data class RequiresPermissions(val permissions: Set<String> = emptySet()) : Result()
        data object RequiresBirdPack : Result()
        data object LocationServicesNotAvailable : Result()
        data class Error(val error: Throwable) : Result()
        data class Ready(val birdOfTheDay: BirdOfTheDay) : Result()
    }

    suspend fun getBotd(): Result

}
