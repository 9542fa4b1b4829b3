/*
 * Implements species-pack analytics by handing events to AppTracking. The two request methods
 * differ only in the DownloadType they pass (Lite or Extended). The error method flattens its
 * typed arguments to label strings before forwarding.
 */
package edu.nornedor.birds.merlin.analytics.species_packs.impl

import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadType
import edu.nornedor.birds.merlin.analytics.species_packs.ErrorType
import edu.nornedor.birds.merlin.analytics.species_packs.SpeciesPacksAnalytics

class SpeciesPacksAnalyticsImpl : SpeciesPacksAnalytics {

    override fun onLitePackDownloadRequested(speciesCode: String, source: DownloadRequestSource) {
        // The type and source objects are passed whole here, while the error path below passes
        // only their labels.
        AppTracking.onSpeciesPackDownloadRequested(DownloadType.Lite, speciesCode, source)
    }

    override fun onExtendedPackDownloadRequested(
        speciesCode: String,
        source: DownloadRequestSource
    ) {
        AppTracking.onSpeciesPackDownloadRequested(DownloadType.Extended, speciesCode, source)
    }

    override fun onSpeciesPackDownloadError(
        speciesCode: String,
        type: DownloadType,
        source: DownloadRequestSource,
        errorType: ErrorType
    ) {
        // Argument order is species code, then the type, source and error labels.
        AppTracking.onSpeciesPackDownloadError(
            speciesCode,
            type.label,
            source.label,
            errorType.label
        )
    }
}
