/*
 * Holds independent connection flags and an optional error, all defaulting to false or null.
 */
package com.labs.merlinbirdid.swarovski.dg

data class FinderConnectionState(
    val connected: Boolean = false,
    val isConnecting: Boolean = false,
    val timedOut: Boolean = false,
    val accessDenied: Boolean = false,
    val disconnected: Boolean = false,
    val error: Throwable? = null
)
