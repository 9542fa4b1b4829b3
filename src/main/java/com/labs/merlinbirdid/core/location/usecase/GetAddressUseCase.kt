/*
 * Declares the contract for turning map coordinates into at most one postal address.
 */
package com.labs.merlinbirdid.core.location.usecase

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe

interface GetAddressUseCase {
    fun getAddress(coords: LatLng): Maybe<Address>
}
