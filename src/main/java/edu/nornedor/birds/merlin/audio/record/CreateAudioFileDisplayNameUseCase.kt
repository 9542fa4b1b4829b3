/*
 * Declares one operation that turns a timestamp into a display name string.
 */
package edu.nornedor.birds.merlin.audio.record

interface CreateAudioFileDisplayNameUseCase {

    fun createDisplayName(timestamp: Long): String

}
