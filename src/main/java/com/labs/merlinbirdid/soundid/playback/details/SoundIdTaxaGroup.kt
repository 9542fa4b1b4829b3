/*
 * Pairs a taxon with the species codes used to open its account.
 */
package com.labs.merlinbirdid.soundid.playback.details

import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

data class SoundIdTaxaGroup(
    val taxon: SoundIdTaxon,
    val speciesCodeList: List<String>
)
