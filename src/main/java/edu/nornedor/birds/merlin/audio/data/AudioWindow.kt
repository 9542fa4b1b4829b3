/*
 * Holds a start and end time in milliseconds, both defaulting to zero.
 */
package edu.nornedor.birds.merlin.audio.data

data class AudioWindow(
    val startMillis: Long = 0L,
    val endMillis: Long = 0L,
)
