/*
 * Carries one species' manifest entry: lite and optional ext S3 keys, MD5 checksums and
 * uncompressed sizes, plus a sound count.
 */
package edu.nornedor.birds.merlin.content.species_manifest.data

data class SpeciesManifestItemVO(
    val speciesCode: String,
    val liteS3Key: String,
    val liteMd5: String,
    val totalSoundCount: Int = 0,
    val liteUncompressedSize: Int = 0,
    val extS3Key: String? = null,
    val extMd5: String? = null,
    val extUncompressedSize: Int? = null
)
