/*
 * Supplies the folder where saved spectrogram files are created.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import java.io.File

interface SpectrogramStorageDestination {

    fun getFolder(): File

}
