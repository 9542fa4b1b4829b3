/*
 * Names the states a finder connection can report, including several distinct failure causes.
 */
package com.labs.merlinbirdid.widget.finder;

public enum FinderConnectionStatus {
    UNKNOWN,
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    FAILED,
    FAILED_WIFI_OFF,
    FAILED_NO_FINDER_WIFI,
    FAILED_UNSUPPORTED_SO_DEVICE,
    FINDER_DISABLED_BY_USER
}
