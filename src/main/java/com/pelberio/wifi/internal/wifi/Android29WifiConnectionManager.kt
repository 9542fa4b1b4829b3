/*
 * Connects the device to a named Wi-Fi network through a ConnectivityManager request built with
 * WifiNetworkSpecifier, then binds the process to the resulting network.
 * connectToWifiIfNotAlreadyConnected compares the current SSID and returns early if it already
 * matches. Otherwise it makes sure Wi-Fi is on, through either the system panel or a custom
 * dialog, and re-checks once after five seconds. It then files the request and waits for callback
 * events, which arrive through two PublishRelays. One NetworkCallback instance is shared by every
 * request and by teardown. Delayed teardowns sit in a shared CompositeDisposable that each new
 * connect attempt clears.
 */
package com.pelberio.wifi.internal.wifi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.pelberio.wifi.internal.logger.SOLogger
import com.pelberio.wifi.ui.WifiEnableDialogHandler
import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class Android29WifiConnectionManager(
    private val context: Context,
    internal val networkProcessBinder: NetworkProcessBinder,
    private val wifiEnabledManager: WifiEnabledManager,
    internal val logger: SOLogger,
    private val useSystemWifiEnableDialog: Boolean = false
) : WifiConnectionManager {

    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Holds pending grace-period teardown timers. It is cleared at the start of every connect
     * attempt, so reconnecting within the grace period cancels a scheduled teardown.
     */
    private val gracePeriodDisposable = CompositeDisposable()
    /**
     * PublishRelays do not replay past items, so a waiter must subscribe before the network
     * request is sent or it will miss the callback.
     */
    private val networkCallbackAvailableRelay: Relay<Network> = PublishRelay.create()
    private val networkCallbackUnavailableRelay: Relay<Unit> = PublishRelay.create()

    /**
     * This same instance is passed to requestNetwork and unregisterNetworkCallback. Only
     * onAvailable and onUnavailable feed the relays; the other overrides only log.
     */
    private val networkRequestCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            logger.d(LOG_TAG, "onAvailable()")
            networkCallbackAvailableRelay.accept(network)
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            logger.d(LOG_TAG, "onBlockedStatusChanged(blocked: $blocked)")
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            logger.d(LOG_TAG, "onCapabilitiesChanged")
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            logger.d(LOG_TAG, "onLinkPropertiesChanged")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            logger.d(LOG_TAG, "onLosing")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            logger.d(LOG_TAG, "onLost")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            logger.d(LOG_TAG, "onUnavailable")
            networkCallbackUnavailableRelay.accept(Unit)
        }
    }

    /**
     * Returns null when there is no active network or its transport info is not a WifiInfo.
     */
    private fun getConnectedWifiSSID(): String? {
        // On API 31 and above the SSID comes from the active network's capabilities. Older
        // versions read WifiManager.connectionInfo instead.
        val ssid: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.transportInfo as? WifiInfo
            }?.ssid
        } else {
            wifiManager.connectionInfo?.ssid
        }
        // strip surrounding quotes from the SSID
        return ssid?.takeIf { it.firstOrNull() == '"' && it.lastOrNull() == '"' }?.drop(1)?.dropLast(1) ?: ssid
    }

    override fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable {
        // Deferred so the SSID check and the clearing of pending teardowns happen at subscription
        // time on the io scheduler, not when this method is called.
        return Completable.defer {
            gracePeriodDisposable.clear()

            val currentSSID = getConnectedWifiSSID()
            if (currentSSID == ssid) {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): already connected!")
                // When already connected, no network request is made. The result is just the
                // binder's completable for the current network.
                networkProcessBinder.bindProcessToCurrentNetwork()
            } else {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): not connected yet")
                wifiEnabledManager.isWifiEnabled()
                    .flatMapCompletable { wifiEnabled ->
                        logger.d(LOG_TAG, "isWifiEnabled? $wifiEnabled")
                        if (wifiEnabled) {
                            Completable.complete()
                        } else {
                            enableWifi()
                        }
                    }
                    // Check if wifi is really enabled, which might not immediately be the case, so wait 5 seconds if not.
                    .andThen(Completable.defer {
                        // This is a single retry. If WifiManager still reports Wi-Fi off after the
                        // one timer, the chain fails and no network request is sent.
                        if (wifiManager.isWifiEnabled) Completable.complete()
                        else {
                            Completable.timer(5, TimeUnit.SECONDS)
                                .andThen(Completable.defer {
                                    if (wifiManager.isWifiEnabled) Completable.complete()
                                    else Completable.error(RuntimeException("Wifi not enabled after enabling it with user interaction."))
                                })
                        }
                    })
                    .andThen(registerWifiNetworkRequestAndWait(ssid, password))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Errors from unregistering are logged and swallowed, so the process unbind still runs after
     * them.
     */
    override fun teardownWifiConnection(): Completable {
        return Completable.fromAction {
            try {
                // will throw if no NetworkCallback was ever registered!
                connectivityManager.unregisterNetworkCallback(networkRequestCallback)
            } catch (t: Throwable) {
                logger.d(LOG_TAG, "Error in unregisterNetworkCallback: ${t.localizedMessage}")
            }
        }
            .subscribeOn(Schedulers.io())
            .andThen(
                networkProcessBinder.unbindProcessFromNetwork()
            )
    }

    /**
     * The returned Completable completes as soon as the timer is scheduled. The timer runs
     * detached, so disposing the result does not cancel it. Only clearing gracePeriodDisposable in
     * a later connect does. For example, with gracePeriod 30 the teardown runs 30 s after
     * subscription unless a connect is subscribed in between.
     */
    override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable {
        return Completable.fromAction {
            Completable.timer(gracePeriod.toLong(), TimeUnit.SECONDS)
                .doOnComplete {
                    logger.d(LOG_TAG, "grace period over, will now tear down wifi connection")
                }
                .andThen(teardownWifiConnection())
                .subscribe({}, { t ->
                    logger.e(LOG_TAG, "Error in grace period timer: ${t.message}")
                })
                .addTo(gracePeriodDisposable)
        }
    }

    @CheckReturnValue
    private fun registerWifiNetworkRequestAndWait(ssid: String, password: String): Completable {
        // Both relays are subscribed before requestNetwork is called, so a callback arriving
        // immediately is still seen. Whichever relay fires first ends the emitter: available binds
        // and completes, unavailable errors.
        return Completable.create { emitter ->
            val compositeDisposable = CompositeDisposable()
            networkCallbackAvailableRelay.firstOrError()
                .doOnSuccess {
                    logger.d(LOG_TAG, "networkCallbackAvailableRelay emitted an item, will now bind to network!")
                }
                .flatMapCompletable { network ->
                    networkProcessBinder.bindProcessToNetwork(network)
                }
                .subscribe({
                    emitter.onComplete()
                }, { emitter.onError(it) })
                .addTo(compositeDisposable)

            networkCallbackUnavailableRelay.firstOrError()
                .doOnSuccess {
                    logger.d(LOG_TAG, "networkCallbackUnavailableRelay emitted an item, will now error!")
                }
                .subscribe({ emitter.onError(RuntimeException("Network unavailable.")) }, { emitter.onError(it) })
                .addTo(compositeDisposable)

            // The request asks for a Wi-Fi transport matching the exact SSID with a WPA2
            // passphrase. Other security types are not specified here.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(
                    WifiNetworkSpecifier.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(password)
                        .build()
                )
                .build()

            logger.d(LOG_TAG, "network request: $request")
            // The shared callback is registered here and stays registered after this Completable
            // ends. teardownWifiConnection unregisters it, and so does a later request before it
            // registers the callback again.
            try {
                connectivityManager.unregisterNetworkCallback(networkRequestCallback)
            } catch (t: Throwable) {
                logger.d(LOG_TAG, "No previous NetworkCallback to unregister: ${t.localizedMessage}")
            }
            connectivityManager.requestNetwork(request, networkRequestCallback)

            logger.d(LOG_TAG, "network request sent")
            // Cancelling only drops the relay subscriptions. The network request itself is left in
            // place.
            emitter.setCancellable { compositeDisposable.clear() }
        }
    }

    @CheckReturnValue
    internal fun enableWifi(): Completable {
        // The constructor flag chooses between the system Wi-Fi panel and the library's own
        // dialog.
        return if (useSystemWifiEnableDialog) {
            enableWifiUsingSystemDialog()
        } else {
            enableWifiUsingCustomDialog()
        }
    }

    @CheckReturnValue
    private fun enableWifiUsingSystemDialog(): Completable {
        return Completable.create { emitter ->
            logger.d(LOG_TAG, "enableWifi()")

            // The wait is subscribed before the panel is launched, so a quick change of Wi-Fi
            // state is not missed. The emitter completes or fails with it.
            val disposable = wifiEnabledManager.waitForWifiConnected()
                .doOnComplete {
                    logger.d(LOG_TAG, "wifi enabled!")
                }
                .subscribe({
                    emitter.onComplete()
                }, { t: Throwable ->
                    emitter.onError(t)
                })

            emitter.setCancellable {
                disposable.dispose()
            }

            val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
            // NEW_TASK lets the panel start when context is not an Activity.
            panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, panelIntent, null)
        }
            .subscribeOn(Schedulers.io())
    }

    @CheckReturnValue
    private fun enableWifiUsingCustomDialog(): Completable {
        // The dialog handler's Completable decides success or failure. Afterwards,
        // connectToWifiIfNotAlreadyConnected still checks WifiManager itself.
        return WifiEnableDialogHandler.show(context)
    }

    private companion object {
        private const val LOG_TAG = "WifiConnectionManager"
    }
}
