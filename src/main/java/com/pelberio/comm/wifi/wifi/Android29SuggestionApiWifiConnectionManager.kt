package com.pelberio.comm.wifi.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Wifi connection manager implementation for Android 10 (SDK 29) and newer, using
 * [WifiNetworkSuggestion] API.
 */
internal class Android29SuggestionApiWifiConnectionManager(
    private val context: Context,
    private val networkProcessBinder: NetworkProcessBinder,
    private val wifiEnabledManager: WifiEnabledManager,
    private val logger: SOLogger
) : com.pelberio.comm.wifi.wifi.WifiConnectionManager {

    companion object {
        private const val LOG_TAG = "WifiConnectionManager"
    }

    /**
     * Taken from the application context so this long-lived manager does not hold a shorter-lived
     * context.
     */
    private val wifiManager: WifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Composite disposable managing the grace period timer for tearing down wifi
     * connection.
     *
     * @see teardownWifiConnectionAfterGracePeriod
     */
    private val gracePeriodDisposable = CompositeDisposable()

    override fun connectToWifiIfNotAlreadyConnected(
        ssid: String,
        password: String
    ): Completable =
        Completable.defer {
            // Cancels any pending grace-period teardown first, so a connection reused within the
            // grace period is not torn down later by the old timer.
            gracePeriodDisposable.clear()

            val currentConnectionInfo = wifiManager.connectionInfo

            // WifiInfo reports the SSID wrapped in double quotes, so "Home" is compared as
            // "\"Home\"". A null connection info counts as not connected.
            if (currentConnectionInfo?.ssid == "\"$ssid\"") {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): already connected!")
                // Already on the requested network, so enabling wifi and adding a suggestion are
                // skipped and only the process binding is redone.
                networkProcessBinder.bindProcessToCurrentNetwork()
            } else {
                logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): not connected yet")

                wifiEnabledManager.isWifiEnabled()
                    .flatMapCompletable { isWifiEnabled ->
                        if (isWifiEnabled) {
                            Completable.complete()
                        } else {
                            enableWifi()
                        }
                    }
                    .andThen(performNetworkSuggestion(ssid, password))
                    .andThen(networkProcessBinder.bindProcessToCurrentNetwork())
            }
        }.subscribeOn(Schedulers.io())

    /**
     * Performs a full network suggestion (registers suggestion of network & waits for connection)
     *
     * @see addNetworkSuggestion
     * @see waitForNetworkSuggestionPostConnectionEvent
     */
    private fun performNetworkSuggestion(ssid: String, password: String): Completable =
        Completable.create { emitter ->
            val localCompositeDisposable = CompositeDisposable()
            // Disposing the outer Completable clears both inner subscriptions, which also
            // unregisters the broadcast receiver.
            emitter.setCancellable {
                localCompositeDisposable.clear()
            }

            // Subscribed before the suggestion is added, so the post-connection broadcast cannot
            // arrive before its receiver is registered.
            waitForNetworkSuggestionPostConnectionEvent()
                .subscribe({
                    emitter.onComplete()
                }, {
                    emitter.onError(it)
                })
                .addTo(localCompositeDisposable)

            addNetworkSuggestion(
                ssid,
                password
            )
                .subscribe({}, {
                    // A successful add emits nothing here. Completion only comes from the
                    // post-connection broadcast, while a failed add ends the whole operation with
                    // its error.
                    emitter.onError(it)
                })
                .addTo(localCompositeDisposable)
        }

    override fun teardownWifiConnection(): Completable =
        networkProcessBinder
            .unbindProcessFromNetwork()
            .observeOn(Schedulers.io())

    /**
     * Returns as soon as the timer is scheduled, not after the teardown. For example, gracePeriod
     * = 30 tears down 30 s later unless a connect call clears it first. Repeated calls each add
     * their own timer.
     */
    override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable =
        Completable.fromAction {
            // Errors from the timer or the teardown are only logged, never passed to the caller.
            val disposable = Completable.timer(gracePeriod.toLong(), TimeUnit.SECONDS)
                .doOnComplete {
                    logger.d(LOG_TAG, "grace period over, will now tear down wifi connection")
                }
                .andThen(teardownWifiConnection())
                .subscribe({}, { error -> logger.e(LOG_TAG, "Error in grace period timer: ${error.message}") })
            // Kept in gracePeriodDisposable so connectToWifiIfNotAlreadyConnected can cancel it.
            disposable.addTo(gracePeriodDisposable)
        }

    /**
     * Adds a wifi network suggestion via Android 10's new API.
     *
     * @param ssid SSID of the network
     * @param password Password for the network
     * @return [Completable] that completes immediately if this the suggestion was added successfully,
     *         otherwise provides an error of type [SuggestionError]
     * @throws Error If this is called pre Android 10 (SDK 29)
     */
    @CheckReturnValue
    @SuppressLint("NewApi")
    internal fun addNetworkSuggestion(
        ssid: String,
        password: String,
        removeAndRetryIfDuplicate: Boolean = true
    ): Completable =
        Completable.defer {
            // Interaction is marked as required because the platform only sends the
            // post-connection broadcast for such suggestions.
            val suggestion = WifiNetworkSuggestion.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .setIsAppInteractionRequired(true)
                .build()

            Single.fromCallable {
                logger.d(LOG_TAG, "wifiManager.addNetworkSuggestions(suggestion: $suggestion)")
                val status = wifiManager.addNetworkSuggestions(listOf(suggestion))
                logger.d(LOG_TAG, "wifiManager.addNetworkSuggestions() status: $status")

                status
            }.flatMapCompletable { status ->
                when {
                    // on success of adding suggestion, return success
                    status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS ->
                        Completable.complete()

                    // if this is removable due to duplication, try removing and add again
                    status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE &&
                        removeAndRetryIfDuplicate -> {
                        // Removes the stale suggestion and retries exactly once. The retry passes
                        // false, so a second duplicate status becomes a SuggestionError instead of
                        // looping.
                        Completable.fromAction {
                            wifiManager.removeNetworkSuggestions(listOf(suggestion))
                        }.andThen(addNetworkSuggestion(ssid, password, false))
                    }

                    // if we don't know the issue, or can't resolve it, return error
                    else -> Completable.error(SuggestionError(status))
                }
            }
        }

    /**
     * Waits for the expected [WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION]
     * intent.
     *
     * When a network suggestion we provided via [WifiManager] has been used to connect,
     * an intent of type `ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION` is sent.
     * After it was received, another 3 seconds are waited before completing.
     *
     * @return [Completable] that behaves as described above
     * @throws Error If this is called pre Android 10 (SDK 29)
     */
    @CheckReturnValue
    @SuppressLint("NewApi")
    private fun waitForNetworkSuggestionPostConnectionEvent(): Completable =
        Completable.create { emitter ->
            logger.d(LOG_TAG, "waitForNetworkSuggestionPostConnectionEvent")

            val intentFilter =
                IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    logger.d(
                        LOG_TAG,
                        "waitForNetworkSuggestionPostConnectionEvent: onReceive"
                    )
                    if (intent.action.equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
                        logger.d(
                            LOG_TAG,
                            "waitForNetworkSuggestionPostConnectionEvent: onReceive: correct intent"
                        )
                        emitter.onComplete()
                    }
                }
            }

            // start listener
            context.registerReceiver(broadcastReceiver, intentFilter)

            // clean up the receiver listener on cancellation
            emitter.setCancellable {
                logger.d(
                    LOG_TAG,
                    "waitForNetworkSuggestionPostConnectionEvent: cancellable"
                )
                // Runs on completion, error or disposal, so the receiver is unregistered exactly
                // once in every case.
                context.unregisterReceiver(broadcastReceiver)
            }
        }.andThen(Completable.timer(3000, TimeUnit.MILLISECONDS))

    /**
     * Listens for the wifi-connected event before opening the panel so that event cannot be
     * missed. This only finishes when waitForWifiConnected completes or fails. If the user
     * dismisses the panel, nothing here ends it.
     */
    @CheckReturnValue
    internal fun enableWifi(): Completable =
        Completable.create { emitter ->
            logger.d(LOG_TAG, "enableWifi()")

            // create subscription for wifi connected event
            val disposable = wifiEnabledManager.waitForWifiConnected()
                .subscribe(
                    // on wifi connected successfully, emit finished
                    { emitter.onComplete() },
                    // on error, propagate error
                    { error -> emitter.onError(error) }
                )

            // cancelling should dispose disposable above
            emitter.setCancellable {
                disposable.dispose()
            }

            // start intent to require wifi turned on
            val intent = Intent(Settings.Panel.ACTION_WIFI)
                // required, because we start from outside an activity
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(
                context,
                intent,
                null
            )
        }.subscribeOn(Schedulers.io())

    /**
     * Maps a status code to its constant name for the message. An unmapped code shows as "null"
     * followed by the number, e.g. "...: null (42)".
     */
    class SuggestionError(
        val errorCode: Int
    ) : RuntimeException(run {
        val suggestionErrorString = when (errorCode) {
            WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS ->
                "STATUS_NETWORK_SUGGESTIONS_SUCCESS"
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL ->
                "STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL"
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED ->
                "STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED"
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE ->
                "STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE"
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP ->
                "STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP"
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID ->
                "STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID"
            else ->
                null
        }

        "Error adding suggestions to the platform: $suggestionErrorString ($errorCode)"
    })
}
