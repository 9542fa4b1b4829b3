package com.labs.merlinbirdid.core.location.usecase

/**
 * Whether the system location services are switched on. Unavailable covers a device without a
 * location service, or a check that failed.
 */
sealed class LocationServicesState {
    object Enabled : LocationServicesState()
    object Disabled : LocationServicesState()
    object Unavailable : LocationServicesState()

    override fun toString(): String = javaClass.simpleName
}
