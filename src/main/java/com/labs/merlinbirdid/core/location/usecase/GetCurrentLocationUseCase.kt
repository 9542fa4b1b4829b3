/*
 * Declares ways to get the device position, optionally requiring a resolved address.
 */
package com.labs.merlinbirdid.core.location.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import io.reactivex.Maybe

interface GetCurrentLocationUseCase {
    fun getCurrentPosition(): Maybe<MerlinLocation>

    fun getCurrentLocation(addressRequired: Boolean = false): Maybe<MerlinLocation>
}
