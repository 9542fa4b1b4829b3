/*
 * Watches GPS positions and republishes them through a BehaviorSubject, so a new subscriber
 * immediately gets the most recent fix. startWatchingLocation seeds the subject with the cached
 * last known location, then subscribes to updates. stopWatchingLocation removes them, and a later
 * start can begin again.
 */
package com.labs.merlinbirdid.swarovski.dg

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.labs.merlinbirdid.util.BaseApplication
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

object GpsLocationProvider: LocationListener {
  private val locationManager = BaseApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  /**
   * Becomes true only after requestLocationUpdates returns without a SecurityException, so a
   * failed start is retried on the next call.
   */
  private var started = false

  val lastKnownLocation = BehaviorSubject.create<Location>()

  fun startWatchingLocation() {
    Timber.d("startWatchingLocation()")
    if (!started) {
      try {
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { lastKnownLocation.onNext(it) }
        // Updates come at most about every 60000 ms and only after a move of at least 10 metres.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10F, this)
        started = true
      } catch (exception: SecurityException) {
        // Without location permission, started stays false and no update listener is registered.
        Timber.w("startWatchingLocation(): ignoring permission error -> $exception")
      }
    }
  }

  fun stopWatchingLocation() {
    Timber.d("stopWatchingLocation()")
    locationManager.removeUpdates(this)
    started = false
  }

  override fun onLocationChanged(location: Location) {
    Timber.d("onLocationChanged(): $location")
    lastKnownLocation.onNext(location)
  }

  override fun onProviderDisabled(provider: String) {
    Timber.d("onProviderDisabled(): $provider")
  }
  override fun onProviderEnabled(provider: String) {}
  override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
