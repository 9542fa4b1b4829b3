/*
 * Refreshes the locally stored species manifest for the app's current locale from the content API.
 * The request asks for updates since the repository's last-updated time for that locale, or since
 * DEFAULT_TIMESTAMP when forced or when nothing is stored. A non-empty item list is saved directly
 * as a new SpeciesManifest. An empty list that carries both an export key and a checksum is handed
 * to the export use case together with the response's last-edited time.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.DEFAULT_TIMESTAMP
import edu.nornedor.birds.merlin.content.api.ContentApiClient
import edu.nornedor.birds.merlin.content.api.fromContentApiDateTimeToInstant
import edu.nornedor.birds.merlin.content.api.merlincontent.SpeciesManifestUpdatesResponse
import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.UpdateSpeciesManifestFromExportUseCase
import java.time.Instant
import timber.log.Timber

internal class UpdateSpeciesManifestUseCaseImpl(
    private val speciesManifestRepository: SpeciesManifestRepository,
    private val contentApiClient: ContentApiClient,
    private val updateSpeciesManifestFromExportUseCase: UpdateSpeciesManifestFromExportUseCase
) : UpdateSpeciesManifestUseCase {

    /**
     * forceUpdate skips the stored last-updated time, so the request asks for updates since
     * DEFAULT_TIMESTAMP, the same value used when no time is stored for the locale yet.
     */
    override suspend fun updateSpeciesManifest(forceUpdate: Boolean) {
        val localeString = LanguageManager.getAppLocaleString()
        val updatedSince: Instant = if (forceUpdate) {
            DEFAULT_TIMESTAMP
        } else {
            getLastUpdated(localeString)
        }
        Timber.v("updateSpeciesManifest(): $localeString, $updatedSince")
        val response: SpeciesManifestUpdatesResponse =
            contentApiClient.getSpeciesManifestUpdates(localeString, updatedSince)
        Timber.v("updateSpeciesManifest(): received response with ${response.items.size} items")
        // Items are saved with the locale used in the request and the response's taxonomy version.
        // The export path is only considered when the list is empty.
        if (response.items.isNotEmpty()) {
            val manifest = SpeciesManifest(response.items, localeString, response.taxonomyVersion)
            speciesManifestRepository.saveSpeciesManifest(manifest, false)
        } else {
            Timber.v("updateSpeciesManifest(): $response")
            if (response.shouldUpdateFromExport()) {
                val lastEditedInstant =
                    response.lastEditedDt?.fromContentApiDateTimeToInstant() ?: Instant.now()
                updateFromExport(
                    locale = localeString,
                    updateSinceInstant = lastEditedInstant,
                    response = response
                )
            }
        }
    }

    private suspend fun updateFromExport(
        locale: String,
        updateSinceInstant: Instant,
        response: SpeciesManifestUpdatesResponse
    ) {
        Timber.v("updateFromExport()")
        updateSpeciesManifestFromExportUseCase.update(
            request = UpdateSpeciesManifestFromExportUseCase.Request(
                locale = locale,
                s3Key = response.s3Key ?: "",
                md5 = response.md5 ?: "",
                lastUpdated = updateSinceInstant
            )
        )
    }

    private fun SpeciesManifestUpdatesResponse.shouldUpdateFromExport(): Boolean {
        // Both the key and the checksum must be non-null and non-empty. If either is missing, an
        // empty response changes nothing.
        return !s3Key.isNullOrEmpty() && !md5.isNullOrEmpty()
    }

    private suspend fun getLastUpdated(
        localeString: String
    ): Instant {
        val instant = speciesManifestRepository.getManifestLastUpdated(localeString)
        return instant ?: DEFAULT_TIMESTAMP
    }

}
