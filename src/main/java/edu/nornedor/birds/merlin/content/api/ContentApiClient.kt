package edu.nornedor.birds.merlin.content.api

import edu.nornedor.birds.merlin.content.api.idtext.IdTextExportInfoResponse
import edu.nornedor.birds.merlin.content.api.idtext.IdTextUpdatesResponse
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestExportInfoResponse
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestUpdatesResponse

import java.time.Instant

/**
 * Suspending client for the Content API. Every call is per locale, and the update calls also pass
 * a lastUpdated instant to the service.
 */
interface ContentApiClient {

    /**
     * Returns the latest ID text export information from the Content API.
     */
    suspend fun getIdTextExportInfo(locale: String): IdTextExportInfoResponse

    /**
     * Returns the list of ID text updates from the Content API.
     */
    suspend fun getIdTextUpdates(locale: String, lastUpdated: Instant): IdTextUpdatesResponse
    /**
     * Returns the latest species manifest export information from the Content API.
     */
    suspend fun getSpeciesManifestExportInfo(locale: String): SpeciesManifestExportInfoResponse

    /**
     * Returns a list of updated species items from the Content API.
     */
    suspend fun getSpeciesManifestUpdates(
        locale: String,
        lastUpdated: Instant
    ): SpeciesManifestUpdatesResponse
}
