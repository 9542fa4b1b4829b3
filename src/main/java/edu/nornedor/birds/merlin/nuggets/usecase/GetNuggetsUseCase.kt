/*
 * Declares the contract for loading one species' nuggets as an RxJava Single.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import edu.nornedor.birds.merlin.nuggets.data.Nugget
import io.reactivex.Single

interface GetNuggetsUseCase {

    fun getNuggets(request: Request): Single<List<Nugget>>

    data class Request(
        val speciesCode: String
    )

}
