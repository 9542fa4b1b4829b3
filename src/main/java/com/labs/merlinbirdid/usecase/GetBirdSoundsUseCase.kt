/*
 * Declares fetching the sound call items for one species code.
 */
package com.labs.merlinbirdid.usecase

import com.labs.merlinbirdid.model.SoundCallsItem

import io.reactivex.Single

interface GetBirdSoundsUseCase {

    fun getSounds(speciesCode: String): Single<List<SoundCallsItem>>

}
