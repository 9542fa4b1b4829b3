/*
 * Declares an optional observation date lookup for a species.
 */
package com.labs.merlinbirdid.usecase

import io.reactivex.Maybe

import java.util.Date

interface GetObsDateUseCase {

    fun getObsDate(speciesCode: String): Maybe<Date>

}
