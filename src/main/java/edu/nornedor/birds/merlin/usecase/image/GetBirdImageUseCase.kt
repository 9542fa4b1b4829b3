/*
 * Declares two ways to fetch a bird's first image tile: reactive, or blocking and nullable.
 */
package edu.nornedor.birds.merlin.usecase.image

import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.persistence.room.model.BirdData

import io.reactivex.Maybe

interface GetBirdImageUseCase {
    fun getBirdImage(bird: BirdData): Maybe<ImageTileItem>

    fun getBirdImageSync(bird: BirdData): ImageTileItem?
}
