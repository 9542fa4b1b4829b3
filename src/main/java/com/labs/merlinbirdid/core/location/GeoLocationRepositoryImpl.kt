/*
 * Implements the location contract with RxLocation, turning fused-location and geocoder calls into
 * Maybe and Single streams. Current position and address are built once and held in fields. Each
 * lookup logs failures and swallows them, so callers get an empty result, or an empty list for
 * search, instead of an error.
 */
package com.labs.merlinbirdid.core.location

import android.content.Context
import android.location.Address
import android.location.Location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.patloew.rxlocation.RxLocation

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class GeoLocationRepositoryImpl(context: Context) : GeoLocationRepository {

    companion object {
        private const val MAX_SEARCH_RESULTS = 5
        private const val POSITION_FIX_TIMEOUT_SECONDS = 10L
    }

    private val rxLocation = RxLocation(context)

    /**
     * Asks for high-accuracy fixes every 60 seconds, expiring after the fix timeout. It is handed
     * to the update stream when currentLocation is built, so assigning a new request afterwards
     * does not change that stream.
     */
    var locationRequest: LocationRequest = LocationRequest
        .create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setExpirationDuration(TimeUnit.SECONDS.toMillis(POSITION_FIX_TIMEOUT_SECONDS))
        .setInterval(TimeUnit.SECONDS.toMillis(60))

    // Last known location, or the first fresh update when none is cached.
    private val currentLocation = rxLocation.location()
        .lastLocation()
        .switchIfEmpty(
            rxLocation
                .location()
                .updates(locationRequest)
                .firstElement()
        )
        .timeout(POSITION_FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .doOnError(Timber::w)
        .onErrorComplete()
        .subscribeOn(Schedulers.io())

    /**
     * Must stay declared after currentLocation, because this initializer reads it through
     * getCurrentLocation() and would see null if the order were swapped. The 10-second timeout
     * covers the fix and the geocoding together.
     */
    private val currentAddress = getCurrentLocation()
        .flatMap { rxLocation.geocoding().fromLocation(it) }
        .doOnSuccess { Timber.v("currentAddress -> $it") }
        .timeout(POSITION_FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .doOnError(Timber::w)
        .onErrorComplete()
        .subscribeOn(Schedulers.io())

    override fun getCurrentLocation(): Maybe<Location> = currentLocation

    override fun getCurrentAddress(): Maybe<Address> = currentAddress

    /**
     * Returns at most five matches, and any error yields an empty list. Unlike the other lookups,
     * it sets no scheduler or timeout.
     */
    override fun search(query: String): Single<List<Address>> =
        rxLocation.geocoding().fromLocationName(query, MAX_SEARCH_RESULTS)
            .doOnError(Timber::i)
            .onErrorReturnItem(emptyList())

    override fun getAddress(position: LatLng): Maybe<Address> =
        rxLocation.geocoding().fromLocation(position.latitude, position.longitude)
            .timeout(POSITION_FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .doOnError(Timber::w)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

}
