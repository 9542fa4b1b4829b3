/*
 * Declares writing float sample chunks to a named audio file, then saving it as a Uri or canceling
 * it.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.net.Uri
import edu.nornedor.birds.merlin.audio.record.AudioFileName

interface AudioFileWriter {

    var audioFileName: AudioFileName

    fun write(audio: FloatArray)

    fun cancel()

    fun save(): Uri
}
