/*
 * Declares a snapshot query of location service and permission status.
 */
package com.labs.merlinbirdid.core.location.usecase

interface GetLocationServicesInfoUseCase {
    fun getLocationServicesInfo(): LocationServicesInfo
}
