/*
 * Models a response as one of two cases: a request to switch Wi-Fi carrying network credentials
 * and a broker address, or a plain Ok.
 */
package com.pelberio.comm.sdk

sealed class UseContextResponse {

    data class SwitchToWifiAndConnectToBroker(val ssid: String, val password: String, val brokerIp: String) : UseContextResponse() {

        override fun toString(): String = "UseContextResponse.SwitchToWifiAndConnectToBroker(ssid: $ssid, password: $password, brokerIp: $brokerIp)"

    }

    object Ok : UseContextResponse() {

        override fun toString(): String = "UseContextResponse.Ok"

    }

}
