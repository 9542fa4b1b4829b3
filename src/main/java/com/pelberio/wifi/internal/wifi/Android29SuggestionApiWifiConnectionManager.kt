/*
 * Connects the device to a WPA2 Wi-Fi network through the platform's network suggestion API, then
 * binds the process to that network, and later unbinds it. A connect call first checks the current
 * SSID; if it already matches, it only binds. Otherwise it makes sure Wi-Fi is on (opening the
 * settings panel and waiting if needed), adds a suggestion, waits for the post-connection
 * broadcast plus three seconds, and then binds. Delayed teardown timers live in a shared
 * disposable that every new connect clears, so reconnecting within the grace period cancels the
 * pending teardown.
 */
package com.pelberio.wifi.internal.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.pelberio.wifi.internal.logger.SOLogger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class Android29SuggestionApiWifiConnectionManager constructor(
  private val context: Context,
  private val networkProcessBinder: NetworkProcessBinder,
  private val wifiEnabledManager: WifiEnabledManager,
  private val logger: SOLogger
) : WifiConnectionManager {

  private val wifiManager =
    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
  /**
   * Holds any pending grace-period teardown timers; cleared at the start of each connect.
   */
  private val gracePeriodDisposable = CompositeDisposable()

  override fun connectToWifiIfNotAlreadyConnected(ssid: String, password: String): Completable {
    return Completable
      .defer {
        // Cancels a scheduled teardown so that a connect during the grace period keeps the network
        // bound.
        gracePeriodDisposable.clear()

        val currentWifiInfo: WifiInfo? = wifiManager.connectionInfo
        // The platform reports a UTF-8 SSID wrapped in double quotes, so ssid MyNet must match the
        // string "MyNet" with quotes. Null connection info never matches.
        if (currentWifiInfo?.ssid == "\"$ssid\"") {
          logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): already connected!")
          return@defer networkProcessBinder.bindProcessToCurrentNetwork()
        }

        logger.d(LOG_TAG, "connectToWifiIfNotAlreadyConnected(ssid: $ssid): not connected yet")
        // Order matters: Wi-Fi must be on before the suggestion is added, and binding happens only
        // after the post-connection event.
        return@defer wifiEnabledManager
          .isWifiEnabled()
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
      .subscribeOn(Schedulers.io())
  }

  private fun performNetworkSuggestion(ssid: String, password: String): Completable {
    // Completes only when the post-connection broadcast arrives. A failure from either inner
    // stream errors the whole Completable, and disposing it clears both subscriptions.
    return Completable.create { emitter ->
        val disposable = CompositeDisposable()
        emitter.setCancellable {
          disposable.clear()
        }

        // Subscribed before the suggestion is added, so the receiver is registered before any
        // broadcast can fire.
        waitForNetworkSuggestionPostConnectionEvent()
          .subscribe({
            emitter.onComplete()
          }, { error ->
            emitter.onError(error)
          })
          .addTo(disposable)
        // A successful add emits nothing here; completion comes solely from the broadcast wait
        // above.
        addNetworkSuggestion(ssid, password)
          .subscribe({}, { error ->
            emitter.onError(error)
          })
          .addTo(disposable)
      }
  }


  override fun teardownWifiConnection(): Completable {
    // Switches downstream work to the io scheduler after unbinding.
    return networkProcessBinder.unbindProcessFromNetwork().observeOn(Schedulers.io())
  }

  override fun teardownWifiConnectionAfterGracePeriod(gracePeriod: Int): Completable {
    // The returned Completable finishes as soon as the timer is scheduled, not when teardown runs.
    // Timer or teardown errors are only logged.
    return Completable.fromAction {
      Completable
        .timer(gracePeriod.toLong(), TimeUnit.SECONDS)
        .doOnComplete {
          logger.d(LOG_TAG, "grace period over, will now tear down wifi connection")
        }
        .andThen(teardownWifiConnection())
        .subscribe({
        }, { error ->
          logger.e(LOG_TAG, "Error in grace period timer: ${error.message}")
        })
        .addTo(gracePeriodDisposable)
    }

  }

  @CheckReturnValue
  private fun addNetworkSuggestion(
    ssid: String,
    password: String,
    removeAndRetryIfDuplicate: Boolean = true
  ): Completable {
    return Completable
      .defer {
        // App interaction is marked as required; the platform sends the post-connection broadcast
        // that this class waits for only to apps whose suggestion sets this.
        val suggestion: WifiNetworkSuggestion = WifiNetworkSuggestion.Builder()
          .setSsid(ssid)
          .setWpa2Passphrase(password)
          .setIsAppInteractionRequired(true)
          .build()

        return@defer Single.fromCallable {
          logger.d(LOG_TAG, "wifiManager.addNetworkSuggestions(suggestion: $suggestion)")
          val status = wifiManager.addNetworkSuggestions(listOf(suggestion))
          logger.d(LOG_TAG, "wifiManager.addNetworkSuggestions() status: $status")
          return@fromCallable status
        }
          .flatMapCompletable { status ->
            if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
              return@flatMapCompletable Completable.complete()
            } else if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE && removeAndRetryIfDuplicate) {
              return@flatMapCompletable Completable
                .fromAction {
                  wifiManager.removeNetworkSuggestions(listOf(suggestion))
                }
                .andThen(addNetworkSuggestion(ssid, password, removeAndRetryIfDuplicate = false))
            } else {
              return@flatMapCompletable Completable.error(SuggestionError(status))
            }
          }
      }
  }

  /**
   * The message shows the constant name and the raw code, e.g.
   * "STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL (1)".
   */
  class SuggestionError(
    val errorCode: Int
  ) : RuntimeException(
    "Error adding suggestions to the platform: ${statusCodeToConstantName(errorCode)} ($errorCode)"
  ) {
    companion object {
      /**
       * Returns null for codes not listed, so the message then reads "null (code)".
       */
      private fun statusCodeToConstantName(statusCode: Int): String? {
        return when (statusCode) {
          WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS -> "STATUS_NETWORK_SUGGESTIONS_SUCCESS"
          WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL -> "STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL"
          WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED -> "STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED"
          WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE -> "STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE"
          WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP -> "STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP"
          WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID -> "STATUS_NETWORK_SUGGESTIONS_ERROR_REMOVE_INVALID"
          else -> null
        }
      }
    }
  }

  @CheckReturnValue
  private fun waitForNetworkSuggestionPostConnectionEvent(): Completable {
    return Completable
      .create { emitter ->
        logger.d(LOG_TAG, "waitForNetworkSuggestionPostConnectionEvent")
        val localBroadcastFilter =
          IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)
        val receiver: BroadcastReceiver = object : BroadcastReceiver() {
          override fun onReceive(context: Context, intent: Intent) {
            logger.d(LOG_TAG, "waitForNetworkSuggestionPostConnectionEvent: onReceive")
            if (intent.action.equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
              logger.d(
                LOG_TAG,
                "waitForNetworkSuggestionPostConnectionEvent: onReceive: correct intent"
              )
              emitter.onComplete()
            }
          }
        }

        // The cancellable unregisters the receiver both on dispose and once the emitter completes,
        // so the receiver never outlives one wait.
        context.registerReceiver(receiver, localBroadcastFilter)
        emitter.setCancellable {
          logger.d(LOG_TAG, "waitForNetworkSuggestionPostConnectionEvent: cancellable")
          context.unregisterReceiver(receiver)
        }
      }
      // wait a further 3 seconds after the post-connection event
      .andThen(Completable.timer(3000, TimeUnit.MILLISECONDS))

  }

  @CheckReturnValue
  private fun enableWifi(): Completable {
    return Completable
      .create { emitter ->
        logger.d(LOG_TAG, "enableWifi()")
        // Subscribed before the panel opens, so a connection made right after the user acts is not
        // missed. Disposing the outer Completable disposes this wait.
        val completableDisposable = wifiEnabledManager.waitForWifiConnected()
          .subscribe({
            emitter.onComplete()
          }, { error ->
            emitter.onError(error)
          })

        emitter.setCancellable {
          completableDisposable.dispose()
        }

        // Opens the system Wi-Fi panel so the user can switch Wi-Fi on. NEW_TASK is needed because
        // the context may not be an Activity.
        val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
        panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(context, panelIntent, null)
      }
      .subscribeOn(Schedulers.io())
  }

  companion object {
    private const val LOG_TAG = "WifiConnectionManager"
  }
}
