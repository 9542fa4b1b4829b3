/*
 * Fetches personal locations from the repository with an auth token and turns each into a
 * SightingLocation in the same order. The conversion runs inside the Single's map, so repository
 * errors pass through untouched.
 */
package com.labs.merlinbirdid.app.savebird.location.usecase

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.repository.PersonalLocationsRepository
import edu.nornedor.birds.ebird.api.locations.PersonalLocation
import io.reactivex.Single
import timber.log.Timber

class GetPersonalLocationsUseCase(
    context: Context,
) {

    private val repository: PersonalLocationsRepository by lazy {
        PersonalLocationsRepository(context)
    }

    fun getPersonalLocations(authToken: String): Single<List<SightingLocation>> {
        Timber.v("getPersonalLocations()")
        return repository.getPersonalLocations(authToken)
            .map { personalLocations ->
                Timber.v("getPersonalLocations(): mapping $personalLocations")
                personalLocations.map { personalLocation ->
                    personalLocation.toSightingLocation()
                }
            }
    }

    /**
     * Copies lat and lng into a LatLng and passes locName, locId and isHotspot by position, so
     * their order must match SightingLocation's constructor.
     */
    private fun PersonalLocation.toSightingLocation(): SightingLocation =
        SightingLocation(LatLng(lat, lng), locName, locId, isHotspot)
}
