/*
 * Reads the installed taxonomy version from a lazily created TaxonomyRepositoryV2, logging any
 * failure.
 */
package com.labs.merlinbirdid.taxonomy

import android.content.Context

import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2

import io.reactivex.Single

import timber.log.Timber

class GetInstalledTaxonomyVersionUseCaseImpl(context: Context) : GetInstalledTaxonomyVersionUseCase {

    private val taxonomyRepository by lazy { TaxonomyRepositoryV2(context) }

    /**
     * Never emits an error: a failed read is logged, then replaced by an empty string.
     */
    override fun getInstalledTaxonomyVersion(): Single<String> {
        return taxonomyRepository.getInstalledTaxonomyVersion()
            .doOnError(Timber::e)
            .onErrorReturnItem("")
    }
}
