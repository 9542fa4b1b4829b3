/*
 * Reports whether a species code is on the current user's life list.
 */
package com.labs.merlinbirdid.soundid.usecase

import io.reactivex.Single

interface IsInLifelistUseCase {
    fun isInLifelist(speciesCode : String): Single<Boolean>
}
