/*
 * Installs a downloaded nugget: it looks up the download record by id, checks its MD5 when one is
 * stored, runs the pre-install step for that nugget, then unzips the file into the nugget
 * directory while passing on extraction progress. When extraction completes, it saves the nugget
 * record and removes both the download entry and the downloaded file. Errors are logged and passed
 * to the subscriber. Subscription happens on the IO scheduler.
 */
package edu.nornedor.birds.merlin.nuggets.install.usecase

import android.content.Context

import com.labs.merlinbirdid.core.data.ProgressInfo
import com.labs.merlinbirdid.core.util.md5.Md5Checker
import com.labs.merlinbirdid.core.util.unzip.ZipExtractor
import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel

import edu.nornedor.birds.merlin.nuggets.GetNuggetDirectoryUseCase
import edu.nornedor.birds.merlin.nuggets.download.repository.NuggetDownloadsRepository
import edu.nornedor.birds.merlin.nuggets.download.usecase.DeleteDownloadedFileUseCase
import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepository

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe

import timber.log.Timber

class InstallNuggetUseCaseImpl(
        private val context: Context,
        private val getOutputDirUseCase: GetNuggetDirectoryUseCase,
        private val nuggetRecordRepository: NuggetRecordRepository,
        private val nuggetDownloadsRepository: NuggetDownloadsRepository,
        private val deleteDownloadedFileUseCase: DeleteDownloadedFileUseCase,
        private val preInstallUseCase: PreInstallUseCase) : InstallNuggetUseCase {

    /**
     * Resolved on first use, so the directory lookup runs at most once per instance, when
     * extraction first needs it.
     */
    private val outputDir: File by lazy {
        getOutputDirUseCase.getNuggetDirectory()
    }

    private val md5Checker: Md5Checker by lazy {
        Md5Checker(context)
    }

    /**
     * Validates and extracts the downloaded nugget, emitting the extraction progress.
     * Runs on the IO scheduler.
     *
     * @param downloadId The id of the nugget download.
     */
    override fun install(downloadId: Long): Observable<ProgressInfo> {
        // Holds the download found below so the deferred final step can reach it. It stays null
        // when no download exists for the id, and that turns the final step into a plain
        // completion.
        var extracted: NuggetDownloadModel? = null
        // If the repository returns null, the Maybe completes empty, so no validation, pre-install
        // or extraction runs and the stream simply finishes.
        return rxMaybe { nuggetDownloadsRepository.getById(downloadId) }
                .doOnSuccess { download -> extracted = download }
                .doOnSuccess { download ->
                    val md5 = download.md5
                    // With no stored checksum, validation is skipped. On a mismatch, check throws
                    // IllegalStateException, which fails the stream before the pre-install
                    // deletion or extraction can run.
                    if (md5 != null) {
                        Timber.v("install(): validating MD5 for ${download.localUri}")
                        val matches = md5Checker.check(download.localUri, md5)
                        check(matches) { "install(): MD5 check failed" }
                    }
                }
                .flatMap { download ->
                    preInstallUseCase.prepareToInstall(download.nuggetId).andThen(Maybe.just(download))
                }
                .flatMapObservable { ZipExtractor.extract(it.localUri, outputDir, context) }
                .concatWith(Completable.defer {
                    // Deferred so that saving and cleanup are built and run only after the zip
                    // stream has emitted all its progress and completed. An extraction error skips
                    // them entirely.
                    Timber.v("install(): finished extracting")
                    // Final step > let the repository know
                    if (extracted != null) onNuggetExtracted(extracted!!)
                    else Completable.complete()
                })
                .doOnError(Timber::e)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Saves the nugget record, then deletes the download row, then deletes the downloaded file.
     * Each step starts only after the previous one completes, and any failure stops the rest.
     */
    private fun onNuggetExtracted(download: NuggetDownloadModel): Completable {
        // A null checksum is stored as an empty string.
        return rxCompletable { nuggetRecordRepository.save(download.nuggetId, download.md5.orEmpty()) }
                .andThen(rxCompletable { nuggetDownloadsRepository.deleteDownload(download.id) })
                .andThen(deleteDownloadedFileUseCase.delete(download.localUri))
    }
}
