/*
 * Reports whether Wi-Fi is enabled, either once on request or as a stream pushed by connectivity
 * broadcasts, and offers a wait that ends when enabled. Each method builds a new Rx source, and
 * nothing runs until it is subscribed.
 */
package com.pelberio.comm.wifi.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

class WifiEnabledManager(private val context: Context, private val logger: SOLogger) {
    companion object {
        private const val LOG_TAG = "WifiEnabledManager"
    }

    /**
     * Looked up once and shared by all three methods.
     */
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @CheckReturnValue
    fun isWifiEnabled(): Single<Boolean> {
        // The flag is read at subscribe time, not when the Single is created.
        return Single.fromCallable {
            val isWifiEnabled = wifiManager.isWifiEnabled

            logger.d(LOG_TAG, "isWifiEnabled: $isWifiEnabled")

            isWifiEnabled
        }
    }

    @CheckReturnValue
    fun wifiConnectedObservable(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            // Emits the current Wi-Fi enabled state on every connectivity change
            val wifiBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val isWifiEnabled = wifiManager.isWifiEnabled
                    logger.d(LOG_TAG, "Received an event for ${ConnectivityManager.CONNECTIVITY_ACTION}, isWifiEnabled: $isWifiEnabled")
                    emitter.onNext(isWifiEnabled)
                }
            }

            context.registerReceiver(wifiBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

            // Disposing the subscription unregisters the receiver, so each subscriber holds its
            // own receiver only while subscribed.
            emitter.setCancellable { context.unregisterReceiver(wifiBroadcastReceiver) }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    @CheckReturnValue
    fun waitForWifiConnected(): Completable {
        // False values are skipped. The stream never completes on its own, so this finishes only
        // when Wi-Fi reports enabled or the caller disposes.
        return wifiConnectedObservable()
            .filter { it }
            .firstOrError()
            .ignoreElement()
    }
}
