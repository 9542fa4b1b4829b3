/*
 * Declares a single suspend operation that refreshes the stored manifest.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.usecase

interface UpdateNuggetManifestUseCase {
    suspend fun update()
}
