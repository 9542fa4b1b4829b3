package com.labs.merlinbirdid.swarovski.falke

/**
 * Data class representing an error that occurred within Falke.
 * @param error The throwable that caused this error, or null.
 */
data class FalkeError(
    val error: Throwable? = null,
)
