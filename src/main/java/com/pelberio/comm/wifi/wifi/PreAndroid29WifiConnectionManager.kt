/*
 * Connects to a Wi-Fi network by SSID and password through the WifiManager configuration calls
 * that are deprecated from Android 10. The connect flow first turns Wi-Fi on if needed and
 * disables the current network. It then updates or adds a WPA2-PSK configuration and enables it.
 * Next it polls every second until the connection info reports the SSID, and finally binds the
 * process to Wi-Fi through NetworkProcessBinder. Teardown disconnects either at once or after a
 * grace period. Pending grace-period timers sit in a shared CompositeDisposable that every connect
 * attempt clears, so connecting cancels a scheduled teardown.
 */
package com.pelberio.comm.wifi.wifi

import android.Manifest.permission.ACCESS_WIFI_STATE
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import androidx.core.content.ContextCompat

import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
internal class PreAndroid29WifiConnectionManager(
    private val context: Context,
    private val networkProcessBinder: NetworkProcessBinder,
    private val wifiEnabledManager: WifiEnabledManager,
    private val logger: SOLogger
) : WifiConnectionManager {

    companion object {
        private const val LOG_TAG = "WifiConnectionManager"
    }

    private val wifiManager = context.applicationContext.getSystemService(
        Context.WIFI_SERVICE
    ) as WifiManager

    /**
     * Holds timers started by teardownWifiConnectionAfterGracePeriod; clear disposes them but
     * leaves the container usable for later timers.
     */
    private val gracePeriodDisposable = CompositeDisposable()

    override fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable =
        Completable.create { emitter ->
            gracePeriodDisposable.clear()
            // When already on the SSID, no reconfiguration is done; the polling below still runs
            // and passes on its first tick, one second later.
            if (isConnectedToSSID(ssid)) {
                logger.d(LOG_TAG, "already connected to wifi with SSID $ssid")
                emitter.onComplete()
            } else {
                logger.d(LOG_TAG, "not yet connected to wifi with SSID $ssid")
                // Reconfiguration starts only after Wi-Fi is on; any exception thrown inside
                // fromAction reaches emitter.onError.
                val disposable = activateWifiIfNotAlreadyActivated().andThen(
                    Completable.fromAction {
                        // disable active WiFi
                        wifiManager.disconnect()
                        // Disables the network id from the current connection info; when nothing
                        // is connected, that id is -1.
                        wifiManager.disableNetwork(
                            wifiManager.connectionInfo.networkId
                        )

                        // check if connection already exists in configuration..
                        var configuration: WifiConfiguration? = null
                        // Without ACCESS_WIFI_STATE the saved list is not read, so a new
                        // configuration is always added.
                        if (
                            ContextCompat.checkSelfPermission(
                                context,
                                ACCESS_WIFI_STATE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Saved SSIDs are stored in double quotes, so an ssid of Lab is
                            // matched against "Lab".
                            configuration =
                                wifiManager.configuredNetworks.firstOrNull { it.SSID == "\"$ssid\"" }
                        }
                        // A saved entry gets the new password; if updateNetwork returns -1, its
                        // existing id is kept. Without a match, addNewWifiConfiguration supplies
                        // the id.
                        val networkId = configuration?.let {
                            it.preSharedKey = "\"$password\""
                            wifiManager.updateNetwork(it).takeIf { id -> id != -1 } ?: it.networkId
                        } ?: addNewWifiConfiguration(ssid, password)

                        // -1 is the WifiManager failure value here; the resulting error is also
                        // retried by retry(3) below.
                        if (networkId == -1) {
                            throw IllegalStateException("resolve wifi error")
                        }

                        // connect to and enable the connection
                        wifiManager.enableNetwork(networkId, true)
                        wifiManager.reconnect()
                    }
                ).subscribe(
                    {
                        emitter.onComplete()
                    },
                    emitter::onError
                )
                // Disposing downstream cancels the inner chain, so no reconfiguration starts after
                // unsubscribe.
                emitter.setCancellable { disposable.dispose() }
            }
        }.andThen(
            Observable.interval(1, 1, TimeUnit.SECONDS)
        )
            .filter {
                // The first matching tick ends polling. timeout bounds each whole attempt to 15 s,
                // including enabling and reconfiguring. retry(3) resubscribes from
                // Completable.create on any error, so up to 4 attempts (about 60 s) run before the
                // caller sees an error. On success the process is bound to Wi-Fi and a 3 s timer
                // delays completion.
                isConnectedToSSID(ssid).also {
                    logger.d(LOG_TAG, "isConnectedToSSID: $it")
                }
            }
            .firstOrError()
            .timeout(15, TimeUnit.SECONDS)
            .retry(3)
            .ignoreElement()
            .andThen(networkProcessBinder.bindProcessToCurrentNetwork())
            // short delay after binding before completing
            .andThen(Completable.timer(3000, TimeUnit.MILLISECONDS))

    /**
     * Completes at once if Wi-Fi is on; otherwise it completes or errors together with
     * waitForWifiConnected.
     */
    @CheckReturnValue
    private fun activateWifiIfNotAlreadyActivated(): Completable = Completable.create { emitter ->
        if (wifiManager.isWifiEnabled) {
            logger.d(LOG_TAG, "wifi already activated")
            emitter.onComplete()
        } else {
            logger.d(LOG_TAG, "wifi not activated, will activate now")
            // The wait is subscribed before Wi-Fi is switched on; completion follows this stream,
            // not the setter below.
            val disposable = wifiEnabledManager.waitForWifiConnected().subscribe(
                {
                    emitter.onComplete()
                },
                emitter::onError
            )
            wifiManager.isWifiEnabled = true
            emitter.setCancellable { disposable.dispose() }
        }
    }

    /**
     * Builds an RSN/WPA-PSK configuration with quoted SSID and key, CCMP pairwise and CCMP or TKIP
     * group ciphers; returns the id from addNetwork, or -1.
     */
    private fun addNewWifiConfiguration(ssid: String, password: String): Int {
        val wifiConfiguration = WifiConfiguration()
        wifiConfiguration.SSID = "\"$ssid\""
        wifiConfiguration.preSharedKey = "\"$password\""
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        return wifiManager.addNetwork(wifiConfiguration)
    }

    /**
     * Requires Wi-Fi on, supplicant state COMPLETED and the reported SSID without its quotes equal
     * to ssid; "Lab" becomes Lab. Each check reads connectionInfo again.
     */
    private fun isConnectedToSSID(ssid: String): Boolean {
        val isWifiEnabled = wifiManager.isWifiEnabled
        val isWifiConnected =
            wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED
        wifiManager.connectionInfo.ssid
        val ssidCorrect = wifiManager.connectionInfo.ssid.removeSurrounding("\"") == ssid
        return (isWifiEnabled && isWifiConnected && ssidCorrect).also {
            logger.d("WifiConnectionManager", "isConnectedToSSID(ssid: $ssid): enabled: $isWifiEnabled, connected: $isWifiConnected, ssidCorrect: $ssidCorrect --> $it")
        }
    }

    /**
     * Completes when disconnect returns true and errors otherwise; the saved configuration is not
     * removed.
     */
    override fun teardownWifiConnection(): Completable {
        return Completable.create { emitter ->
            if (wifiManager.disconnect()) {
                emitter.onComplete()
            } else {
                emitter.onError(IllegalStateException("Cannot disconnect from WiFi"))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The returned Completable completes as soon as the timer is scheduled. The timer, in seconds
     * (30 gives 30 s), runs on its own and logs errors instead of passing them on. A connect
     * attempt that clears gracePeriodDisposable first cancels it.
     */
    override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable {
        return Completable.fromAction {
            Completable.timer(
                gracePeriod.toLong(),
                TimeUnit.SECONDS
            ).doOnComplete {
                logger.d(
                    LOG_TAG,
                    "grace period over, will now tear down wifi connection"
                )
            }.andThen(teardownWifiConnection()).subscribe(
                {},
                { logger.e(LOG_TAG, "Error in grace period timer: " + it.message) }
            ).addTo(gracePeriodDisposable)
        }
    }
}
