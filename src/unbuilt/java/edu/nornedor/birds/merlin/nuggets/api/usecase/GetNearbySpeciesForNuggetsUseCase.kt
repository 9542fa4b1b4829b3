/*
 * Suspends to produce species strings for a location and a date at an integer precision.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import common.Location
import java.time.LocalDate

interface GetNearbySpeciesForNuggetsUseCase {

    suspend fun getNearbySpecies(location: Location, localDate: LocalDate, precision: Int): List<String>
}
