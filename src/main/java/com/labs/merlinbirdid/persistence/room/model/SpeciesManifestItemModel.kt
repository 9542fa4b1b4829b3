/*
 * Immutable record of one species entry per locale: lite fields are required, ext fields are
 * nullable, and dateUpdated defaults to construction time.
 */
package com.labs.merlinbirdid.persistence.room.model

import java.time.Instant

data class SpeciesManifestItemModel(
    val locale: String,
    val speciesCode: String,
    val liteS3Key: String,
    val liteMd5: String,
    val liteUncompressedSize: Int = 0,
    val extS3Key: String? = null,
    val extMd5: String? = null,
    val extUncompressedSize: Int? = null,
    val lastEditedDt: String? = null,
    val captionsJson: String? = null,
    val dateUpdated: Instant = Instant.now(),
)
