/*
 * Declares a suspend species manifest update with a forceUpdate flag that defaults to false.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

internal interface UpdateSpeciesManifestUseCase {

    suspend fun updateSpeciesManifest(forceUpdate: Boolean = false)
}
