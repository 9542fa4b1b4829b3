/*
 * Implements the use case by passing the coordinate-based call straight to the repository, with no
 * mapping or filtering of the result.
 */
package edu.nornedor.birds.merlin.places.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.places.common.data.Place
import edu.nornedor.birds.merlin.places.repository.PlacesRepository

import java.time.LocalDate

class GetPlacesUseCaseImpl(
    private val repository: PlacesRepository
) : GetPlacesUseCase {

    override suspend fun execute(speciesCode: String, locationName: String, date: LocalDate): List<Place> = TODO()

    /**
     * The date arrives already defaulted by the interface, so it is forwarded unchanged.
     */
    override suspend fun execute(speciesCode: String, location: MerlinLocation, date: LocalDate): List<Place> = repository.getPlaces(speciesCode, location, date)
}
