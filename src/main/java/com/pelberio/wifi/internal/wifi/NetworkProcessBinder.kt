/*
 * Pins all of the process's sockets to one network through ConnectivityManager. A caller can bind
 * to a known Network, clear the binding, or ask the system for any Wi-Fi network and bind to the
 * first one offered. Each operation is a cold Completable, so nothing runs until it is subscribed.
 * The work runs on the io scheduler.
 */
package com.pelberio.wifi.internal.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings
import com.pelberio.wifi.internal.logger.SOLogger
import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

internal class NetworkProcessBinder(
    private val context: Context,
    private val logger: SOLogger
) {

    /**
     * The application context is used so that the system service does not hold on to the caller's
     * context.
     */
    private val connectivityManager: ConnectivityManager =
        with(context.applicationContext) { getSystemService(Context.CONNECTIVITY_SERVICE) } as ConnectivityManager

    private fun isWriteSystemSettingsEnabled(): Boolean =
        Settings.System.canWrite(context)

    private fun isBoundToNetwork(): Boolean{
        // This returns false whenever the app may not write system settings, so in that case a new
        // Wi-Fi request is always made. A null capabilities result also counts as not bound,
        // through the "== true" check.
        return isWriteSystemSettingsEnabled() &&
                connectivityManager
                    .getNetworkCapabilities(connectivityManager.boundNetworkForProcess)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    @CheckReturnValue
    fun bindProcessToNetwork(network: Network): Completable =
        Completable
            .fromAction {
                @Suppress("DEPRECATION")
                connectivityManager.bindProcessToNetwork(network)
            }
            .subscribeOn(Schedulers.io())

    @CheckReturnValue
    fun unbindProcessFromNetwork(): Completable =
        Completable
            .fromAction {
                // Passing null clears the binding, and traffic goes back to the default network.
                @Suppress("DEPRECATION")
                connectivityManager.bindProcessToNetwork(null)
            }
            .subscribeOn(Schedulers.io())

    /**
     * Binds the process to the current Wi-Fi network unless it is already bound to it.
     */
    @CheckReturnValue
    fun bindProcessToCurrentNetwork(): Completable =
        Completable
            .create { emitter ->

                if(isBoundToNetwork()) {
                    // We are already bound to the network so just complete
                    logger.d(LOG_TAG, "Process is already bound to current network or the system is < M.")
                    // The return is needed so that no network request is made after the emitter
                    // has already completed.
                    emitter.onComplete()
                    return@create
                }

                logger.d(LOG_TAG, "Binding process to current network.")

                // The request is limited to Wi-Fi transport. The Completable stays pending until
                // one of the callbacks below fires.
                val callback =
                    object : ConnectivityManager.NetworkCallback() {

                        // The first network offered is bound and then completes the emitter. Later
                        // callbacks on a completed emitter have no effect.
                        override fun onAvailable(network: Network) {
                            logger.d(LOG_TAG, "Found current network ($network), binding now.")
                            @Suppress("DEPRECATION")
                            connectivityManager.bindProcessToNetwork(network)
                            logger.d(LOG_TAG,
                                "Bound to network using bindProcessToNetwork")
                            emitter.onComplete()
                        }

                        override fun onUnavailable() {
                            super.onUnavailable()
                            // Reported as an error so that the subscriber fails rather than
                            // waiting forever.
                            emitter.onError(IllegalStateException("No wifi network currently active"))
                        }
                    }
                connectivityManager.requestNetwork(
                    NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                    callback)
                emitter.setCancellable { connectivityManager.unregisterNetworkCallback(callback) }
            }
            .subscribeOn(Schedulers.io())

    private companion object {
        private const val LOG_TAG = "NetworkProcessBinder"
    }
}
