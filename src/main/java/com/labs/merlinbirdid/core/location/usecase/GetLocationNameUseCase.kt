/*
 * Declares a lookup of a display name for a latitude and longitude pair.
 */
package com.labs.merlinbirdid.core.location.usecase

import io.reactivex.Single

interface GetLocationNameUseCase {
    fun getLocationName(latitude: Double, longitude: Double): Single<String>
}
