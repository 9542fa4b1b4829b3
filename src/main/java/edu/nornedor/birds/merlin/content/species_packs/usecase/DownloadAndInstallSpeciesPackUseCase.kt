package edu.nornedor.birds.merlin.content.species_packs.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import io.reactivex.Observable

/**
 * Chains together the downloading and installing of a species pack.
 * skipUpToDateCheck to "force reinstall" ie. a re-download & re-install should be forced.
 */
interface DownloadAndInstallSpeciesPackUseCase {
    /**
     * Emits every Download progress item before any Install progress item; the stream completes
     * with no items when the pack is already up to date.
     */
    fun downloadAndInstall(speciesCode: String, packType: SpeciesPackType, skipUpToDateCheck: Boolean = false, source: DownloadRequestSource? = null): Observable<Progress>
    sealed interface Progress {
        val progressInfo: ProgressInfo
        data class Download(override val progressInfo: ProgressInfo) : Progress
        data class Install(override val progressInfo: ProgressInfo) : Progress
    }
}
