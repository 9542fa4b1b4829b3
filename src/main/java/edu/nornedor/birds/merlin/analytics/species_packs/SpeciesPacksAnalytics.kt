/*
 * Callbacks for per-species lite or extended pack download requests, and for download errors
 * tagged with DownloadType and ErrorType.
 */
package edu.nornedor.birds.merlin.analytics.species_packs

interface SpeciesPacksAnalytics {
    fun onLitePackDownloadRequested(speciesCode: String, source: DownloadRequestSource)
    fun onExtendedPackDownloadRequested(speciesCode: String, source: DownloadRequestSource)

    fun onSpeciesPackDownloadError(
        speciesCode: String,
        type: DownloadType,
        source: DownloadRequestSource,
        errorType: ErrorType
    )
}
