/*
 * Builds a recording's display name from its timestamp, formatted as yyyy-MM-dd HH:mm in the US
 * locale with .wav appended. On Android Q and later, the base name goes through
 * getUniqueSoundLibraryItemName with the Context. On older versions, it becomes a File in the
 * destination folder and is passed through uniqueFile.
 */
package edu.nornedor.birds.merlin.audio.record

import android.content.Context
import android.os.Build
import edu.nornedor.birds.merlin.audio.conversion.getUniqueSoundLibraryItemName
import edu.nornedor.birds.merlin.audio.conversion.uniqueFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreateAudioFileDisplayNameUseCaseImpl(
    private val context: Context,
    destDirUseCase: GetAudioFileDestFolderUseCase,
) : CreateAudioFileDisplayNameUseCase {

    /**
     * The folder is read once here, so later values from the use case are not seen.
     */
    private val destDir: File = destDirUseCase.destDir

    override fun createDisplayName(timestamp: Long): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getUniqueFileNameScopedStorage(timestamp)
        } else {
            // Only the file name is returned, not the folder path.
            getUniqueFile(timestamp).name
        }
    }

    companion object {
        private val reducedOutput = SimpleDateFormat("d MMM")

        private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    }

    private fun getUniqueFile(timestamp: Long): File {
        return File(destDir, newFileName(timestamp)).uniqueFile()
    }

    private fun getUniqueFileNameScopedStorage(timestamp: Long): String {
        return newFileName(timestamp).getUniqueSoundLibraryItemName(context)
    }

    private fun newFileName(timestamp: Long) =
        sdf.format(Date(timestamp)) + ".wav"
}
