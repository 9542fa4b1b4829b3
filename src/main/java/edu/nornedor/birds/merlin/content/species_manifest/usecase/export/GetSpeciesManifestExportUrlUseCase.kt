/*
 * Contract for turning a species manifest export key into a download URL.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase.export

interface GetSpeciesManifestExportUrlUseCase {

    fun getSpeciesManifestExportUrl(key: String): String

}
