/*
 * Declares the location contract: reactive reads of the device's current position and address,
 * plus forward geocoding of text and reverse geocoding of map coordinates.
 */
package com.labs.merlinbirdid.core.location

import android.location.Address
import android.location.Location

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Maybe
import io.reactivex.Single

interface GeoLocationRepository {
    fun getCurrentLocation(): Maybe<Location>
    fun getCurrentAddress(): Maybe<Address>
    fun search(query: String): Single<List<Address>>
    fun getAddress(position: LatLng): Maybe<Address>
}
