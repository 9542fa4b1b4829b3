/*
 * Builds the permission list the SDK requests, choosing Bluetooth permissions by Android API level
 * and always adding location, WiFi state, network state and internet permissions.
 */
package com.pelberio.comm.sdk

import android.Manifest
import android.os.Build

/**
 * Initializer which returns the list of permissions required by the SDK.
 */
internal object RequiredPermissions : () -> List<String> {
    override fun invoke() = buildList {
        // Bluetooth
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (API 31), Bluetooth access is split into separate scan and connect
            // permissions.
            add(Manifest.permission.BLUETOOTH_SCAN)
            add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            add(Manifest.permission.BLUETOOTH)
            add(Manifest.permission.BLUETOOTH_ADMIN)
        }

        // WiFi
        add(Manifest.permission.ACCESS_FINE_LOCATION)
        add(Manifest.permission.ACCESS_WIFI_STATE)
        add(Manifest.permission.ACCESS_NETWORK_STATE)
        add(Manifest.permission.INTERNET)
    }
}
