/*
 * Pairs a bird with an optional first sound file and an abundance, Unknown by default.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.data

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.model.Bird

data class BirdWithMedia(
    val bird: Bird,
    val fileNameFirstSound: String? = null,

    val abundance: Abundance = Abundance.Unknown,
)
