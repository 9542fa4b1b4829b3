/*
 * Declares a Completable that updates the taxonomy for a given locale.
 */
package com.labs.merlinbirdid.taxonomy

import io.reactivex.Completable

interface UpdateTaxonomyUseCase {

    fun updateTaxonomy(locale: String): Completable

}
