/*
 * Declares a stream of pack suggestions based on the current location.
 */
package edu.nornedor.birds.merlin.usecase.packs

import io.reactivex.Observable

interface GetSuggestedPacksUseCase {
    fun getSuggestedPacks(): Observable<PackSuggestion>
}
