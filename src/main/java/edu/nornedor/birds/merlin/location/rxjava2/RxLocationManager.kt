/*
 * Wraps the platform LocationManager in an RxJava Single that yields one fix. Each subscription
 * checks permission and keeps only the enabled providers of the configured priority. It then
 * either emits a fresh enough last known location or registers one listener on every such provider
 * and emits the first update. RxLocationAttributes bounds the age of a reused fix, the requested
 * update rate and the overall wait.
 */
package edu.nornedor.birds.merlin.location.rxjava2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock

import androidx.core.content.ContextCompat

import edu.nornedor.birds.merlin.location.rxjava2.service.RxLocationAttributes

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * Device location as Rx streams, over the platform location providers.
 */
class RxLocationManager internal constructor(
    private val context: Context,
    private val attributes: RxLocationAttributes
) {

    /**
     * Looked up from the context on every read; singleLocation reads it once per subscription.
     */
    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * One fix: a recent enough last known location, otherwise the first update of the best enabled
     * provider. Fails without location permission, with no enabled provider, or on timeout.
     */
    @SuppressLint("MissingPermission")
    fun singleLocation(): Single<Location> {
        // Single.create runs this block on each subscription, so the permission and provider
        // checks reflect the moment of subscribing, not the call to singleLocation.
        return Single.create<Location> { emitter ->
            if (!hasPermission()) {
                emitter.onError(SecurityException("Location permission not granted"))
                return@create
            }
            val manager = locationManager
            val providers = attributes.priority.providers.filter { manager.isProviderEnabled(it) }
            if (providers.isEmpty()) {
                emitter.onError(IllegalStateException("Location services disabled"))
                return@create
            }
            val lastKnown = providers.mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.elapsedRealtimeNanos }
            // Example: with updateInterval 60000, a newest cached fix 30 s old is emitted at once,
            // while one 90 s old leads to a fresh request.
            if (lastKnown != null && ageMillis(lastKnown) <= attributes.updateInterval) {
                emitter.onSuccess(lastKnown)
                return@create
            }
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    emitter.onSuccess(location)
                }

                override fun onProviderDisabled(provider: String) {
                    // Disabling one provider, say GPS while network stays on, keeps the request
                    // waiting; tryOnError raises nothing if the Single has already ended.
                    if (providers.none { manager.isProviderEnabled(it) }) {
                        emitter.tryOnError(IllegalStateException("Location services disabled"))
                    }
                }

                override fun onProviderEnabled(provider: String) = Unit
            }
            // Registered before any updates are requested, so success (which disposes the
            // emitter), a timeout or an unsubscribe each remove the listener from every provider.
            emitter.setCancellable { manager.removeUpdates(listener) }
            providers.forEach {
                manager.requestLocationUpdates(it, attributes.fastestInterval, 0f, listener, Looper.getMainLooper())
            }
        }.timeout(attributes.requestTimeout, TimeUnit.MILLISECONDS)
    }

    private fun hasPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    private fun ageMillis(location: Location): Long =
        TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos)
}
