package com.labs.merlinbirdid.stubs.host

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * Stands in for the device's connectivity service, which Robolectric keeps only as state: the device is online (its
 * networks have the internet, validated), and a callback registered for the default network, or for a request
 * that network satisfies, is told at once (on its handler, else the main thread) that the network is available, with
 * its capabilities and link properties and that it is not blocked, as the system tells a new callback. WorkManager's
 * network constraints wait for exactly that.
 */
@Implements(ConnectivityManager::class)
class HostConnectivity : ShadowConnectivityManager() {

    @Implementation(minSdk = 26)
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        tell(null, callback, handler)
    }

    @Implementation(minSdk = 26)
    override fun registerNetworkCallback(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerNetworkCallback(request, callback, handler)
        tell(request, callback, handler)
    }

    private fun tell(request: NetworkRequest?, callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        val network = activeNetwork ?: return
        val capabilities = getNetworkCapabilities(network) ?: return
        if (request != null && !request.canBeSatisfiedBy(capabilities)) return
        (handler ?: Handler(Looper.getMainLooper())).post {
            if (callback !in networkCallbacks) return@post
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
            callback.onLinkPropertiesChanged(network, getLinkProperties(network) ?: LinkProperties())
            callback.onBlockedStatusChanged(network, false)
        }
    }

    companion object {
        /** The device's networks (Robolectric's mobile one, the default, and Wi-Fi) reach the internet, with the
         *  capabilities a phone's validated network has. */
        fun online(context: Context) {
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            connectivity.allNetworks.forEach { network -> online(connectivity, network) }
        }

        private fun online(connectivity: ConnectivityManager, network: Network) {
            val capabilities = NetworkCapabilities(connectivity.getNetworkCapabilities(network))
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND
            ).forEach { shadowOf(capabilities).addCapability(it) }
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        }
    }
}
