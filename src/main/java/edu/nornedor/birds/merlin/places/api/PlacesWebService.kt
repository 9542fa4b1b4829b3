/*
 * Declares the Retrofit endpoint for places, with the species code filling the path and the
 * coordinates and date sent as query parameters.
 */
package edu.nornedor.birds.merlin.places.api

import edu.nornedor.birds.merlin.places.common.data.Place
import java.time.LocalDate
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlacesWebService {
    @GET("v1/places/{speciesCode}")
    suspend fun getPlaces(
        @Path("speciesCode") speciesCode: String,
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("date") date: LocalDate
    ): List<Place>
}
