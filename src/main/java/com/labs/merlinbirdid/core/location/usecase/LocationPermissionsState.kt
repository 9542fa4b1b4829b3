package com.labs.merlinbirdid.core.location.usecase

/**
 * The location permission the app holds. Unknown stands for a state that was not determined.
 */
sealed class LocationPermissionsState {
    object Denied : LocationPermissionsState()
    object GrantedPrecise : LocationPermissionsState()
    object GrantedApproximate : LocationPermissionsState()
    object Unknown : LocationPermissionsState()

    override fun toString(): String = javaClass.simpleName
}
