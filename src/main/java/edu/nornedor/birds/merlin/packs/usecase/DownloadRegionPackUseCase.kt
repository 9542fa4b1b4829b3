/*
 * Declares how a region pack download is started, with a DownloadOption that chooses which content
 * layers are fetched.
 */
package edu.nornedor.birds.merlin.packs.usecase

import io.reactivex.Completable

/**
 * Use case responsible for downloading a given region pack.
 */
interface DownloadRegionPackUseCase {

    fun downloadRegionPack(
        packId: String,
        option: DownloadOption,
        liteBirdsToInstall: List<String> = emptyList(),
        extendedBirdsToInstall: List<String> = emptyList()
    ): Completable

    /**
     * Because the class is sealed, a when over these three objects is exhaustive without an else
     * branch.
     */
    sealed class DownloadOption {
        data object ExtendedOnly : DownloadOption()
        data object LiteAndExtended : DownloadOption()
        data object LiteOnly : DownloadOption()
    }
}
