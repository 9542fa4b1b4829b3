package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ConnectionType

/**
 * Extension lambda which decides whether to subscribe: always on BLE, on WiFi only if not subscribed on WiFi already.
 */
internal class SubscribeIfNotOnWifi(private val connectionType: ConnectionType) : (Boolean) -> Boolean {
    /**
     * BLE always yields true; WiFi yields false when already subscribed there, avoiding
     * duplicates.
     */
    override fun invoke(isSubscribedOnWifi: Boolean) = connectionType == ConnectionType.BLE || !isSubscribedOnWifi
}
