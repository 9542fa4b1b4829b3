/*
 * Fetches places through a Retrofit service created on first use, and does not throw on request
 * failure: the exception is logged and an empty list returned.
 */
package edu.nornedor.birds.merlin.places.api

import edu.nornedor.birds.merlin.places.api.config.PlacesApiRetrofitProvider
import timber.log.Timber

class PlacesApiClientImpl : PlacesApiClient {

    private val placesWebService by lazy {
        PlacesApiRetrofitProvider.retrofit.create(PlacesWebService::class.java)
    }

    override suspend fun getPlaces(request: PlacesApiClient.Request): PlacesApiClient.Response {
        return runCatching {
            placesWebService.getPlaces(request.speciesCode, request.lat, request.lng, request.date)
        }.let { result ->
            result.exceptionOrNull()?.let { e -> Timber.e(e, "getPlaces()") }
            // An empty list therefore means either no places were found or the call failed.
            PlacesApiClient.Response(result.getOrDefault(listOf()))
        }
    }
}
