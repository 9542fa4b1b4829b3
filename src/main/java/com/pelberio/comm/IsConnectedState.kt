/*
 * Predicate that is true only for the Connected connection state.
 */
package com.pelberio.comm

internal object IsConnectedState : (SOCommOutsideAPI.ConnectionState) -> Boolean {
    override operator fun invoke(connectionState: SOCommOutsideAPI.ConnectionState): Boolean {
        return connectionState is SOCommOutsideAPI.ConnectionState.Connected
    }
}
