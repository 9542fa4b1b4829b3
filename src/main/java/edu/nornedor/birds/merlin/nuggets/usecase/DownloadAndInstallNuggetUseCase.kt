/*
 * Declares the contract for getting one nugget onto the device, with each progress item tagged as
 * belonging to the Download or Install phase.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo
import io.reactivex.Observable

/**
 * Downloads and installs a single Nugget.
 */
interface DownloadAndInstallNuggetUseCase {

    fun downloadAndInstall(nuggetId: String): Observable<Progress>

    sealed interface Progress {
        data class Download(override val progressInfo: ProgressInfo) : Progress
        data class Install(override val progressInfo: ProgressInfo) : Progress

        // Both phases expose this property, so a collector can read progress without matching on
        // the phase.
        val progressInfo: ProgressInfo
    }
}
