/*
 * Declares a one-shot fetch of all stored region packs as view objects.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackVO

import io.reactivex.Single

interface GetOfflinePacksUseCase {
    fun getOfflinePacks(): Single<List<RegionPackVO>>
}
