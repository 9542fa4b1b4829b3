/*
 * Declares lookups of a species' common name, blocking or as a Single.
 */
package com.labs.merlinbirdid.taxonomy

import io.reactivex.Single

interface GetCommonNameUseCase {

    fun getCommonNameSync(speciesCode: String): String

    fun getCommonName(speciesCode: String): Single<String>

}
