/*
 * Declares a lookup of taxon names for a species code that may yield nothing.
 */
package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.core.data.TaxonNamesDto

import io.reactivex.Maybe

interface GetTaxonNamesUseCase {
    fun getTaxonNames(speciesCode: String) : Maybe<TaxonNamesDto>
}
