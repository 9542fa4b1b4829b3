/*
 * Resolves the beta install directory as sound_id/beta under the app's internal files directory,
 * creating it if it is absent.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import android.content.Context

import java.io.File

class GetBetaInstallLocationUseCaseImpl(private val context: Context) : GetBetaInstallLocationUseCase {

    override fun getDirectory(): File {
        val folderFile = File(context.filesDir, FOLDER)
        folderFile.mkdirs()
        return folderFile
    }

    private companion object {
        const val FOLDER = "sound_id/beta/"
    }
}
