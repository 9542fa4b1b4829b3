/*
 * Connects the device to a named Wi-Fi network and binds the process to it. If the device is
 * already on that SSID it binds directly; otherwise it turns Wi-Fi on through the settings panel
 * and sends a NetworkRequest, which the system shows to the user as a prompt. One NetworkCallback
 * serves every request and forwards onAvailable and onUnavailable into two PublishRelays.
 * registerWifiNetworkRequestAndWait listens for the first item from each relay, so whichever event
 * comes first completes the request or fails it. Teardown unregisters the callback and unbinds the
 * process, and a delayed teardown stays in gracePeriodDisposable until the next connect cancels
 * it.
 */
package com.pelberio.comm.wifi.wifi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.net.wifi.WifiManager

/**
 * Android 10 and newer can't just enableWifi(). So instead we have to pop up a UI and ask the user to
 * do it themselves.
 * */
internal class Android29WifiConnectionManager(
    private val context: Context,
    private val networkProcessBinder: NetworkProcessBinder,
    private val wifiEnabledManager: WifiEnabledManager,
    private val logger: SOLogger,
) : WifiConnectionManager {

    /**
     * Taken from the application context so the service reference is not tied to whatever Activity
     * may have been passed in as context.
     */
    @Suppress("DEPRECATION")
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Holds only scheduled grace-period teardowns. clear() keeps it reusable, unlike dispose(), so
     * each connect can cancel pending timers and later calls can still add new ones.
     */
    private val gracePeriodDisposable = CompositeDisposable()

    /**
     * PublishRelay keeps no value, so only subscribers present when the callback fires see an
     * event. Events with no subscriber are dropped.
     */
    private val networkCallbackAvailableRelay: Relay<Network> = PublishRelay.create()
    private val networkCallbackUnavailableRelay: Relay<Unit> = PublishRelay.create()

    /**
     * A single instance is reused for every request. Registering a callback that is already
     * registered makes ConnectivityManager throw IllegalArgumentException, which is why the
     * request path unregisters it first.
     */
    private val networkRequestCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            logger.d(LOG_TAG, "onAvailable()")

            // Only the first emission matters to a waiting request, because the listener takes one
            // network via firstOrError and then stops.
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

        // Losing the network is only logged. No relay is signalled, so a completed connect is not
        // undone here.
        override fun onLost(network: Network) {
            super.onLost(network)
            logger.d(LOG_TAG, "onLost")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            logger.d(LOG_TAG, "onUnavailable")

            // Reported when the system cannot satisfy the request, for example when the user
            // declines the prompt.
            networkCallbackUnavailableRelay.accept(Unit)
        }
    }

    override fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable =
        Completable.defer {
            // Cancels any pending grace-period teardown, so a timer from an earlier session cannot
            // unbind the connection now being set up.
            gracePeriodDisposable.clear()

            val wifiInfo = wifiManager.connectionInfo

            // WifiInfo reports a UTF-8 SSID wrapped in double quotes, so ssid Lab is compared
            // against "Lab" with its quotes included.
            if (wifiInfo?.ssid == "\"$ssid\"") {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): already connected!")
                // In this branch the defer returns the binder's Completable as it is; no network
                // request or callback is registered.
                networkProcessBinder.bindProcessToCurrentNetwork()
            } else {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): not connected yet")
                wifiEnabledManager.isWifiEnabled()
                    .flatMapCompletable { isEnabled ->
                        logger.d(LOG_TAG, "isWifiEnabled? $isEnabled")
                        // Wi-Fi being off means the user must turn it on in the panel before the
                        // network request is sent.
                        if (isEnabled) Completable.complete() else enableWifi()
                    }
                    .andThen(registerWifiNetworkRequestAndWait(ssid, password))
            }
        }.subscribeOn(Schedulers.io())


    /**
     * Unregistering throws when the callback is not registered. Catching every Throwable lets the
     * unbind step still run afterwards.
     */
    override fun teardownWifiConnection(): Completable =
        Completable
            .fromAction {
                try {
                    connectivityManager.unregisterNetworkCallback(networkRequestCallback)
                } catch (t: Throwable) {
                    logger.d(LOG_TAG, "Error in unregisterNetworkCallback: ${t.localizedMessage}")
                }
            }
            .subscribeOn(Schedulers.io())
            .andThen(networkProcessBinder.unbindProcessFromNetwork())


    /**
     * The returned Completable finishes as soon as the timer is scheduled. The teardown itself
     * runs detached from the caller, and its errors are only logged. With gracePeriod 30, teardown
     * starts 30 s later unless a connect clears it first, and each call adds another timer.
     */
    override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable =
        Completable.fromAction {
            Completable.timer(gracePeriod.toLong(), TimeUnit.SECONDS)
                .doOnComplete {
                    logger.d(LOG_TAG, "grace period over, will now tear down wifi connection")
                }
                .andThen(teardownWifiConnection())
                .subscribe(
                    {},
                    {
                        logger.e(LOG_TAG, "Error in grace period timer: ${it.message}")
                    },
                )
                .addTo(gracePeriodDisposable)
        }

    /**
     * Sends a network request for the given [ssid] and [password] and waits for a response. Once the network is
     * available, the process is bound to it. This request will pop up a dialogue to ask the user to connect to the
     * network.
     * */
    @CheckReturnValue
    private fun registerWifiNetworkRequestAndWait(ssid: String, password: String): Completable =
        Completable.create { emitter ->
            val compositeDisposable = CompositeDisposable()

            // A network that becomes available is bound first; the emitter completes only after
            // binding succeeds, and a binding failure becomes the error.
            networkCallbackAvailableRelay.firstOrError()
                .doOnSuccess {
                    logger.d(LOG_TAG, "networkCallbackAvailableRelay emitted an item, will now bind to network!")
                }
                .flatMapCompletable { network: Network ->
                    networkProcessBinder.bindProcessToNetwork(network)
                }
                .subscribe({
                    emitter.onComplete()
                }, emitter::onError)
                .addTo(compositeDisposable)

            // Unavailability fails the Completable. Ending the emitter also disposes the
            // cancellable set below, which clears the listener that did not win.
            networkCallbackUnavailableRelay.firstOrError()
                .doOnSuccess {
                    logger.d(LOG_TAG, "networkCallbackUnavailableRelay emitted an item, will now error!")
                }
                .subscribe(
                    {
                        emitter.onError(RuntimeException("Network unavailable."))
                    },
                    emitter::onError,
                )
                .addTo(compositeDisposable)

            // The specifier sets only a WPA2 passphrase alongside the SSID.
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(
                    WifiNetworkSpecifier.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(password)
                        .build()
                )
                .build()

            logger.d(LOG_TAG, "network request: $networkRequest")

            try {
                // A request from an earlier connect may still hold the shared callback.
                connectivityManager.unregisterNetworkCallback(networkRequestCallback)
            } catch (e: IllegalArgumentException) {
                logger.d(LOG_TAG, "No previous network request to unregister")
            }

            // Both relay listeners already exist at this point, so an early callback cannot slip
            // past them.
            connectivityManager.requestNetwork(networkRequest, networkRequestCallback)

            logger.d(LOG_TAG, "network request sent")

            // Cancelling clears only the relay subscriptions. The network callback stays
            // registered until teardownWifiConnection or the next request removes it.
            emitter.setCancellable {
                compositeDisposable.clear()
            }
        }


    @CheckReturnValue
    private fun enableWifi(): Completable =
        Completable.create { emitter ->
            logger.d(LOG_TAG, "enableWifi()")
            // The listener is subscribed before the panel opens, so a connection made while the
            // panel is showing is not missed. Disposing the result disposes this wait.
            wifiEnabledManager.waitForWifiConnected()
                .doOnComplete {
                    logger.d(LOG_TAG, "wifi enabled!")
                }
                .subscribe(
                    emitter::onComplete,
                    emitter::onError,
                )
                .also { disposable ->
                    emitter.setCancellable { disposable.dispose() }
                }

            val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
            // The flag is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, panelIntent, null)
        }.subscribeOn(Schedulers.io())


    companion object {
        // Every log line from this class uses this tag, whichever method writes it.
        private const val LOG_TAG = "WifiConnectionManager"
    }
}
