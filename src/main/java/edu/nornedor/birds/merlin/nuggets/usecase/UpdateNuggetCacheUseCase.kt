/*
 * Contract for a suspending refresh of the nugget cache.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

interface UpdateNuggetCacheUseCase {
    suspend fun updateCache()
}
