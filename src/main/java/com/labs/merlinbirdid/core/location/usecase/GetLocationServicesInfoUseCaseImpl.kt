/*
 * Builds a snapshot of whether device location is switched on and which location permission the
 * app holds. Permission checks go through ContextCompat, and the service state goes through
 * LocationManagerCompat. Any failure while reading the service is reported as Unavailable rather
 * than thrown.
 */
package com.labs.merlinbirdid.core.location.usecase

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import timber.log.Timber

class GetLocationServicesInfoUseCaseImpl(
    private val context: Context
) : GetLocationServicesInfoUseCase {
    /**
     * Each call queries again, so the result reflects the state at that moment only.
     */
    override fun getLocationServicesInfo(): LocationServicesInfo {
        return LocationServicesInfo(getLocationServicesState(), getLocationPermissionsState())
    }

    private fun getLocationPermissionsState(): LocationPermissionsState {
        // Fine is checked first, so an app holding fine access is reported as precise whatever the
        // coarse result.
        return if (isFinePermission()) LocationPermissionsState.GrantedPrecise
        else if (isCoarsePermission()) LocationPermissionsState.GrantedApproximate
        else LocationPermissionsState.Denied
    }

    private fun isFinePermission(): Boolean {
        val perm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        return perm == PackageManager.PERMISSION_GRANTED
    }

    private fun isCoarsePermission(): Boolean {
        val perm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        return perm == PackageManager.PERMISSION_GRANTED
    }

    private fun getLocationServicesState(): LocationServicesState {
        // A null service makes the cast throw, and runCatching turns that into Unavailable.
        return runCatching {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
                if (LocationManagerCompat.isLocationEnabled(this)) LocationServicesState.Enabled
                else LocationServicesState.Disabled
            }
        }
            .onFailure { Timber.w(it, "getLocationServicesState()") }
            .getOrDefault(LocationServicesState.Unavailable)
    }
}
