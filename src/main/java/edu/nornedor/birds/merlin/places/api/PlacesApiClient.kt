/*
 * Defines the contract for fetching places for one species near a coordinate on a given date, with
 * request and response wrappers.
 */
package edu.nornedor.birds.merlin.places.api

import edu.nornedor.birds.merlin.places.common.data.Place
import java.time.LocalDate

interface PlacesApiClient{
    data class Request(
        val speciesCode: String,
        val lat: Double,
        val lng: Double,
        val date: LocalDate
    )
    data class Response(
        val places: List<Place>)

    suspend fun getPlaces(request: Request): Response
}
