/*
 * Turns coordinates into a display name via the address use case. It falls back to the raw
 * coordinate text when the lookup errors or finds no address, because flatMapSingle on an empty
 * Maybe signals an error that onErrorReturnItem then replaces.
 */
package com.labs.merlinbirdid.core.location.usecase

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocationName
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GetLocationNameUseCaseImpl(
    private val getAddressUseCase: GetAddressUseCase
) : GetLocationNameUseCase {
    override fun getLocationName(latitude: Double, longitude: Double): Single<String> {
        val coords = LatLng(latitude, longitude)
        return getAddressUseCase.getAddress(coords)
            .flatMapSingle { Single.just(it.toMerlinLocationName()) }
            .doOnError { Timber.w(it, "getLocationName(): $coords") }
            .onErrorReturnItem(coords.getCoordinates())
            .subscribeOn(Schedulers.io())
    }

    /**
     * The result uses Double's default text, so 42.4 and -76.5 become "(42.4, -76.5)".
     */
    private fun LatLng.getCoordinates(): String {
        return "(${latitude}, ${longitude})"
    }
}
