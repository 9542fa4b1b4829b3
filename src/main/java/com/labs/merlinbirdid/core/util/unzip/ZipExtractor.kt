package com.labs.merlinbirdid.core.util.unzip

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.core.data.ProgressInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import timber.log.Timber

/**
 * Unpacks ZIP content behind a content Uri, reading the stream once to size it and once to write
 * it.
 */
object ZipExtractor {

  /**
   * Extracts a ZIP file to the specified directory.
   *
   * @param zipFile The URI of the ZIP file to extract.
   * @param outputDir The directory where the extracted files will be saved.
   * @return An RxJava Observable that emits progress updates during the extraction process.
   */
  fun extract(zipFile: Uri, outputDir: File, context: Context): Observable<ProgressInfo> {
    return Observable
      .create { emitter ->
        // Calculate the total uncompressed size of all entries
        val totalUncompressedBytes = getTotalUncompressedBytes(zipFile, context)

        ZipInputStream(context.contentResolver.openInputStream(zipFile)).use { zipInputStream ->
          try {
            var entry: ZipEntry? = zipInputStream.nextEntry
            var bytesRead = 0L
            while (entry != null) {
              // Entry names may hold "../" segments, so the path is only trusted after the
              // canonical check below.
              val destFile = File(outputDir, entry.name)

              // Ensure the extracted file does not overwrite files outside the target directory
              if (!isSafe(destFile, outputDir)) {
                // Rejects the whole archive; files written by earlier entries are left in place.
                throw IllegalStateException("Check failed.")
              }

              // Directory entries are optional in a ZIP, so file entries also create their own
              // parents below.
              if (entry.isDirectory) {
                destFile.mkdirs()
              }
              else {
                // Create the parent directory if it does not exist
                destFile.parentFile?.mkdirs()

                // Extract the file and write it to the destination
                FileOutputStream(destFile).use { outputStream ->
                  val buffer = ByteArray(8192)
                  var readBytes: Int

                  // Progress is emitted per buffer read, so an empty file entry emits nothing.
                  while (zipInputStream.read(buffer).also { readBytes = it } != -1) {
                    outputStream.write(buffer, 0, readBytes)

                    // bytesRead spans all entries, matching the archive-wide total from the first
                    // pass.
                    bytesRead += readBytes
                    if (totalUncompressedBytes > 0) {
                      // Example: 4096 of 8192 bytes gives 50; the clamp keeps it within 0..100 if
                      // more is read than the first pass counted.
                      val progress = (bytesRead * 100 / totalUncompressedBytes).toInt().coerceIn(0, 100)
                      emitter.onNext(ProgressInfo(progress, totalUncompressedBytes, bytesRead))
                    }
                    else {
                      // Logged on every buffer read, not once per extraction.
                      Timber.w("extract(): Total uncompressed bytes not available")
                      emitter.onNext(ProgressInfo())
                    }
                  }
                }

              }
              zipInputStream.closeEntry()
              entry = zipInputStream.nextEntry
            }
            // Completes only after every entry has been written without an exception.
            emitter.onComplete()
          }
          catch (e: Exception) {
            emitter.onError(e)
          }
        }
      }.subscribeOn(Schedulers.io())
  }

  /**
   * Opens a second, independent stream so the extraction stream starts at the first entry.
   */
  private fun getTotalUncompressedBytes(zipFile: Uri, context: Context): Long {
    ZipInputStream(context.contentResolver.openInputStream(zipFile)).use { zipInputStream ->
      return totalUncompressedBytes(zipInputStream)
    }
  }

  /**
   * Sums sizes of file entries; directories count as zero.
   */
  private fun totalUncompressedBytes(zipInputStream: ZipInputStream): Long {
    var total = 0L
    var entry = zipInputStream.nextEntry
    val buffer = ByteArray(8192)
    while (entry != null) {
      if (!entry.isDirectory) {
        val size = entry.size
        // A size of -1 means the local header did not record it, so the entry is read to its end
        // to count its bytes.
        if (size != -1L) {
          // Known size
          total += size
        }
        else {
          // Calculate size
          var calculatedSize = 0L
          var readBytes: Int
          while (zipInputStream.read(buffer).also { readBytes = it } != -1) {
            calculatedSize += readBytes
          }
          total += calculatedSize
        }
      }
      zipInputStream.closeEntry()
      entry = zipInputStream.nextEntry
    }
    return total
  }

  /**
   * Both paths are canonicalised so "..", "." and symlinks resolve before comparing.
   */
  private fun isSafe(file: File, outputDir: File): Boolean {
    val canonicalFilePath = file.canonicalPath
    val canonicalOutputDirPath = outputDir.canonicalPath

    // The trailing separator stops "/out/dir2" matching "/out/dir", and rejects the output
    // directory itself.
    return canonicalFilePath.startsWith(canonicalOutputDirPath + File.separator)
  }
}
