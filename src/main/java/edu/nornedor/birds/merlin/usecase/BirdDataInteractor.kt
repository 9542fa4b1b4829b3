/*
 * Declares the per-species lookups keyed by species code: a thumbnail returned directly, and
 * sounds, stored data, life-list membership, media, the full bird and install state as Rx streams,
 * where the Maybe ones may complete empty.
 */
package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia
import com.labs.merlinbirdid.util.Thumbnail

import io.reactivex.Maybe
import io.reactivex.Single

interface BirdDataInteractor {
    fun getThumbnail(speciesCode: String): Thumbnail

    fun getSounds(speciesCode: String): Single<List<SoundCallsItem>>

    fun getBirdData(speciesCode: String): Maybe<BirdData>

    fun isInLifelist(speciesCode: String): Single<Boolean>

    fun getBirdWithMedia(speciesCode: String): Maybe<BirdWithMedia>

    fun getBird(speciesCode: String): Maybe<Bird>

    fun isBirdInstalled(speciesCode: String): Single<Boolean>
}
