/*
 * Copies a zip bundled in the app's assets into the cache directory, then unzips it into the
 * content root folder. Both steps run on subscription on the io scheduler, copy first, and any I/O
 * failure ends the Completable with an error.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import android.content.Context

import com.labs.merlinbirdid.core.util.UnzipUtil
import com.labs.merlinbirdid.util.FileUtil

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

class InstallDefaultBirdUseCaseImpl(
  private val context: Context
) : InstallDefaultBirdUseCase {
  /**
   * Resolved lazily on first access, which happens inside the action running on the io scheduler.
   */
  private val unzipDest by lazy { FileUtil.getContentRootFolder().absolutePath }

  override fun installDefaultBird(): Completable =
    prepareZip()
      .flatMapCompletable { archive: File ->
        Completable.fromAction {
          val path = archive.absolutePath
          Timber.v("installDefaultBird(): unzipping $path to $unzipDest")
          UnzipUtil.unzip(path, unzipDest)
        }
      }
      .doOnSubscribe { Timber.v("installDefaultBird()") }
      .subscribeOn(Schedulers.io())

  /**
   * Single.fromCallable defers the copy until subscription, so it runs on the subscribing
   * scheduler and its errors are delivered through onError.
   */
  private fun prepareZip(): Single<File> = Single.fromCallable { copyAssetFileToTemp() }

  private fun copyAssetFileToTemp(): File {
    // Uses a fixed name in cacheDir, so each run overwrites the previous copy; use closes both
    // streams even if the copy throws.
    val outputFile = File(context.cacheDir, ASSET_NAME)
    context.assets
      .open(ASSET_NAME)
      .use { input ->
        outputFile.outputStream().use { output ->
          input.copyTo(output)
        }
      }

    return outputFile
  }

  private companion object {
    @Deprecated("TODO: replace this with a proper download")
    const val ASSET_NAME = "botd_default_pack.zip"
  }
}
