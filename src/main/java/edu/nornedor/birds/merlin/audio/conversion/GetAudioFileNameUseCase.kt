/*
 * Contract for deriving a display file name from an audio Uri.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri

interface GetAudioFileNameUseCase {
    fun getFileName(uri: Uri): String?
}
