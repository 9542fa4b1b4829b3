/*
 * Serves species thumbnails from bundled assets by copying each one into the app cache directory
 * and returning that file. getThumbnail resolves the cache file and copies the asset only when
 * that file is missing, so later calls reuse the copy. It turns any exception into a logged
 * default Thumbnail. getThumbnailAsync runs the same work on the io scheduler.
 */
package edu.nornedor.birds.merlin.usecase.thumbnails

import android.content.Context
import android.content.res.AssetManager

import com.labs.merlinbirdid.util.Thumbnail

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

class GetBundledThumbnailUseCase(context: Context) : GetThumbnailUseCase {
  private val assetManager: AssetManager = context.assets
  private val cacheDir: File = context.cacheDir

  override fun getThumbnail(speciesCode: String): Thumbnail = try {
    val imageFile = getImageFile(speciesCode)
    Thumbnail(imageFile, imageFile.exists())
  } catch (e: Exception) {
    // A missing asset or a failed copy lands here, so callers get a default Thumbnail instead of
    // an exception.
    Timber.w(e, "getThumbnail(): $speciesCode")
    Thumbnail()
  }

  override fun getThumbnailAsync(speciesCode: String): Single<Thumbnail> = Single
      .create { emitter ->
        emitter.onSuccess(getThumbnail(speciesCode))
      }
      .subscribeOn(Schedulers.io())

  // Copies the bundled asset into the cache directory on first use.
  private fun getImageFile(speciesCode: String): File {
    val imageFile = createTempFile(speciesCode)
    if (!imageFile.exists()) {
      assetManager.open(ASSET_DIR + speciesCode + IMAGE_EXTENSION).use { input ->
        FileUtils.copyToFile(input, imageFile)
      }
    }
    return imageFile
  }

  private fun createTempFile(speciesCode: String): File {
    return File(cacheDir, ASSET_DIR + "/" + speciesCode + IMAGE_EXTENSION)
  }

  private companion object {
    const val ASSET_DIR = "thumbnails/"
    const val IMAGE_EXTENSION = ".jpg"
  }
}
