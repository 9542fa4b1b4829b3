/*
 * Streams one nugget's download progress and then its install progress. If the nugget is already
 * up to date, the stream completes without items. The download phase records the download ID, and
 * the install phase reads that ID when it subscribes.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import edu.nornedor.birds.merlin.nuggets.download.usecase.DownloadNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.install.usecase.InstallNuggetUseCase
import io.reactivex.Observable
import timber.log.Timber

class DownloadAndInstallNuggetUseCaseImpl(
    private val downloadUseCase: DownloadNuggetUseCase,
    private val installUseCase: InstallNuggetUseCase,
    private val isNuggetUpToDateUseCase: IsNuggetUpToDateUseCase
) : DownloadAndInstallNuggetUseCase {

    override fun downloadAndInstall(nuggetId: String): Observable<DownloadAndInstallNuggetUseCase.Progress> {
        Timber.v("downloadAndInstall() $nuggetId")

        // Written by the download stream and read by the deferred install stream; it stays 0 if
        // the download emits nothing.
        var downloadId = 0L

        val downloads =
            downloadUseCase.download(nuggetId).doOnNext {
                downloadId = it.downloadId
            }.map {
                // In both phases, consecutive items with an equal progress value are dropped.
                DownloadAndInstallNuggetUseCase.Progress.Download(it.progressInfo)
            }.distinctUntilChanged { download -> download.progressInfo.progress }

        val installs =
            Observable.defer { Observable.just(downloadId) }.flatMap {
                installUseCase.install(it)
            }.map {
                DownloadAndInstallNuggetUseCase.Progress.Install(it)
            }.distinctUntilChanged { install -> install.progressInfo.progress }

        // Errors are logged and then still delivered to the subscriber.
        return isNuggetUpToDateUseCase.isNuggetUpToDate(nuggetId)
            .doOnSuccess { upToDate ->
                if (upToDate) {
                    Timber.w("downloadAndInstall(): skipping $nuggetId -> already installed")
                }
            }
            .filter { isUpToDate ->
                isUpToDate == false
            }.flatMapObservable {
                Observable.concat(downloads, installs)
            }.doOnError { e -> Timber.e(e) }
    }
}
