/*
 * Lists the states the bird-of-the-day view can show, from loading and a ready bird to several
 * conditions that block it.
 */
package edu.nornedor.birds.merlin.home.birdoftheday

sealed class BirdOfTheDayState {
    object Loading : BirdOfTheDayState()
    data class Ready(val birdOfTheDay: BirdOfTheDay) : BirdOfTheDayState()
    object RequiresBirdPack : BirdOfTheDayState()
    /**
     * When no permissions are given, the set is empty.
     */
    data class RequiresPermissions(val permissions: Set<String> = emptySet()) : BirdOfTheDayState()
    data class Error(val error: Throwable) : BirdOfTheDayState()
    object LocationServicesNotAvailable : BirdOfTheDayState()
}
