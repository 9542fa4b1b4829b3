/*
 * Deprecated interface with a single method that returns a MicConfig.
 */
package edu.nornedor.birds.merlin.audio.record

import edu.nornedor.birds.merlin.audio.record.mic.MicConfig

@Deprecated("")
interface GetMicConfigUseCase {

    fun getMicConfig(): MicConfig

}
