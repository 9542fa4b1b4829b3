/*
 * Fulfils the places contract by copying the species code, the location's lat and lng and the date
 * into one API request, then returning only the places list from its response.
 */
package edu.nornedor.birds.merlin.places.repository

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.places.api.PlacesApiClient
import edu.nornedor.birds.merlin.places.common.data.Place

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlacesRepositoryImpl(
    val placesApiClient: PlacesApiClient,
    private val appScope: CoroutineScope
) : PlacesRepository {

    override suspend fun getPlaces(
        speciesCode: String,
        location: MerlinLocation,
        date: LocalDate
    ): List<Place> {
        // Runs the request in the app scope's context, so it uses that scope's dispatcher and job
        // rather than the caller's.
        return withContext(appScope.coroutineContext) {
            placesApiClient.getPlaces(
                PlacesApiClient.Request(
                    speciesCode = speciesCode,
                    lat = location.lat,
                    lng = location.lng,
                    date = date
                )
            ).places
        }
    }
}
