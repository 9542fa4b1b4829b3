/*
 * Declares a lookup of one manifest region pack by id, as a Single.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackVO

import io.reactivex.Single

interface GetManifestRegionPackUseCase {
    fun getManifestRegionPack(packId: String): Single<RegionPackVO>
}
