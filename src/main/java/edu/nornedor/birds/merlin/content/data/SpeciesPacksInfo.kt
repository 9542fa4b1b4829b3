package edu.nornedor.birds.merlin.content.data

import java.time.Instant

/**
 * What is installed of a species' sound packs. A pack counts as installed while it has an install
 * time; a species with no record has neither.
 */
data class SpeciesPacksInfo(
    val speciesCode: String,
    val litePackInstallDateTime: Instant? = null,
    val litePackExtractedBytes: Long = 0L,
    val extendedPackInstallDateTime: Instant? = null,
    val extendedPackExtractedBytes: Long = 0L,
    val totalSoundsCount: Int = 0,
    val litePackMd5: String? = null,
    val extendedPackMd5: String? = null
) {
    val isLitePackInstalled: Boolean
        get() = litePackInstallDateTime != null

    val isExtendedPackInstalled: Boolean
        get() = extendedPackInstallDateTime != null
}
