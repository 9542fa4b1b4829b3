/*
 * Reports whether Wi-Fi is enabled and probes whether a given network reaches the internet by
 * opening TCP connections over that network. hasInternetConnection tries the first address and
 * falls back to the second only if the first fails. It runs on the io scheduler, so the blocking
 * socket work leaves the subscriber's thread.
 */
package com.labs.merlinbirdid.swarovski.dg.connectivity

import android.content.Context
import android.net.Network
import android.net.wifi.WifiManager
import com.labs.merlinbirdid.util.BaseApplication
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import java.net.Socket
import timber.log.Timber

object NetworkUtil {
  private val wifiManager = BaseApplication.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

  fun isWifiOn(): Boolean = wifiManager.isWifiEnabled

  fun hasInternetConnection(network: Network): Single<Boolean> {
    // || short-circuits: the second probe runs only when the first returns false, and the result
    // is true if either connects.
    return Single.fromCallable { connectToGoogle(network) || connectToEBird(network) }
        .subscribeOn(Schedulers.io())
  }

  private fun connectToGoogle(network: Network): Boolean {
    Timber.v("connectToGoogle()")
    return connectTo(InetSocketAddress("8.8.8.8", 53), network)
  }

  private fun connectToEBird(network: Network): Boolean {
    Timber.v("connectToEBird()")
    return connectTo(InetSocketAddress("203.0.113.10", 80), network)
  }

  private fun connectTo(address: InetSocketAddress, network: Network): Boolean {
    return try {
      Socket().use { socket ->
        network.bindSocket(socket)
        // Waits at most 1500 ms; a timeout or any other throwable yields false, and use closes the
        // socket either way.
        socket.connect(address, 1500)
      }
      true
    } catch (throwable: Throwable) {
      Timber.w("connectTo(): $address -> $throwable using $network")
      false
    }
  }
}
