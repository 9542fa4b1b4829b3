/*
 * Bridges an Rx nearby-species lookup into a suspend call, passing location, date and count
 * through unchanged and returning the species list it emits.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.frequency.usecase.GetNearbySpeciesUseCase
import java.time.LocalDate
import kotlinx.coroutines.rx2.await

class GetNearbySpeciesForNuggetsUseCaseImpl(
    private val getNearbySpeciesUseCase: GetNearbySpeciesUseCase,
): GetNearbySpeciesForNuggetsUseCase {

    override suspend fun getNearbySpecies(
        location: MerlinLocation,
        date: LocalDate,
        count: Int
    ): List<String> {
        val nearbySpeciesSingle = getNearbySpeciesUseCase.getNearbySpecies(
            location, date, count
        )
        // Suspends until the Single emits; if the Single fails, its error is thrown from here.
        return nearbySpeciesSingle.await()
    }
}
