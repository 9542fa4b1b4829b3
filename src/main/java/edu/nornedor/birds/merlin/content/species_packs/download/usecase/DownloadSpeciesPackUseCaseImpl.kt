/*
 * Downloads a species pack into app storage. It looks up the pack's URL and checksum, registers a
 * download record, and then streams the downloader's progress tagged with that record's id. If
 * there is no URL for the requested pack, the Observable completes without items. The whole chain
 * runs on the io scheduler.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.usecase

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.core.content.Downloader

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.download.repository.SpeciesPackDownloadsRepository
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DownloadSpeciesPackUseCase.Response
import edu.nornedor.birds.merlin.content.species_packs.url.GetContentPackUrlsUseCase

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

internal class DownloadSpeciesPackUseCaseImpl(
    private val context: Context,
    private val getUrlUseCase: GetContentPackUrlsUseCase,
    private val speciesPackDownloadsRepository: SpeciesPackDownloadsRepository,
    private val downloader: Downloader
) : DownloadSpeciesPackUseCase {

  /**
   * Resolved on first use, creating filesDir/species_packs if it is absent.
   */
  private val downloadsDir by lazy {
    context.filesDir.resolve("species_packs").also {
      it.mkdirs()
    }
  }

  override fun download(speciesCode: String, packType: SpeciesPackType): Observable<Response> {
    return getUrl(speciesCode, packType)
        .flatMapObservable { data ->
          val remoteUri = data.first
          val destinationFile = getDestinationFile(remoteUri)
          val localUri = Uri.fromFile(destinationFile)
          val remoteFileUrl = remoteUri.toString()
          // The record is saved before the transfer starts, so it exists, with its id, even if the
          // download later fails.
          registerDownload(speciesCode, packType, localUri, data.second)
              .flatMapObservable { downloadId ->
                downloader.download(remoteFileUrl, destinationFile)
                    .distinctUntilChanged { progressInfo -> progressInfo.progress }
                    .map { Response(progressInfo = it, downloadId = downloadId) }
              }
        }.subscribeOn(Schedulers.io())
  }

  private fun registerDownload(
      speciesCode: String,
      packType: SpeciesPackType,
      localUri: Uri,
      md5: String? = null
  ): Single<Long> {
    return speciesPackDownloadsRepository.addDownload(speciesCode, packType, localUri, md5)
  }

  private fun getUrl(speciesCode: String, packType: SpeciesPackType): Maybe<Pair<Uri, String>> {
    return getUrlUseCase.getContentPackUrls(speciesCode)
        .map { urls ->
          when (packType) {
            SpeciesPackType.Lite -> Pair(urls.lite, urls.liteMd5)
            // A missing extended URL becomes Uri.EMPTY, which the next step turns into an empty
            // Maybe.
            SpeciesPackType.Extended -> Pair(urls.extended ?: Uri.EMPTY, urls.extendedMd5 ?: "")
          }
        }
        .flatMapMaybe {
          if (it.first == Uri.EMPTY) Maybe.empty() else Maybe.just(it)
        }
  }

  private fun getDestinationFile(uri: Uri): File {
    // The file is named after the last path segment, so a remote path /packs/abc_lite.zip gives
    // species_packs/abc_lite.zip; a null path throws, which reaches subscribers as onError.
    return downloadsDir.resolve(uri.path?.substringAfterLast("/") ?: error("Invalid URI: $uri"))
  }
}
