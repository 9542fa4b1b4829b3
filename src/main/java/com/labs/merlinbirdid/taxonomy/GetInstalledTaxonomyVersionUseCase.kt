/*
 * Declares an asynchronous read of the installed taxonomy version string.
 */
package com.labs.merlinbirdid.taxonomy

import io.reactivex.Single

interface GetInstalledTaxonomyVersionUseCase {

    fun getInstalledTaxonomyVersion(): Single<String>

}
