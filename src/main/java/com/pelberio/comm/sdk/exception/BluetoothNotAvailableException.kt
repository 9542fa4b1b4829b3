package com.pelberio.comm.sdk.exception

/**
 * Thrown when no Bluetooth adapter is found on the device.
 */
class BluetoothNotAvailableException : RuntimeException("No bluetooth adapter found.")
