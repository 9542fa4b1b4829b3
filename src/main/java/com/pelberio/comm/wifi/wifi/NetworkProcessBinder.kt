/*
 * Binds the whole app process to a network so that its traffic uses it: either a given network or
 * whichever Wi-Fi network the system grants on request. Each operation returns a Completable that
 * is subscribed on the io scheduler, so nothing runs until a caller subscribes.
 * bindProcessToCurrentNetwork completes at once if the process is already bound to Wi-Fi.
 * Otherwise it requests a Wi-Fi network and binds the process inside the request callback. The
 * latest callback is kept in a volatile field, so a later call can unregister it before it
 * registers a new one.
 */
package com.pelberio.comm.wifi.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings

import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

internal class NetworkProcessBinder(
    private val context: Context,
    private val logger: SOLogger
) {

    companion object {
        private const val LOG_TAG = "NetworkProcessBinder"
    }

    private val connectivityManager =
        context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

    /**
     * Written inside a Completable.create body on an io thread and read again by later
     * subscriptions, which may run on a different io thread.
     */
    @Volatile
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun isWriteSystemSettingsEnabled(): Boolean {
        return Settings.System.canWrite(context)
    }

    /**
     * True only when the app may write system settings and the network the process is bound to
     * reports Wi-Fi transport; a null capabilities result counts as false.
     */
    private fun isBoundToNetwork(): Boolean {
        return isWriteSystemSettingsEnabled() && connectivityManager.run {
            getNetworkCapabilities(boundNetworkForProcess)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                ?: false
        }.let { isWifiBound -> isWriteSystemSettingsEnabled() && isWifiBound }
    }

    /**
     * Completes once the system call has been made, whatever Boolean the call returns.
     */
    @CheckReturnValue
    fun bindProcessToNetwork(network: Network): Completable {
        return Completable.fromAction {
            connectivityManager.bindProcessToNetwork(network)
        }.subscribeOn(
            Schedulers.io()
        )
    }

    /**
     * Binding to null clears the process binding, so traffic follows the system default network
     * again.
     */
    @CheckReturnValue
    fun unbindProcessFromNetwork(): Completable {
        return Completable.fromAction {
            connectivityManager.bindProcessToNetwork(null)
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Completes at once when already bound to Wi-Fi; otherwise it completes only when onAvailable
     * fires for a Wi-Fi network and errors if onUnavailable fires.
     */
    @CheckReturnValue
    fun bindProcessToCurrentNetwork(): Completable = Completable.create { emitter ->
        if (isBoundToNetwork()) {
            logger.d(
                LOG_TAG,
                "Process is already bound to current network or the system is < M."
            )
            emitter.onComplete()
        } else {
            logger.d(LOG_TAG, "Binding process to current network.")
            // Drops the callback left from an earlier call before registering a new one;
            // runCatching swallows the exception thrown for a callback that is no longer
            // registered.
            networkCallback?.let { runCatching { connectivityManager.unregisterNetworkCallback(it) } }
            val callback = object : ConnectivityManager.NetworkCallback() {
                    // The callback stays registered, so this can run again for later networks;
                    // each run rebinds the process, but the emitter ignores every completion after
                    // the first.
                    override fun onAvailable(network: Network) {
                        logger.d(LOG_TAG, "Found current network ($network), binding now.")
                        connectivityManager.bindProcessToNetwork(network)
                        logger.d(LOG_TAG, "Bound to network using bindProcessToNetwork")
                        emitter.onComplete()
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        emitter.onError(IllegalStateException("No wifi network currently active"))
                    }
                }
            // Stored before requestNetwork so that the next call can unregister it even if this
            // request never resolves.
            networkCallback = callback
            connectivityManager.requestNetwork(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                callback
            )
        }
    }.subscribeOn(Schedulers.io())
}
