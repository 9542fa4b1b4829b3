/*
 * Reports the start and completion of a pack download, and looks up a pack's name asynchronously
 * as a Single.
 */
package edu.nornedor.birds.merlin.analytics.species_packs

import io.reactivex.Single

interface RegionPackAnalytics {
    fun onDownloadStart(
        packId: String,
        type: DownloadType,
        packName: String,
        speciesCodes: List<String>,
        source: DownloadRequestSource
    )

    /**
     * Omitting errorCount, which defaults to 0, requires passing source by name.
     */
    fun onDownloadComplete(
        packId: String,
        type: DownloadType,
        packName: String,
        errorCount: Int = 0,
        source: DownloadRequestSource
    )

    fun getPackName(packId: String): Single<String>
}
