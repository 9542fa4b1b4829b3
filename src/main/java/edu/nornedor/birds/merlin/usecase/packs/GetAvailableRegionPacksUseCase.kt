/*
 * Declares how available region packs are requested, as a stream of loading, success and failure
 * states.
 */
package edu.nornedor.birds.merlin.usecase.packs

import edu.nornedor.birds.merlin.packs.data.RegionPackVO

import io.reactivex.Observable

interface GetAvailableRegionPacksUseCase {
    sealed class Response {
        data object Loading : Response()
        data class Success(val packs: List<RegionPackVO>) : Response()
        /**
         * The error defaults to null, so a Failure may carry no cause.
         */
        data class Failure(val error: Throwable? = null) : Response()
    }

    fun getAvailablePacks(): Observable<Response>
}
