/*
 * Declares one property: the File folder where audio files are placed.
 */
package edu.nornedor.birds.merlin.audio.record

import java.io.File

interface GetAudioFileDestFolderUseCase {

    val destDir: File

}
