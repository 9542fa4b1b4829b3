/*
 * Contract for looking up one bird by species code, emitting at most one result.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import com.labs.merlinbirdid.model.Bird

import io.reactivex.Maybe

interface GetBirdUseCase {
    fun getBird(speciesCode: String): Maybe<Bird>
}
