/*
 * Installs a downloaded species pack by loading its download record, checking the archive's MD5
 * when one is stored, running the pre-install step, and unzipping into the content directory while
 * emitting progress. After extraction a finishing chain writes captions, marks the pack installed
 * with its sound count and byte total, removes the download record and file, and runs the
 * post-install step. Local variables carry the record and byte total from the stream into that
 * deferred chain.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import android.content.Context

import com.labs.merlinbirdid.core.data.ProgressInfo
import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.util.md5.Md5Checker
import com.labs.merlinbirdid.core.util.unzip.ZipExtractor
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_packs.download.repository.SpeciesPackDownloadsRepository
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DeleteDownloadedFileUseCase
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

import timber.log.Timber

internal class InstallSpeciesPackUseCaseImpl(
    private val context: Context,
    private val getOutputDirUseCase: GetContentDirectoryUseCase,
    private val speciesPacksRepository: SpeciesPacksRepository,
    private val speciesPackDownloadsRepository: SpeciesPackDownloadsRepository,
    private val deleteDownloadedFileUseCase: DeleteDownloadedFileUseCase,
    private val speciesManifestRepository: SpeciesManifestRepository,
    private val writeCaptionsUseCase: WriteCaptionsUseCase,
    private val preInstallUseCase: PreInstallUseCase,
    private val postInstallUseCase: PostInstallUseCase,
) : InstallSpeciesPackUseCase {

    /**
     * Resolved on first access, so the content directory is looked up only when the first
     * extraction starts.
     */
    private val outputDir: File by lazy { getOutputDirUseCase.getContentDirectory() }
    private val md5Checker: Md5Checker by lazy { Md5Checker(context) }
    /**
     * Read on every access, so the manifest lookup follows the current app language.
     */
    private val locale: String
        get() = LanguageManager.getAppLocaleString()

    /**
     * Nothing runs until subscription, and the work is subscribed on the IO scheduler; any failure
     * is logged and ends the stream with that error.
     */
    override fun install(downloadId: Long): Observable<ProgressInfo> {
        var numBytes = 0L
        // Set by the first doOnSuccess; if the lookup is empty it stays null and the finishing
        // step is skipped.
        var download: SpeciesPackDownloadModel? = null
        return speciesPackDownloadsRepository.getDownload(downloadId)
            .doOnSuccess { download = it }
            .doOnSuccess { dl ->
                val md5 = dl.md5
                if (md5 != null) {
                    Timber.v("install(): validating MD5 for ${dl.localUri}")
                    // A mismatch throws, so the stream errors before any preparation or extraction
                    // happens.
                    check(md5Checker.check(dl.localUri, md5)) {
                        "install(): MD5 check failed"
                    }
                }
            }
            .flatMap {
                // The same record is re-emitted only after preparation completes, so extraction
                // never starts before it.
                preInstallUseCase
                    .prepareToInstall(it.speciesCode, it.getPackType())
                    .andThen(Maybe.just(it))
            }
            .flatMapObservable { dl ->
                ZipExtractor.extract(dl.localUri, outputDir, context)
            }
            // emit only when the progress value changes
            .distinctUntilChanged { it.progress }
            .doOnNext { numBytes = it.total }
            // upon completion, mark the pack as installed
            .concatWith(
                Completable.defer {
                    Timber.v("install(): finished extracting $numBytes bytes")
                    // Deferred so download and numBytes are read after extraction ends, not when
                    // the chain is built; an empty lookup just completes.
                    download?.let { onPackExtracted(it, numBytes) } ?: Completable.complete()
                }
            )
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun onPackExtracted(
        download: SpeciesPackDownloadModel,
        numBytes: Long,
    ): Completable {
        // Each step waits for the previous one, so the download record and file are removed only
        // after the pack is marked installed; an earlier failure leaves them in place.
        return writeCaptions(download.speciesCode)
            .andThen(
                getTotalSoundsCount(download.speciesCode)
                    .flatMapCompletable {
                        speciesPacksRepository.markSpeciesPackInstalled(
                            speciesCode = download.speciesCode,
                            extractedBytes = numBytes,
                            packType = download.getPackType(),
                            md5 = download.md5.orEmpty(),
                            totalSoundsCount = it,
                        )
                    }
            )
            .andThen(speciesPackDownloadsRepository.removeDownload(download.id))
            .andThen(deleteDownloadedFileUseCase.delete(download.localUri))
            .andThen(postInstallUseCase.onSpeciesPackInstalled(download.speciesCode, download.getPackType()))
    }

    private fun writeCaptions(speciesCode: String): Completable = rxCompletable {
        writeCaptionsUseCase.writeCaptions(speciesCode)
    }

    private fun getTotalSoundsCount(speciesCode: String): Single<Int> = rxSingle {
        // Tried in order: full app locale, its language code, then English. The first manifest
        // item with a sound-caption list supplies the count, otherwise 0.
        val locales = listOf(locale, locale.toLanguageCode(), "en")
        locales.runWithFallback(
            predicate = { it != null },
            block = { locale ->
                speciesManifestRepository.getSpeciesManifestItem(speciesCode, locale)
                    ?.captions?.soundCaptions?.size
            }
        )?.second ?: 0
    }

    /**
     * Lite is checked first, so a record flagged as both counts as Lite; one with neither flag
     * throws and fails the install.
     */
    private fun SpeciesPackDownloadModel.getPackType(): SpeciesPackType {
        return when {
            isLitePack -> SpeciesPackType.Lite
            isExtendedPack -> SpeciesPackType.Extended
            else -> error("Unknown pack type")
        }
    }
}
