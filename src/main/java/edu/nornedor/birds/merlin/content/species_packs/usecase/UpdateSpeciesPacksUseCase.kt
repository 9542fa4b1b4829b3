package edu.nornedor.birds.merlin.content.species_packs.usecase

/**
 * Update the Species Packs that are already installed but not up-to-date (based on the manifest).
 */
interface UpdateSpeciesPacksUseCase {

    /**
     * Suspends until download requests for stale installed packs are made.
     */
    suspend fun updateSpeciesPacks()

}
