/*
 * Prepares an empty file named fileName under the app's private files/audio directory and returns
 * its absolute path. The directory is created if missing, and an existing file of that name is
 * deleted and recreated empty. The results of mkdirs, delete and createNewFile are only logged.
 * createNewFile can throw IOException, for example when the directory could not be made.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.content.Context
import java.io.File
import java.io.IOException
import timber.log.Timber

@Deprecated(message = "No longer used")
object Utils {

    @Throws(IOException::class)
    fun getAudioRecordingFilePath(
        context: Context,
        fileName: String,
    ): String {
        val audioDirPath = "${context.filesDir}/audio"
        val audioDir = File(audioDirPath)

        if (!audioDir.exists()) {
            val directoryCreationStatus = audioDir.mkdirs()
            Timber.v("getAudioRecordingFilePath: directoryCreationStatus: $directoryCreationStatus")
        }

        val file = File(audioDir, fileName)
        val filePath = file.absolutePath

        Timber.v("getAudioRecordingFilePath: filePath: $filePath, fileExists: ${file.exists()}")

        if (file.exists()) {
            val deletionStatus = file.delete()
            Timber.v("getAudioRecordingFilePath: File already exists, delete it first, deletionStatus: $deletionStatus")
        }

        if (!file.exists()) {
            // only creates the file, does not write bytes to it.
            val fileCreationStatus = file.createNewFile()
            Timber.v("getAudioRecordingFilePath: fileCreationStatus: $fileCreationStatus")
        }

        return filePath
    }
}
