/*
 * Looks up the postal Address for a map coordinate by handing it to a location repository built
 * from the Context. The result is an RxJava Maybe, so it emits at most one Address.
 */
package com.labs.merlinbirdid.app.savebird.location.usecase

import android.content.Context
import android.location.Address

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.location.GeoLocationRepository
import com.labs.merlinbirdid.core.location.GeoLocationRepositoryImpl

import io.reactivex.Maybe

class GetAddressUseCase(private val context: Context) {

    /**
     * Each use case builds its own repository when it is constructed, and the repository shares
     * the same Context.
     */
    private val geoLocationRepository: GeoLocationRepository = GeoLocationRepositoryImpl(context)

    fun getAddress(position: LatLng): Maybe<Address> {
        return geoLocationRepository.getAddress(position)
    }
}
