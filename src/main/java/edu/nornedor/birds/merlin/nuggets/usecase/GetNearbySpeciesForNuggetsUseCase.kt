/*
 * Declares a suspending lookup that takes a location, a date and a limit and returns species as
 * strings.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import java.time.LocalDate

interface GetNearbySpeciesForNuggetsUseCase {

    suspend fun getNearbySpecies(
        location: MerlinLocation,
        date: LocalDate,
        limit: Int
    ): List<String>
}
