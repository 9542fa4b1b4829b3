/*
 * Turns a millisecond count into a clock-style label, adding hours only when there is at least
 * one. Each call clears and refills the shared builder and fields, so calls on one instance must
 * not overlap.
 */
package com.labs.merlinbirdid.soundid

import kotlin.math.round
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SoundIdDurationFormatter {
    private val sb = StringBuilder()

    private var hours = 0
    private var minutes = 0
    private var seconds = 0
    private var milliseconds = 0

    fun format(millis: Long): String {
        val duration = millis.toDuration(DurationUnit.MILLISECONDS)

        this.sb.clear()

        with(duration) {
            hours = inWholeHours.toInt()
            if (hours > 0) {
                sb.append("%02d:".format(hours))
            }
            minutes = (inWholeMinutes % 60).toInt()
            seconds = (inWholeSeconds % 60).toInt()
            milliseconds = round((inWholeMilliseconds % 1000).toFloat()).toInt()
        }

        // Only the tenths of a second are shown after the dot
        sb.append("%02d:%02d.".format(minutes, seconds))
            .append("%03d".format(milliseconds).substring(0, 1))

        // For 3723456 ms this returns 01:02:03.4; for 59999 ms, with no hours, it returns 00:59.9
        // because the digit is cut off, not rounded up.
        return sb.toString()
    }
}
