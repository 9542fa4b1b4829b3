/*
 * Builds a Bird for a species code from a model, attaches its image tile items, then adds an
 * observation date when one is found. The build runs inside Maybe.create on the io scheduler. A
 * missing model completes empty, and a thrown exception becomes an error.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import android.content.Context

import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.BirdModelBuilder
import com.labs.merlinbirdid.usecase.GetObsDateUseCase
import com.labs.merlinbirdid.util.FileUtil

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetBirdUseCaseImpl(private val context: Context,
                         private val getObsDateUseCase: GetObsDateUseCase)
    : GetBirdUseCase {
    /**
     * One builder is reused for every getBird call on this instance.
     */
    private val builder = BirdModelBuilder()

    override fun getBird(speciesCode: String): Maybe<Bird> {
        // An empty build skips the date lookup, so the whole chain completes empty.
        return internalGetBird(speciesCode)
                .flatMap { bird -> addObsDate(bird) }
                .subscribeOn(Schedulers.io())
    }

    // Completes empty when no model exists for the species code.
    private fun internalGetBird(speciesCode: String): Maybe<Bird> {
        return Maybe.create { emitter ->
            try {
                val bm = builder.createBird(speciesCode)
                val bird = bm?.let {
                    Bird(bm).apply {
                        imageTileItems = FileUtil.getImageTileItems(this, context)
                    }
                }

                // Nothing is emitted once the subscriber has disposed.
                if(!emitter.isDisposed) {
                    if(bird == null)
                        emitter.onComplete()
                    else
                        emitter.onSuccess(bird)
                }
            }
            catch (e: Exception) {
                if(!emitter.isDisposed)
                    emitter.onError(e)
            }
        }
    }

    /**
     * Sets the date on the same Bird in place. When the lookup completes empty, switchIfEmpty
     * emits the bird unchanged, so a missing date never drops the bird. Lookup errors still
     * propagate.
     */
    internal fun addObsDate(bird: Bird): Maybe<Bird> {
        val speciesCode = bird.speciesCode
        return getObsDateUseCase.getObsDate(speciesCode)
                .map { date ->
                    bird.apply {
                        obsDt = date
                    }
                }
                .switchIfEmpty(Maybe.just(bird))
    }
}
