package com.labs.merlinbirdid.core.util.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import java.time.LocalDate

/**
 * Whether the active network can reach the internet.
 */
fun Context.isConnected(): Boolean {
    val manager = ContextCompat.getSystemService(this, ConnectivityManager::class.java) ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

val Context.isConnected: Boolean
    @JvmName("isConnectedProperty") get() = isConnected()

val Context.hasLocationPermission: Boolean
    get() = hasLocationPermission()

/**
 * The week (0 to 47) of the frequency data this date falls in.
 */
val LocalDate.frequencyWeek: Int
    get() = getFrequencyWeek()
