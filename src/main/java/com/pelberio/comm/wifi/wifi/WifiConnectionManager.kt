/*
 * Defines the Rx contract for Wi-Fi connection and chooses its implementation by API level. Below
 * Android 10 (Q) it returns the configuration-based PreAndroid29WifiConnectionManager; from Q on
 * it returns Android29WifiConnectionManager. Both receive the same binder, enabled-state manager
 * and logger, so callers depend only on this interface.
 */
package com.pelberio.comm.wifi.wifi

import android.content.Context
import android.os.Build

import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue

internal interface WifiConnectionManager {
    companion object {
        fun create(
            context: Context,
            networkProcessBinder: NetworkProcessBinder,
            wifiEnabledManager: WifiEnabledManager,
            logger: SOLogger
        ): WifiConnectionManager {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                PreAndroid29WifiConnectionManager(
                    context,
                    networkProcessBinder,
                    wifiEnabledManager,
                    logger
                )
            } else {
                Android29WifiConnectionManager(context, networkProcessBinder, wifiEnabledManager, logger)
            }
        }
    }

    @CheckReturnValue
    fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable

    @CheckReturnValue
    fun teardownWifiConnection(): Completable

    /**
     * In the pre-Q implementation, gracePeriod counts seconds, and a later connect attempt cancels
     * the pending teardown.
     */
    @CheckReturnValue
    fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable
}
