/*
 * Declares a suspend step that seeds storage with the bundled species manifest.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

internal interface PrepareBundledSpeciesManifestUseCase {

    suspend fun prepareBundledSpeciesManifest()
}
