/*
 * For one nugget id, returns an o_2 of Progress values, each tagging a ProgressInfo as belonging
 * to the download phase or the install phase.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import common.ProgressInfo
import m60.o_2

interface DownloadAndInstallNuggetUseCase {

    fun downloadAndInstall(nuggetId: String): o_2<Progress>

    sealed interface Progress {
        val progressInfo: ProgressInfo
        data class Download(override val progressInfo: ProgressInfo): Progress
        data class Install(override val progressInfo: ProgressInfo): Progress
    }
}
