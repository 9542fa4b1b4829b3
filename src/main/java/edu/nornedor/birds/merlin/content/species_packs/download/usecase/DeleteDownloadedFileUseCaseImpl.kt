/*
 * Deletes a downloaded file by Uri on the io scheduler. File-scheme paths are removed from disk,
 * and content-scheme Uris are removed through the ContentResolver.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.usecase

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

class DeleteDownloadedFileUseCaseImpl(
    private val context: Context
) : DeleteDownloadedFileUseCase {

  override fun delete(uri: Uri): Completable {
    return Completable.fromAction {
      Timber.v("delete(): $uri")
      // The Boolean result is dropped, so the Completable completes even when nothing was deleted.
      deleteFile(uri)
    }.subscribeOn(Schedulers.io())
  }

  private fun deleteFile(fileUri: Uri): Boolean {
    return when (fileUri.scheme) {
      ContentResolver.SCHEME_FILE -> {
        val path = fileUri.path ?: return false
        FileUtils.deleteQuietly(File(path))
      }
      ContentResolver.SCHEME_CONTENT -> {
        // A provider call that throws is logged and counted as zero rows deleted, so it yields
        // false instead of an error.
        val deleted = try {
          context.contentResolver.delete(fileUri, null, null)
        } catch (ex: Exception) {
          Timber.w(ex, "deleteFile(): $fileUri")
          0
        }
        deleted > 0
      }
      else -> false
    }
  }
}
