/*
 * Reads the bundled nuggets manifest asset as UTF-8 text and emits it through a Single whose read
 * runs on the IO scheduler, reporting open or read failures as errors.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import android.content.Context
import android.content.res.AssetManager

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.apache.commons.io.IOUtils

import java.nio.charset.StandardCharsets

/**
 * Loads the nuggets manifest from the app assets.
 */
class AssetsNuggetsManifestReader(context: Context) : NuggetsManifestReader {

  private val assetManager: AssetManager = context.assets

  override fun read(): Single<String> {
    // Nothing is read until subscription, and each subscriber triggers its own read.
    return Single.create<String> { emitter ->
      try {
        // The stream is closed before the text is emitted.
        assetManager.open(FILE_NAME)
            .use { IOUtils.toString(it, StandardCharsets.UTF_8) }
            .run(emitter::onSuccess)
      } catch (ex: Exception) {
        emitter.onError(ex)
      }
    }
        .subscribeOn(Schedulers.io())
  }

  private companion object {
    const val FILE_NAME = "nuggets.json"
  }
}
