/*
 * Looks up image tiles by a bird's species code and names and returns the first tile. It does this
 * either as a Maybe run on the io scheduler or directly on the caller's thread.
 */
package edu.nornedor.birds.merlin.usecase.image

import android.content.Context

import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.FileUtil

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetBirdImageUseCaseImpl(private val context: Context) : GetBirdImageUseCase {
    /**
     * Any exception from the lookup becomes empty completion, so subscribers never receive an
     * error.
     */
    override fun getBirdImage(bird: BirdData) =
        Maybe.create<ImageTileItem> {
            val images = FileUtil.getImageTileItems(
                bird.speciesCode,
                bird.commonName,
                bird.scientificName,
                context
            )
            // A null list and an empty list both give no tile.
            val wallpaper = images?.firstOrNull()

            // With no tile the Maybe completes empty instead of failing.
            if (wallpaper == null) {
                it.onComplete()
            } else {
                it.onSuccess(wallpaper)
            }
        }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    /**
     * Same lookup on the calling thread, which it may block; exceptions reach the caller.
     */
    override fun getBirdImageSync(bird: BirdData): ImageTileItem? =
        FileUtil.getImageTileItems(
            bird.speciesCode,
            bird.commonName,
            bird.scientificName,
            context
        )?.firstOrNull()
}
