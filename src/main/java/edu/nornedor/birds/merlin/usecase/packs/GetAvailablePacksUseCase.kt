/*
 * Declares the contract for fetching downloadable packs as a stream of Loading, Failure or Success
 * states; a Failure may carry an error.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

import io.reactivex.Observable

interface GetAvailablePacksUseCase {

    sealed class Response {
        object Loading : Response()
        data class Failure(val error: Throwable? = null) : Response()
        data class Success(val packs: List<PackDto>) : Response()
    }

    fun getAvailablePacks(): Observable<Response>
}
