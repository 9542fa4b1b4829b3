/*
 * Contract for getting the device's current location as a MerlinLocation.
 */
package com.labs.merlinbirdid.core.location

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Maybe

interface GetCurrentLocationUseCase {
    fun getCurrentLocation(): Maybe<MerlinLocation>
}
