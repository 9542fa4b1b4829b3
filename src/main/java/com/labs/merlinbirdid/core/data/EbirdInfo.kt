package com.labs.merlinbirdid.core.data

/**
 * Holds information about the presence of the eBird mobile app.
 * @param[isInstalled] true if eBird is installed, false otherwise.
 */
data class EbirdInfo(
    val isInstalled: Boolean = false
)
