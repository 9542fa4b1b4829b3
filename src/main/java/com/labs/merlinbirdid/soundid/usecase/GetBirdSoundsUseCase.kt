/*
 * Loads the sound clips for one species as a single list.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.model.SoundCallsItem

import io.reactivex.Single

interface GetBirdSoundsUseCase {
    fun getSounds(speciesCode: String): Single<List<SoundCallsItem>>
}
