package com.labs.merlinbirdid.core.location.usecase

/**
 * The system location setting together with the app's location permission, read at one moment.
 */
data class LocationServicesInfo(
    val state: LocationServicesState,
    val permissions: LocationPermissionsState
)
