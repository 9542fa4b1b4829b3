package com.labs.merlinbirdid.soundid

import android.content.Context
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import java.io.File

/**
 * Spectrogram images of the sound library go to the app's internal files, in a folder made on demand.
 */
class SpectrogramInternalStorageDestination(private val context: Context) : SpectrogramStorageDestination {

    override fun getFolder(): File {
        val folder = File(context.filesDir, FOLDER)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder
    }

    companion object {
        private const val FOLDER = "spectrograms"
    }
}
