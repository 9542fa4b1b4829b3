/*
 * Tracks the Wi-Fi network as LiveData, holding a Network while one is available and null after it
 * is lost or unavailable. A ConnectivityManager callback filtered to the Wi-Fi transport is
 * registered when the first observer becomes active and unregistered when the last one leaves. The
 * callback posts each change.
 */
package com.labs.merlinbirdid.swarovski.dg.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.labs.merlinbirdid.util.BaseApplication
import timber.log.Timber

object WifiLiveData: LiveData<Network?>() {
  private val connectivityManager = BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  /**
   * A single callback instance is reused, so unregisterNetworkCallback receives the same object
   * that was registered.
   */
  private val networkCallback: NetworkCallback by lazy { NetworkCallback(this) }

  override fun onActive() {
    Timber.v("onActive()")
    super.onActive()
    val builder = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
  }

  override fun onInactive() {
    Timber.v("onInactive()")
    super.onInactive()
    connectivityManager.unregisterNetworkCallback(networkCallback)
  }

  class NetworkCallback(val liveData: WifiLiveData): ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      Timber.v("onAvailable()")
      // Network callbacks are not delivered on the main thread by default, so postValue is used
      // instead of setValue.
      liveData.postValue(network)
    }

    override fun onUnavailable() {
      Timber.v("onUnavailable()")
      liveData.postValue(null)
    }

    /**
     * Any lost network posts null, without checking whether it is the Network currently held.
     */
    override fun onLost(network: Network) {
      Timber.v("onLost()")
      liveData.postValue(null)
    }
  }
}
