/*
 * Exception signalling that no remote device is currently connected.
 */
package com.pelberio.exception

class NotConnectedException : IllegalStateException("Currently not connected to any remote device.")
