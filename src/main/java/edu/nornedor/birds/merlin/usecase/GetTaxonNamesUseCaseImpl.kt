/*
 * Looks up a species' taxon names through a taxonomy repository and logs each result at verbose
 * level.
 */
package edu.nornedor.birds.merlin.usecase

import android.content.Context
import com.labs.merlinbirdid.core.data.TaxonNamesDto
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import io.reactivex.Maybe
import timber.log.Timber

class GetTaxonNamesUseCaseImpl(
    private val context: Context
) : GetTaxonNamesUseCase {

    /**
     * Built on first use, so constructing the use case does not create the repository.
     */
    private val taxonomyRepository by lazy { TaxonomyRepositoryV2(context) }

    override fun getTaxonNames(speciesCode: String): Maybe<TaxonNamesDto> {
        // An empty Maybe completes without logging anything.
        return taxonomyRepository.getTaxonNames(speciesCode).doOnSuccess { taxonNames ->
            Timber.v("getTaxonNames(): $taxonNames")
        }
    }

}
