/*
 * Decides from a location's cached frequency records whether its data is usable. A record at the
 * 100 marker vetoes the location; otherwise one positive value is enough.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import kotlinx.coroutines.rx2.await

/**
 * Determines whether a location has enough frequency data to be used for
 * location-related use cases (e.g., nearby species).
 *
 * Checks the frequencies cached for the location.
 */
class HasEnoughFrequencyDataUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2
) : HasEnoughFrequencyDataUseCase {

    override suspend fun execute(locationName: String): Boolean {
        // Suspends until the repository's Rx source emits; an error from that source is thrown
        // here.
        val frequencies: List<FrequencyModel> = frequencyRepository.getCachedFrequencies(locationName).await()

        // The marker check must come first: records 100 and 0.4 give false. An empty list, or one
        // with only zero values, also gives false.
        return when {
            // A frequency value of 100 marks a "not enough data" record.
            frequencies.find { it.frequencyValue == 100f } != null -> false

            // Any positive frequency means there is enough data.
            frequencies.find { it.frequencyValue > 0 } != null -> true

            else -> false
        }
    }
}
