/*
 * Immutable value that holds a Wi-Fi network name, its password and the MQTT broker address.
 */
package com.pelberio.comm

data class WifiCredentials(val ssid: String, val password: String, val brokerAddress: String)
