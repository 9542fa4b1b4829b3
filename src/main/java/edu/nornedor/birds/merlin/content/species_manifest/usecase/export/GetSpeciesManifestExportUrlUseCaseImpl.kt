/*
 * Builds species manifest export download URLs from the content base URL.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase.export

import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider

class GetSpeciesManifestExportUrlUseCaseImpl constructor(
    private val contentBaseUrlProvider: ContentBaseUrlProvider
) : GetSpeciesManifestExportUrlUseCase {

    /**
     * The key is concatenated as given, so key abc gives the base URL followed by
     * /species_manifests/abc.json.zip.
     */
    override fun getSpeciesManifestExportUrl(
        key: String
    ): String = contentBaseUrlProvider.getBaseUrl() + "/species_manifests/" + key + ".json.zip"

}
