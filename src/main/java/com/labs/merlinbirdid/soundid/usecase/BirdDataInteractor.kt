/*
 * Looks up a species by its code: the bird record as a Maybe that may complete empty, a nullable
 * thumbnail returned directly, and sounds and life-list membership as Single.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.Thumbnail

import io.reactivex.Maybe
import io.reactivex.Single

interface BirdDataInteractor {
    fun getBirdData(speciesCode: String): Maybe<BirdData>

    fun getThumbnail(speciesCode: String): Thumbnail?

    fun getSounds(speciesCode: String): Single<List<SoundCallsItem>>

    fun isInLifelist(speciesCode: String): Single<Boolean>
}
