package com.labs.merlinbirdid.swarovski

import android.content.Context
import android.net.ConnectivityManager
import timber.log.Timber

/**
 * Main-process start of the device Wi-Fi support: a process binding to a device's Wi-Fi network
 * belongs to a device session only, so the main process starts on the default network.
 */
object MainProcessWifiHelper {

    fun onMainProcessOnCreate(context: Context) {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.boundNetworkForProcess != null) {
            Timber.d("onMainProcessOnCreate(): clearing the process network binding")
            connectivityManager.bindProcessToNetwork(null)
        }
    }
}
