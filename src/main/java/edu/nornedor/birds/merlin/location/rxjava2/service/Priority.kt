package edu.nornedor.birds.merlin.location.rxjava2.service

import android.location.LocationManager

/**
 * How precise a fix must be; each priority names the location providers it may use, best first.
 */
enum class Priority(internal val providers: List<String>) {
    HighAccuracy(listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER))
}
