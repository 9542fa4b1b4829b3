/*
 * Lists the birds present at a location; the date is optional and defaults to null.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.data.PresentBird

import io.reactivex.Single

import java.util.Date

interface GetPresentBirdsUseCase {
    fun getPresentBirds(location: MerlinLocation, date: Date? = null): Single<List<PresentBird>>
}
