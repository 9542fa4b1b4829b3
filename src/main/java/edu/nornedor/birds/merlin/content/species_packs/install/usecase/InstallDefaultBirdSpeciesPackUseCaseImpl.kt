/*
 * Installs a species pack from a zip Uri as one Completable that runs on the IO scheduler. It
 * extracts the archive into the content directory, moves extended sounds into place, writes
 * captions, counts the English sound captions and then marks the pack installed. Each step starts
 * only after the previous one completes. Any error is logged and ends the chain.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.core.util.unzip.ZipExtractor

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

import org.apache.commons.io.FileUtils

import timber.log.Timber

internal class InstallDefaultBirdSpeciesPackUseCaseImpl(
  private val context: Context,
  private val getOutputDirUseCase: GetContentDirectoryUseCase,
  private val speciesPacksRepository: SpeciesPacksRepository,
  private val speciesManifestRepository: SpeciesManifestRepository,
  private val writeCaptionsUseCase: WriteCaptionsUseCase
) : InstallDefaultBirdSpeciesPackUseCase {

  /**
   * The directory is resolved on first use, when install() passes it to the extractor, so the
   * lookup runs on the caller's thread rather than on the IO scheduler.
   */
  private val outputDir: File by lazy { getOutputDirUseCase.getContentDirectory() }

  override fun install(
    speciesCode: String,
    uri: Uri,
    packType: SpeciesPackType
  ): Completable {
    Timber.v("install(): installing $speciesCode $uri $packType")

    // Each distinct progress event overwrites this value, so it ends up holding the total from the
    // last event, or 0 if none arrived. It is read only after extraction has finished.
    var total = 0L
    // Events whose progress equals the previous one are dropped before the total is captured. The
    // progress values are then discarded, so callers see only completion or an error.
    return ZipExtractor.extract(uri, outputDir, context)
      .distinctUntilChanged { progressInfo -> progressInfo.progress }
      .doOnNext { progress -> total = progress.total }
      .ignoreElements()
      .andThen(Completable.fromAction {
        // Extended sounds are unpacked beside the species folder and moved into it
        if (packType is SpeciesPackType.Extended) {
          FileUtils.moveDirectory(
            File(outputDir, "${speciesCode}_ext"),
            File(outputDir, "$speciesCode/Extended_Sounds")
          )
        }
      })
      .andThen(
        Completable.defer {
          writeCaptions(speciesCode)
            .andThen(
              getTotalSoundsCount(speciesCode)
                .flatMapCompletable { count ->
                  speciesPacksRepository.markSpeciesPackInstalled(
                    speciesCode,
                    total,
                    packType,
                    "default",
                    count
                  )
                }
              )
        }
      )
      .doOnError(Timber::e)
      .subscribeOn(Schedulers.io())
  }

  private fun writeCaptions(speciesCode: String): Completable = rxCompletable {
    writeCaptionsUseCase.writeCaptions(speciesCode)
  }

  /**
   * A missing manifest item, caption set or sound-caption list counts as 0 sounds rather than
   * failing.
   */
  private fun getTotalSoundsCount(speciesCode: String): Single<Int> = rxSingle {
    speciesManifestRepository
      .getSpeciesManifestItem(speciesCode, "en")?.captions?.soundCaptions?.size ?: 0
  }

}
