/*
 * Declares a stream of state values for one region pack, selected by id.
 */
package edu.nornedor.birds.merlin.packs.usecase

import edu.nornedor.birds.merlin.packs.data.RegionPackState

import io.reactivex.Observable

interface GetRegionPackStateUseCase {
    fun getState(packId: String): Observable<RegionPackState>
}
