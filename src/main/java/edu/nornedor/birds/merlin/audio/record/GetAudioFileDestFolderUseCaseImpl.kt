/*
 * Supplies a Merlin folder in the public Music directory, calling mkdirs once at construction.
 */
package edu.nornedor.birds.merlin.audio.record

import android.content.Context
import android.os.Environment
import java.io.File

class GetAudioFileDestFolderUseCaseImpl(context: Context) : GetAudioFileDestFolderUseCase {

    private val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Merlin").also {
        it.mkdirs()
    }

    override val destDir: File get() = dir

}
