/*
 * Connects a pre-Android 10 device to a WPA2 network by SSID and password through the older
 * WifiManager configuration calls, and tears that connection down on request. A connect request
 * first clears any pending delayed teardown, checks whether the SSID is already active, turns
 * Wi-Fi on if needed, drops the current network, reuses or adds a saved configuration and asks the
 * system to join it. It then polls the connection state every second. The whole attempt may be
 * repeated up to three more times on timeout or error, after which the process is bound to the
 * network and a fixed pause follows. Delayed teardowns are timers held in a shared
 * CompositeDisposable, so a later connect call cancels them.
 */
package com.pelberio.wifi.internal.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import androidx.core.content.ContextCompat

import com.pelberio.wifi.internal.logger.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.BitSet
import java.util.concurrent.TimeUnit

internal class PreAndroid29WifiConnectionManager(
  private val context: Context,
  private val networkProcessBinder: NetworkProcessBinder,
  private val wifiEnabledManager: WifiEnabledManager,
  private val logger: SOLogger
) :
  WifiConnectionManager {

  private val wifiManager: WifiManager =
    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

  private val gracePeriodDisposable = CompositeDisposable()


  @SuppressLint("MissingPermission")
  override fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable {
    return Completable
      .create { createEmitter ->
        gracePeriodDisposable.clear()
        if (isConnectedToSSID(ssid)) {
          logger.d(LOG_TAG, "already connected to wifi with SSID $ssid")
          createEmitter.onComplete()
          return@create
        }

        logger.d(LOG_TAG, "not yet connected to wifi with SSID $ssid")
        val d = activateWifiIfNotAlreadyActivated()
          .andThen(Completable.fromAction {
            wifiManager.disconnect()
            // Dropping and disabling the current network keeps the system from rejoining it while
            // the requested one is set up.
            wifiManager.disableNetwork(wifiManager.connectionInfo.networkId)
            // Saved networks are read only with ACCESS_WIFI_STATE granted; without it a new
            // configuration is always added.
            val existingConf = if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_WIFI_STATE
              ) == PackageManager.PERMISSION_GRANTED
            ) {
              wifiManager.configuredNetworks
                .firstOrNull { existingConf -> existingConf.SSID == "\"$ssid\"" }
            } else {
              null
            }

            val netId =
              if (existingConf != null) {
                existingConf.preSharedKey = "\"" + password + "\""
                wifiManager.updateNetwork(existingConf).takeIf { id -> id != -1 } ?: existingConf.networkId
              } else addNewWifiConfiguration(
                ssid,
                password
              )
            // A -1 id from addNetwork ends this step with an error, which the retry below then
            // repeats.
            if (netId == -1) {
              throw IllegalStateException("resolve wifi error")
            }

            // Passing true asks the system to try this network rather than the others.
            wifiManager.enableNetwork(netId, true)
            wifiManager.reconnect()
          })
          .subscribe(
            { createEmitter.onComplete() },
            { throwable -> createEmitter.onError(throwable) }
          )

        // Disposing the outer subscription also stops enabling Wi-Fi or the configuration step if
        // they are still running.
        createEmitter.setCancellable { d.dispose() }
      }
      // poll once per second until connected to the requested SSID
      .andThen(Observable.interval(1, 1, TimeUnit.SECONDS))
      .filter {
        val isConnectedToSSID = isConnectedToSSID(ssid)
        logger.d(LOG_TAG, "isConnectedToSSID: $isConnectedToSSID")
        isConnectedToSSID
      }
      .firstOrError()
      .timeout(15, TimeUnit.SECONDS)
      .retry(3)
      .ignoreElement()
      .andThen(networkProcessBinder.bindProcessToCurrentNetwork())
      .andThen(Completable.timer(3000, TimeUnit.MILLISECONDS))
  }

  @SuppressLint("MissingPermission")
  @CheckReturnValue
  private fun activateWifiIfNotAlreadyActivated(): Completable {
    // Subscribes to the Wi-Fi broadcast stream before calling setWifiEnabled, so the change event
    // cannot arrive before anyone listens.
    return Completable.create { createEmitter ->
      if (wifiManager.isWifiEnabled) {
        logger.d(LOG_TAG, "wifi already activated")
        createEmitter.onComplete()
        return@create
      }

      logger.d(LOG_TAG, "wifi not activated, will activate now")
      val d = wifiEnabledManager
        .waitForWifiConnected()
        .subscribe(
          { createEmitter.onComplete() },
          { throwable -> createEmitter.onError(throwable) }
        )

      @Suppress("DEPRECATION") wifiManager.setWifiEnabled(true)
      createEmitter.setCancellable { d.dispose() }
    }
  }

  /**
   * Builds a WPA2-PSK entry: RSN protocol, PSK key management, CCMP pairwise, and CCMP or TKIP
   * group ciphers. SSID and key are quoted, as WifiConfiguration expects for text values. Returns
   * the id from addNetwork.
   */
  private fun addNewWifiConfiguration(ssid: String, password: String): Int {
    val wifiManager = wifiManager

    val wifiConfiguration = WifiConfiguration()
    wifiConfiguration.SSID = "\"" + ssid + "\""
    wifiConfiguration.preSharedKey = "\"" + password + "\""
    wifiConfiguration.status = WifiConfiguration.Status.ENABLED
    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
    val allowedGroupCiphers: BitSet = wifiConfiguration.allowedGroupCiphers
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)

    return wifiManager.addNetwork(wifiConfiguration)
  }

  /**
   * True only when Wi-Fi is on, the supplicant state is COMPLETED and the SSID matches after its
   * quotes are removed. For example, a reported SSID of "\"Cam\"" matches a request for Cam.
   */
  private fun isConnectedToSSID(ssid: String): Boolean {
    val isEnabled = wifiManager.isWifiEnabled
    val isConnected =
      wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED
    wifiManager.connectionInfo.ssid
    val ssidCorrect = wifiManager.connectionInfo.ssid
      .removeSurrounding("\"") == ssid
    val result = (isEnabled && isConnected && ssidCorrect)
    logger.d(
      LOG_TAG,
      "isConnectedToSSID(" +
        "ssid: $ssid): " +
        "enabled: $isEnabled, " +
        "connected: $isConnected, " +
        "ssidCorrect: $ssidCorrect" +
        " --> $result"
    )
    return result
  }

  @SuppressLint("MissingPermission")
  override fun teardownWifiConnection(): Completable {
    // Completes or fails according to the boolean result of disconnect, and runs on the io
    // scheduler.
    return Completable
      .create { createEmitter ->
        if (wifiManager.disconnect()) {
          createEmitter.onComplete()
        } else {
          createEmitter.onError(IllegalStateException("Cannot disconnect from WiFi"))
        }
      }
      .subscribeOn(Schedulers.io())
  }

  /**
   * The returned Completable finishes as soon as the timer is started, not when the teardown
   * happens. Errors from the timer or the teardown are only logged. Each call adds one more timer
   * to gracePeriodDisposable.
   */
  override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable =
    Completable
      .fromAction {
        Completable
          .timer(gracePeriod.toLong(), TimeUnit.SECONDS)
          .doOnComplete {
            logger.d(LOG_TAG, "grace period over, will now tear down wifi connection")
          }
          .andThen(
            teardownWifiConnection()
          )
          .subscribe(
            {},
            { logger.e(LOG_TAG, "Error in grace period timer: ${it.message}") }
          )
          .addTo(gracePeriodDisposable)
      }

  companion object {

    private const val LOG_TAG = "WifiConnectionManager"
  }
}
