/*
 * Contract for updating the species manifest from an export, either from a request with locale,
 * key, checksum and optional last-updated time, or with no arguments.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase.export

import java.time.Instant

interface UpdateSpeciesManifestFromExportUseCase {

    suspend fun update(
        request: Request
    )

    suspend fun update()

    data class Request(
        val locale: String,
        val s3Key: String,
        val md5: String,
        val lastUpdated: Instant? = null
    )
}
