/*
 * Contract for fetching a bird together with a media file reference by species code.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia

import io.reactivex.Maybe

interface GetBirdWithMediaUseCase {
    fun getBirdWithMedia(speciesCode: String): Maybe<BirdWithMedia>
}
