/*
 * Declares a lookup of one stored region pack by id, possibly absent.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackVO

import io.reactivex.Maybe

interface GetDatabaseRegionPackUseCase {
    fun getDatabaseRegionPack(packId: String): Maybe<RegionPackVO>
}
