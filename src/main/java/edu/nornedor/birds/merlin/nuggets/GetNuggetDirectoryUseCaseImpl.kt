/*
 * Builds the nugget directory under the app's private files directory once, when constructed, and
 * returns that same File on every call.
 */
package edu.nornedor.birds.merlin.nuggets

import android.content.Context

import java.io.File

class GetNuggetDirectoryUseCaseImpl(context: Context): GetNuggetDirectoryUseCase {
    private val nuggetDirectory: File

    init {
        val file = File(context.filesDir, NUGGET_DOWNLOAD_DIR)
        file.mkdirs()
        nuggetDirectory = file
    }

    override fun getNuggetDirectory() = nuggetDirectory

}
