/*
 * Declares callbacks for lite and extended pack download requests for one species, and for pack
 * download errors with type, source and error type.
 */
package edu.nornedor.birds.merlin.analytics.api.species_packs

import packs.PackErrorType
import packs.PackSource
import packs.PackType

interface SpeciesPacksAnalytics {

  fun onLitePackDownloadRequested(speciesCode: String, source: PackSource)

  fun onExtendedPackDownloadRequested(speciesCode: String, source: PackSource)

  fun onSpeciesPackDownloadError(
    speciesCode: String,
    type: PackType,
    source: PackSource,
    errorType: PackErrorType
  )

}
