package com.pelberio.comm.sdk.exception

/**
 * Thrown when the wifi connection has been lost while the subscription is still in process.
 */
class WifiConnectionLostException : RuntimeException("The topic subscription has been cancelled, as it is targeted to be"
        + " subscribed using ConnectionType.WIFI, but the wifi connection has been lost.")
