package com.labs.merlinbirdid.persistence.room.model

import java.time.Instant

/**
 * Defaults describe a species with no pack installed: null install times and zero bytes and
 * sounds. The disk size of both packs is the sum of the two byte fields, e.g. 1,200,000 +
 * 3,500,000 = 4,700,000.
 */
data class SpeciesPacksModel(
    /**
     * Species code string to identify the species that the pack belongs to. (ex. 'bkcchi')
     */
    val speciesCode: String,

    /**
     * Datetime, converted to an [Instant], (in UTC time) of when the species' Lite
     * sound pack was last downloaded and installed.
     */
    val litePackInstallDateTime: Instant? = null,

    /**
     * The combined byte size of all expanded sound files contained in the extracted
     * Lite sound pack file. If this pack is not downloaded and installed, then
     * this value is 0.
     */
    val litePackExtractedBytes: Long = 0L,

    /**
     * Datetime, converted to an [Instant], (in UTC time) of when the species' Extended
     * sound pack was last downloaded and installed.
     */
    val extendedPackInstallDateTime: Instant? = null,

    /**
     * The combined byte size of all expanded sound files contained in the extracted
     * Extended sound pack file. If this pack is not downloaded and installed,
     * then this value is 0.
     */
    val extendedPackExtractedBytes: Long = 0L,

    /**
     * The total number of sounds in both installed sound packs (Lite and/or Extended).
     * If no packs of a species are installed then this should be 0 for that species.
     */
    val totalSoundsCount: Int = 0,

    val litePackMd5: String? = null,

    val extendedPackMd5: String? = null
)
