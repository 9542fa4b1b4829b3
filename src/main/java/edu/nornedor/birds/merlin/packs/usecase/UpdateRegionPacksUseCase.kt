/*
 * Declares a suspending operation that updates the region packs.
 */
package edu.nornedor.birds.merlin.packs.usecase

public interface UpdateRegionPacksUseCase {
    public suspend fun update()
}
