/*
 * Bundles a region pack with its offline state and the list of species info installed for it.
 */
package edu.nornedor.birds.merlin.packs.data

import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo

data class OfflinePackUiModel(
    val pack: RegionPackVO,
    val state: OfflinePackState,
    val birdsInstalled: List<SpeciesPacksInfo>,
)
