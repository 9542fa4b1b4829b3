/*
 * Looks in the beta install directory for model files ending in tflite, working on the IO
 * scheduler. With no such files the Maybe completes empty; otherwise it emits a Beta model whose
 * version is parsed from the most recently modified file. Errors are logged and then passed to the
 * subscriber.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.data.SoundIdModel
import edu.nornedor.birds.merlin.sound.soundid.parseModelVersion

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

class GetBetaSoundIdInfoUseCaseImpl(private val getInstallLocationUseCase: GetBetaInstallLocationUseCase) : GetBetaSoundIdInfoUseCase {

    /**
     * Resolved on first use, so the directory is looked up and created inside the first
     * subscription, on the IO thread.
     */
    private val dir by lazy { getInstallLocationUseCase.getDirectory() }

    override fun getBetaInfo(): Maybe<SoundIdModel.Beta> {
        return Maybe.create<SoundIdModel.Beta> { emitter ->
            try {
                val modelFiles = getModelFiles(dir)
                if (modelFiles.isEmpty()) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(createBetaInfo(modelFiles))
                }
            } catch (e: Exception) {
                Timber.w(e, "getBetaInfo()")
                emitter.onError(e)
            }
        }.subscribeOn(
                Schedulers.io()
        )
    }

    private fun createBetaInfo(files: Array<File>): SoundIdModel.Beta {
        val version = getVersion(files)
        return SoundIdModel.Beta(version, dir)
    }

    private fun getModelFiles(directory: File): Array<File> {
        // listFiles returns null when the directory can't be read, and that case is treated as
        // having no files.
        return directory.listFiles { file ->
            file.name.endsWith("tflite")
        } ?: emptyArray()
    }

    private fun getVersion(files: Array<File>): Int {
        val newestModifiedFile = when {
            files.isEmpty() -> null
            files.lastIndex == 0 -> files[0]
            else -> {
                var file = files[0]
                var lastModified = file.lastModified()
                // On ties the earlier file is kept, because a later file replaces it only when it
                // is strictly newer. For example, times 5, 9, 9 pick the second file.
                for (i in 1..files.lastIndex) {
                    val newFile = files[i]
                    val newLastModified = newFile.lastModified()
                    if (lastModified < newLastModified) {
                        file = newFile
                        lastModified = newLastModified
                    }
                }
                file
            }
        }
        return newestModifiedFile!!.parseModelVersion()
    }
}
