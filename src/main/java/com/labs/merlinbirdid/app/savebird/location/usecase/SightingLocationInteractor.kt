/*
 * Chooses a starting sighting location: first the city and coordinates held by BirdIdDataManager
 * when both are set, and otherwise the device's current location. getInitialSightingLocation
 * concatenates the two Maybes and takes the first element. Because of this, the current-location
 * lookup is only subscribed when the stored-location Maybe completes empty.
 */
package com.labs.merlinbirdid.app.savebird.location.usecase

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepositoryImpl
import com.labs.merlinbirdid.util.BirdIdDataManager
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SightingLocationInteractor(
    context: Context,
) {

    private val currentLocationRepository: CurrentLocationRepository by lazy {
        CurrentLocationRepositoryImpl(
            context
        )
    }

    fun getInitialSightingLocation(): Maybe<SightingLocation> {
        Timber.v("getInitialSightingLocation()")
        // concat subscribes to the sources in order, and firstElement stops after the first
        // success. An error from either source ends the result with that error once it is logged.
        return Maybe.concat(
            getLocationFromIdFlow(),
            getCurrentLocation()
        ).firstElement()
            .doOnError { Timber.i("getInitialSightingLocation(): $it") }
    }

    private fun getLocationFromIdFlow(): Maybe<SightingLocation> {
        Timber.v("getLocationFromIdFlow()")
        val birdIdDataManager = BirdIdDataManager.getInstance()
        // The city and coordinates are read when this Maybe is subscribed, not when the method is
        // called.
        return Maybe.create<SightingLocation> { emitter ->
            Timber.v("getLocationFromIdFlow(): ${birdIdDataManager.city} ${birdIdDataManager.coordinates}")
            val city = birdIdDataManager.city
            if (!city.isNullOrBlank() && birdIdDataManager.coordinates != null) {
                if (!emitter.isDisposed) {
                    val sightingLocation =
                        SightingLocation(
                            coordinates = birdIdDataManager.coordinates, displayName = birdIdDataManager.city
                        )
                    Timber.v("getLocationFromIdFlow(): $sightingLocation")
                    emitter.onSuccess(sightingLocation)
                }
            } else {
                // Completing empty, rather than failing, lets concat move on to the device
                // location.
                emitter.onComplete()
            }
        }
    }

    fun getCurrentLocation(): Maybe<SightingLocation> {
        Timber.v("getCurrentLocation()")
        return currentLocationRepository.getCurrentLocation().map { location ->
            Timber.v("getCurrentLocation(): $location")
            // A device fix carries no place name, so the display name is left empty.
            SightingLocation(LatLng(location.latitude, location.longitude), "")
        }
            .timeout(20, TimeUnit.SECONDS)
            .doOnError { Timber.v("getCurrentLocation(): $it") }
            .subscribeOn(Schedulers.io())
    }
}
