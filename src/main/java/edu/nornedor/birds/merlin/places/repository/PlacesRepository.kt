/*
 * Contract for fetching places where a species is found near a location; the date defaults to
 * today, evaluated per call.
 */
package edu.nornedor.birds.merlin.places.repository

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.places.common.data.Place

import java.time.LocalDate

interface PlacesRepository {

    suspend fun getPlaces(speciesCode: String, location: MerlinLocation, date: LocalDate = LocalDate.now()): List<Place>
}
