/*
 * Immutable event that carries a recording duration threshold in minutes.
 */
package com.labs.merlinbirdid.soundid.live

data class RecordDurationWarningEvent(
    val thresholdMinutes: Int
)
