/*
 * Groups an internal file name, timestamp and display name, defaulting empty or zero.
 */
package edu.nornedor.birds.merlin.audio.record

data class AudioFileName(
    val internalFileName: String = "",
    val timestamp: Long = 0L,
    val displayName: String = "",
)
