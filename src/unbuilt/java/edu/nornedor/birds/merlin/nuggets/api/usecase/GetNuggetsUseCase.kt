/*
 * Declares a nugget-list call returning u_2, where the request is one of two field-less subclasses
 * that differ only by type.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import m60.u_2
import nuggetmodel.Nugget
import q70.d_2

interface GetNuggetsUseCase {

    abstract class GetNuggetsRequest {
        class NuggetsRequestDefault: GetNuggetsRequest()
        class NuggetsRequestAlternate: GetNuggetsRequest()
    }

    @d_2
    fun getNuggets(request: GetNuggetsRequest): u_2<List<Nugget>>
}
