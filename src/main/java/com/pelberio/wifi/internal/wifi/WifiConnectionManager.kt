/*
 * Declares the contract for joining a Wi-Fi network by SSID and password and for tearing it down,
 * now or after a delay. Its factory picks an implementation by the platform level. Callers must
 * subscribe to each returned Completable for anything to happen.
 */
package com.pelberio.wifi.internal.wifi

import android.content.Context
import android.os.Build

import com.pelberio.wifi.internal.logger.SOLogger

import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue

internal interface WifiConnectionManager {

  @CheckReturnValue
  fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable

  @CheckReturnValue
  fun teardownWifiConnection(): Completable

  /**
   * Tear down the wifi connection after a given number of seconds.
   *
   * @param gracePeriod after this amount of seconds the wifi connection will be torn down.
   */
  @CheckReturnValue
  fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable

  companion object {

    fun create(
      context: Context,
      networkProcessBinder: NetworkProcessBinder,
      wifiEnabledManager: WifiEnabledManager,
      logger: SOLogger,
      useSystemWifiEnableDialog: Boolean,
    ): WifiConnectionManager {
      // Only the Android 10+ implementation is passed useSystemWifiEnableDialog; the older one has
      // no use for the flag.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Android29WifiConnectionManager(
          context,
          networkProcessBinder,
          wifiEnabledManager,
          logger,
          useSystemWifiEnableDialog,
        )
      } else {
        PreAndroid29WifiConnectionManager(
          context,
          networkProcessBinder,
          wifiEnabledManager,
          logger
        )
      }
    }
  }
}
