/*
 * Declares caching a region pack's image, emitting a RegionPack through a Single.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPack
import io.reactivex.Single

interface CacheRegionPackImageUseCase {
  fun cache(regionPack: RegionPack): Single<RegionPack>
}
