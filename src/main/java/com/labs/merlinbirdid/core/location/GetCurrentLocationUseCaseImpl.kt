/*
 * Builds a MerlinLocation from the repository's current position, then reverse-geocodes those
 * coordinates and renames the location after the found address. Errors and timeouts are logged and
 * turned into an empty result.
 */
package com.labs.merlinbirdid.core.location

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocationName

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class GetCurrentLocationUseCaseImpl(
    private val geoLocationRepository: GeoLocationRepository
) : GetCurrentLocationUseCase {

    /**
     * The 20-second timeout spans the position fix and the address lookup together. If getAddress
     * completes empty, flatMap emits nothing, so the whole result is empty.
     */
    override fun getCurrentLocation(): Maybe<MerlinLocation> =
        geoLocationRepository.getCurrentLocation()
            .map {
                Timber.v("getCurrentLocation(): $it")
                MerlinLocation(
                    toMerlinLocationName(it),
                    it.latitude,
                    it.longitude
                )
            }
            .flatMap { location ->
                geoLocationRepository.getAddress(LatLng(location.lat, location.lng))
                    .map { address ->
                        location.copy(
                            name = address.toMerlinLocationName()
                        )
                    }
            }
            .timeout(20, TimeUnit.SECONDS)
            .doOnError { Timber.v("getCurrentLocation(): $it") }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    /**
     * Joins the raw doubles into a string, so latitude 47.6 and longitude -122.3 give "(47.6,
     * -122.3)".
     */
    private fun toMerlinLocationName(location: Location) =
        "(" + location.latitude + ", " + location.longitude + ")"

}
