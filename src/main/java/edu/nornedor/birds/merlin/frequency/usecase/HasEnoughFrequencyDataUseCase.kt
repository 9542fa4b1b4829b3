package edu.nornedor.birds.merlin.frequency.usecase

/**
 * Determines whether a location has enough frequency data to be used for the
 * location-related use cases (e.g., nearby species).
 */
interface HasEnoughFrequencyDataUseCase {

    /**
     * Returns true if the location has enough frequency data to be used for
     * the location-related use cases (e.g., nearby species).
     */
    suspend fun execute(locationName: String): Boolean
}
