/*
 * Builds a lazy pipeline that downloads a species pack and then installs it, emitting Download
 * progress and then Install progress. The install step receives the download id through the local
 * downloadId variable, which the download stream writes on each emission. Unless the check is
 * skipped, an up-to-date query gates the pipeline, and a pack that is already up to date yields a
 * stream that completes without emitting. Analytics fire only when the download stream is actually
 * subscribed.
 */
package edu.nornedor.birds.merlin.content.species_packs.usecase

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.analytics.species_packs.SpeciesPacksAnalytics
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DownloadSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.usecase.DownloadAndInstallSpeciesPackUseCase.Progress
import io.reactivex.Observable
import timber.log.Timber

/**
 * Checks if species pack is up-to-date
 *   If not
 *     1. downloads the pack, reporting progress for download to [DownloadAndInstallSpeciesPackUseCase.Progress.Download]
 *     2. installs the pack, reporting progress to [DownloadAndInstallSpeciesPackUseCase.Progress.Install]
 */
class DownloadAndInstallSpeciesPackUseCaseImpl(
    private val downloadUseCase: DownloadSpeciesPackUseCase,
    private val installUseCase: InstallSpeciesPackUseCase,
    private val isSpeciesPackPackUpToDateUseCase: IsSpeciesPackUpToDateUseCase,
    private val speciesPacksAnalytics: SpeciesPacksAnalytics,
) : DownloadAndInstallSpeciesPackUseCase {

    /**
     * Downloads then installs [Progress] (Download vs Install)
     * If [skipUpToDateCheck] is false (default), then [IsSpeciesPackUpToDateUseCase] is called prior to downloading!
     */
    override fun downloadAndInstall(
        speciesCode: String,
        packType: SpeciesPackType,
        skipUpToDateCheck: Boolean, // force re-download and install
        source: DownloadRequestSource?
    ): Observable<DownloadAndInstallSpeciesPackUseCase.Progress> {
        // Holds the id from the latest download emission. If the download emits nothing, the
        // install step receives this initial 0.
        var downloadId = 0L
        // Nothing runs until subscription. Both progress streams drop consecutive items whose
        // progress value is unchanged, so a repeated 40 followed by 40 emits once.
        val observable = downloadUseCase.download(speciesCode, packType)
            .doOnSubscribe {
                // Runs on each subscription, before the download starts. In the checked branch
                // this happens only when the pack is not up to date.
                logAnalytics(speciesCode, packType, source)
            }.doOnNext{ downloadId = it.downloadId }
            .map<Progress> { Progress.Download(it.progressInfo) }
            .distinctUntilChanged { downloadProgress -> downloadProgress.progressInfo.progress }
            .concatWith(
                Observable.defer { Observable.just(downloadId) }
                    .flatMap { downloadId-> installUseCase.install(downloadId) }
                    .map { Progress.Install(it) }
                    .distinctUntilChanged { installProgress -> installProgress.progressInfo.progress })

        // Returning the pipeline directly means the download and install happen even if the pack
        // is already current.
        if(skipUpToDateCheck) {
            Timber.w("downloadAndInstall(): skipping up to date check")
            return observable
        }else{
            // The filter turns true into an empty Maybe, so flatMapObservable completes with no
            // progress. False subscribes the download and install chain. Errors from either stage
            // are logged and then still propagated.
            return isSpeciesPackPackUpToDateUseCase.isSpeciesPackUpToDate(speciesCode, packType)
                .doOnSuccess{
                    if (it) { Timber.w("downloadAndInstall(): skipping $speciesCode ($packType) => already installed!") }
                }
                .filter { isUpToDate -> !isUpToDate } // only emit downloads that are NOT up-to-date
                .flatMapObservable{ observable }.doOnError { Timber.e(it) }
        }
    }

    /**
     * Reports a download request only when a source is given. The pack type picks which analytics
     * event is recorded.
     */
    private fun logAnalytics(speciesCode: String, packType: SpeciesPackType, source: DownloadRequestSource?) {
        Timber.v("logAnalytics(): $speciesCode $packType $source")
        // A null source records no event.
        when(source){
            null -> { // pass
            }
            else -> when(packType){
                SpeciesPackType.Extended -> {
                    speciesPacksAnalytics.onExtendedPackDownloadRequested(speciesCode, source)
                }
                SpeciesPackType.Lite -> {
                    speciesPacksAnalytics.onLitePackDownloadRequested(speciesCode, source)
                }
            }
        }
    }
}
