/*
 * Wraps the Wi-Fi enabled state and the connectivity-change broadcast into RxJava streams.
 * waitForWifiConnected narrows the broadcast stream to its first event where Wi-Fi is enabled.
 * Despite their names, these streams report WifiManager.isWifiEnabled, not whether a network is
 * joined.
 */
package com.pelberio.wifi.internal.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.pelberio.wifi.internal.logger.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

internal class WifiEnabledManager(
  private val context: Context,
  private val logger: SOLogger
) {

  private val wifiManager = context.applicationContext
    .getSystemService(Context.WIFI_SERVICE) as WifiManager

  /**
   * Reads the state afresh each time the Single is subscribed to.
   */
  @CheckReturnValue
  fun isWifiEnabled(): Single<Boolean> =
    Single
      .fromCallable {
        wifiManager.isWifiEnabled.also {
          logger.d(LOG_TAG, "isWifiEnabled: $it")
        }
      }

  /**
   * Registers a receiver when subscribed and unregisters it when disposed. It emits the enabled
   * flag for every connectivity broadcast, so repeated equal values are possible.
   */
  @CheckReturnValue
  fun wifiConnectedObservable() =
    Observable
      .create<Boolean> { createEmitter ->
        val broadcastReceiver = object : BroadcastReceiver() {

          override fun onReceive(context: Context?, intent: Intent?) {
            val isWifiEnabled = wifiManager.isWifiEnabled
            logger.d(LOG_TAG,
              "Received an event for ${ConnectivityManager.CONNECTIVITY_ACTION}, " +
                "isWifiEnabled: $isWifiEnabled"
            )
            createEmitter.onNext(isWifiEnabled)
          }
        }

        context.registerReceiver(
          broadcastReceiver,
          IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        createEmitter.setCancellable {
          context.unregisterReceiver(broadcastReceiver)
        }
      }
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())

  /**
   * Completes on the first broadcast that finds Wi-Fi enabled. There is no timeout here, so it
   * waits until a broadcast arrives or the caller disposes it.
   */
  @CheckReturnValue
  fun waitForWifiConnected(): Completable {
    return wifiConnectedObservable()
      .filter { isConnectedToWifi -> isConnectedToWifi }
      .firstOrError()
      .ignoreElement()
  }

  private companion object {

    private const val LOG_TAG = "WifiEnabledManager"
  }
}
