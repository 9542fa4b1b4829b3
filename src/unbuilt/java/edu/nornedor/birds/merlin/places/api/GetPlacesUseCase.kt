/*
 * Declares place lookup by text query near a point or within a region, using today's date unless
 * another date is given.
 */
package edu.nornedor.birds.merlin.places.api

import placemodel.Place
import geo.Location
import java.time.LocalDate

interface GetPlacesUseCase {

    suspend fun execute(query: String, location: Location, date: LocalDate = LocalDate.now()): List<Place>

    suspend fun execute(query: String, region: String, date: LocalDate = LocalDate.now()): List<Place>
}
