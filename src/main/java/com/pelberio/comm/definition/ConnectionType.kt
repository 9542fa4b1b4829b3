/*
 * Lists the two connection kinds, BLE and WIFI.
 */
package com.pelberio.comm.definition

enum class ConnectionType {
    BLE, WIFI
}
