/*
 * Per-locale manifest record whose dateUpdated defaults to construction time and taxonomyVersion
 * to a fixed string.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.time.Instant

data class SpeciesManifestMetadataModel(
    val locale: String,
    val dateUpdated: Instant = Instant.now(),
    val taxonomyVersion: String = "2024",
)
