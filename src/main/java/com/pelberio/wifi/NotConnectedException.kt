/*
 * Exception whose message names the action attempted while no remote device is connected.
 */
package com.pelberio.wifi

internal class NotConnectedException(action: String) : IllegalStateException(
    "Currently not connected to any remote device while performing $action."
)
