/*
 * Delegates blocking and Rx common-name lookups to a TaxonomyRepositoryV2 built from the context.
 */
package com.labs.merlinbirdid.taxonomy

import android.content.Context

import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2

import io.reactivex.Single

class GetCommonNameUseCaseImpl(context: Context) : GetCommonNameUseCase {

    /**
     * Built on first use, so constructing this class does no repository setup.
     */
    private val repository by lazy { TaxonomyRepositoryV2(context) }

    override fun getCommonNameSync(speciesCode: String): String {
        return repository.getCommonNameSync(speciesCode)
    }

    override fun getCommonName(speciesCode: String): Single<String> {
        return repository.getCommonName(speciesCode)
    }
}
