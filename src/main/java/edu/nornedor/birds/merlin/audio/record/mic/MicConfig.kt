/*
 * Holds the MicSource to record from, Default when none is given.
 */
package edu.nornedor.birds.merlin.audio.record.mic

@Deprecated("no longer required as of v2")
data class MicConfig(
    val source: MicSource = MicSource.Default,
)
