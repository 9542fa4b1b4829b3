/*
 * Declares reactive access to stored region packs by id: one-shot reads, a full listing, a live
 * Optional stream that is empty when the pack is absent, plus save and remove.
 */
package edu.nornedor.birds.merlin.packs.data.repository

import edu.nornedor.birds.merlin.packs.data.RegionPack
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional

interface RegionPackRepository {
	fun get(packId: String): Maybe<RegionPack>
	fun getAll(): Single<List<RegionPack>>
	fun observe(packId: String): Observable<Optional<RegionPack>>
	fun save(pack: RegionPack): Completable
	fun remove(packId: String): Completable
}
