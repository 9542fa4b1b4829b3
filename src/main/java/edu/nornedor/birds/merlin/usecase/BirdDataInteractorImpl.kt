/*
 * Implements those lookups mostly by handing each one to one injected use case or interactor.
 * getBird is the exception: it builds a bird from its model, attaches image tiles from local
 * files, then enriches that same mutable object with bird-of-the-day flags and life-list details.
 * Each enrichment falls back to the unchanged bird when its source is empty, so no result is
 * dropped for that reason; errors are not caught.
 */
package edu.nornedor.birds.merlin.usecase

import android.content.Context

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.BirdModelBuilder
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdWithMediaUseCase
import com.labs.merlinbirdid.taxonomy.BirdModel
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import com.labs.merlinbirdid.util.BirdDataProvider
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.Thumbnail

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class BirdDataInteractorImpl(
    private val context: Context,
    private val getThumbnailUseCase: GetThumbnailUseCase,
    private val getBirdSoundsUseCase: GetBirdSoundsUseCase,
    private val getBirdDataUseCase: GetBirdDataUseCase,
    private val lifeListInfoInteractor: LifeListInfoInteractor,
    private val getBirdWithMediaUseCase: GetBirdWithMediaUseCase,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
    private val isBotdObservedUseCase: IsBirdOfTheDayObservedUseCase,
) : BirdDataInteractor {

    /**
     * Created on first use, which happens inside getBird's Maybe.create on the IO scheduler.
     */
    private val birdModelBuilder by lazy { BirdModelBuilder() }
    private val birdDataProvider = BirdDataProvider()

    override fun getThumbnail(speciesCode: String): Thumbnail {
        return getThumbnailUseCase.getThumbnail(speciesCode)
    }

    override fun getSounds(speciesCode: String): Single<List<SoundCallsItem>> {
        return getBirdSoundsUseCase.getSounds(speciesCode)
    }

    override fun getBirdData(speciesCode: String): Maybe<BirdData> {
        return getBirdDataUseCase.getBirdData(speciesCode)
    }

    override fun isInLifelist(speciesCode: String): Single<Boolean> {
        return lifeListInfoInteractor.isInLifelist(speciesCode)
    }

    override fun getBirdWithMedia(speciesCode: String): Maybe<BirdWithMedia> {
        return getBirdWithMediaUseCase.getBirdWithMedia(speciesCode)
    }

    override fun getBird(speciesCode: String): Maybe<Bird> {
        // Emits the base bird, or completes empty when no model exists for the code; the disposal
        // check skips emitting to a gone subscriber. The trailing subscribeOn puts model building
        // and file access on the IO scheduler.
        return Maybe.create<Bird> { emitter ->
            val birdModel: BirdModel? = birdModelBuilder.createBird(speciesCode)
            val bird: Bird? = birdModel?.let {
                getBird(it)
            }

            Timber.v("getBird(): $speciesCode")

            if (!emitter.isDisposed) {
                Timber.v("getBird(): emitting $bird")

                if (bird == null) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(bird)
                }
            }
        }.flatMap<Bird> { bird ->
            birdOfTheDayRepository.getCurrentBirdOfTheDayRegardlessOfPack().flatMap { botd ->

                isBotdObservedUseCase.isBirdOfTheDayObserved(LocalDate.now()).toMaybe()
                    .map { isBotdObserved ->
                        bird.setBotdFlag(if (botd == bird.speciesCode) 1 else 0)
                        // The observed flag is about today's bird of the day, so it is set whether
                        // or not this bird is it; the flag above is 1 only when botd equals this
                        // bird's speciesCode, 0 for any other code.
                        bird.setBotdObservedFlag(if (isBotdObserved) 1 else 0)
                        bird
                    }
            }.switchIfEmpty(Maybe.just(bird))
        }.flatMap<Bird> { bird ->
            lifeListInfoInteractor.getLifeListInfo(bird.speciesCode)
                .map { lifeListInfo ->
                    bird.lifeListSeqNumber = lifeListInfo.seqNumber
                    // Sequence number, location and date are copied only when a life-list record
                    // exists; otherwise the switchIfEmpty below passes the bird through without
                    // them.
                    bird.locationName = lifeListInfo.locationName
                    bird.obsDt = lifeListInfo.obsDt
                    bird
                }.switchIfEmpty(Maybe.just(bird))
        }.subscribeOn(Schedulers.io())
    }

    override fun isBirdInstalled(speciesCode: String): Single<Boolean> {
        // Wraps the synchronous provider check so it runs on the IO scheduler when subscribed.
        return Single.create<Boolean> { emitter ->
            emitter.onSuccess(birdDataProvider.isBirdInstalled(speciesCode))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Turns a model into a Bird and loads its image tiles from local files through the context.
     */
    private fun getBird(model: BirdModel): Bird {
        val bird = Bird(model)
        bird.setImageTileItems(FileUtil.getImageTileItems(bird, context))
        return bird
    }
}
