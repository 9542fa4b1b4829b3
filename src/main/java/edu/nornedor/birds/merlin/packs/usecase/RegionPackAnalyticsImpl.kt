/*
 * Forwards download start and completion events to AppTracking, passing the DownloadType label
 * instead of the enum itself. It also resolves a pack's display name from the locally stored
 * manifest.
 */
package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.util.AppTracking

import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadType
import edu.nornedor.birds.merlin.analytics.species_packs.RegionPackAnalytics
import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifest

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RegionPackAnalyticsImpl(
    private val regionPackManifest: RegionPackManifest
) : RegionPackAnalytics {

    override fun onDownloadStart(packId: String, type: DownloadType, packName: String,
                                 speciesCodes: List<String>, source: DownloadRequestSource) {
        AppTracking.onRegionalPackDownloadStarted(packId, type.label, packName, speciesCodes, source)
    }

    override fun onDownloadComplete(packId: String, type: DownloadType, packName: String,
                                    errorCount: Int, source: DownloadRequestSource) {
        AppTracking.onRegionalPackDownloadComplete(packId, type.label, packName, errorCount, source)
    }

    /**
     * Finds the manifest entry whose packId matches, converts it with the flag set to true, and
     * emits its name. The work runs on the io scheduler.
     */
    override fun getPackName(packId: String): Single<String> =
        regionPackManifest.getLocalManifest()
            .flatMap { packs ->
                packs.find { it.packId == packId }?.let { pack ->
                    Single.just(RegionPackUtil.convertToRegionPackVO(pack, true).name)
                }
            }
            .subscribeOn(Schedulers.io())
}
