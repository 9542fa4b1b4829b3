/*
 * Declares region pack analytics: a pack name lookup returned as a PackNameSingle, plus download
 * start and completion callbacks keyed by pack ID.
 */
package edu.nornedor.birds.merlin.analytics.api.species_packs

import reactive.PackNameSingle

import packs.PackSource
import packs.PackType

interface RegionPackAnalytics {

  // Looks up the name of the pack with the given ID.
  fun getPackName(packId: String) : PackNameSingle<String>

  fun onDownloadStart(packId: String, type: PackType, packName: String, speciesCodes: List<String>, source: PackSource)

  /**
   * Callers may omit errorCount, which then defaults to 0.
   */
  fun onDownloadComplete(packId: String, type: PackType, packName: String, errorCount: Int = 0, source: PackSource)

}
