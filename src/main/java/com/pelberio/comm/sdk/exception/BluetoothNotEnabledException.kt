package com.pelberio.comm.sdk.exception

/**
 * Thrown when running [SOCommOutsideAPI.connect] or [SOCommDeviceSearcher.search] while Bluetooth
 * is not enabled.
 */
class BluetoothNotEnabledException : RuntimeException("Bluetooth is not enabled. " +
        "Please enable bluetooth on the device before calling 'SOCommOutsideAPI.connect()' or 'SOCommDeviceSearcher.search()'")
