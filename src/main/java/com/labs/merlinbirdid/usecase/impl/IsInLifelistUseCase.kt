/*
 * Contract for checking by species code whether a species counts as in the life list.
 */
package com.labs.merlinbirdid.usecase.impl

import io.reactivex.Single

interface IsInLifelistUseCase {
    fun isInLifelist(speciesCode: String): Single<Boolean>
}
