/*
 * Deletes a downloaded file by Uri on the IO scheduler, choosing the method by scheme: file URIs
 * are deleted by path, content URIs go through the ContentResolver, and other schemes are left
 * alone.
 */
package edu.nornedor.birds.merlin.nuggets.download.usecase

import android.content.Context
import android.net.Uri

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

class DeleteDownloadedFileUseCaseImpl(
    private val context: Context,
) : DeleteDownloadedFileUseCase {

    override fun delete(uri: Uri): Completable {
        return Completable.fromAction {
            Timber.v("delete(): $uri")
            deleteFile(uri)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns true only when something was removed; a file URI without a path, a failed resolver
     * call or an unknown scheme gives false.
     */
    private fun deleteFile(fileUri: Uri): Boolean {
        return when (fileUri.scheme) {
            "file" -> {
                val path = fileUri.path ?: return false
                FileUtils.deleteQuietly(File(path))
            }
            "content" -> {
                try {
                    context.contentResolver.delete(fileUri, null, null) > 0
                } catch (e: Exception) {
                    Timber.w(e, "deleteFile(): $fileUri")
                    false
                }

            }
            else -> false
        }
    }
}
