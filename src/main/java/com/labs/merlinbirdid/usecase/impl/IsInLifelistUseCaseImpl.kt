/*
 * Treats a species as in the life list when an observation date exists for its code; an empty
 * result or any error gives false.
 */
package com.labs.merlinbirdid.usecase.impl

import com.labs.merlinbirdid.usecase.GetObsDateUseCase

import io.reactivex.Single

class IsInLifelistUseCaseImpl(
    private val getObsDateUseCase: GetObsDateUseCase,
) : IsInLifelistUseCase {
    override fun isInLifelist(speciesCode: String): Single<Boolean> = getObsDateUseCase
        .getObsDate(speciesCode)
        .isEmpty()
        .map { !it }
        .onErrorReturnItem(false)
}
