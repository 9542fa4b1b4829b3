/*
 * Supplies a fallback bird of the day built from the shared default species code. Each public call
 * returns an Rx type subscribed on the io scheduler. Preparing and fetching both go through
 * createDefaultBotd, which loads the bird by code, maps it and drops it if it has no image path.
 * Preparing saves the result to history only while the repository is empty. Fetching returns it
 * only when the repository's current entry matches the code.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdUseCase
import com.labs.merlinbirdid.util.FileUtil

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractor.Companion.DEFAULT_BIRD_SPECIES_CODE
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

class DefaultBirdOfTheDayInteractorImpl(
        private val getBirdUseCase: GetBirdUseCase,
        private val birdOfTheDayRepository: BirdOfTheDayRepository
) : DefaultBirdOfTheDayInteractor {

    private val photosDir: File by lazy { File(FileUtil.getPhotoFolderPath()) }

    /**
     * hasDefaultBird runs when this method is called, so subscribeOn only moves delivery of the
     * value that is already computed.
     */
    override fun isDefaultBirdInstalled(): Single<Boolean> =
            Single.just(hasDefaultBird())
                    .subscribeOn(Schedulers.io())

    /**
     * Completes without writing when the repository is not empty or when no usable bird can be
     * built.
     */
    override fun prepareDefaultBirdOfTheDay(): Completable =
            birdOfTheDayRepository.isEmpty()
                    .filter { it }
                    .flatMap { createDefaultBotd() }
                    .flatMapCompletable { birdOfTheDayRepository.addToHistory(it) }
                    .subscribeOn(Schedulers.io())

    /**
     * Empty unless the current entry equals the default code.
     */
    override fun getDefaultBirdOfTheDay(): Maybe<BirdOfTheDay> =
            birdOfTheDayRepository.getCurrentBirdOfTheDayRegardlessOfPack()
                    .doOnSuccess { Timber.v("getDefaultBirdOfTheDay(): $it vs $DEFAULT_BIRD_SPECIES_CODE") }
                    .doOnSubscribe { Timber.v("getDefaultBirdOfTheDay()") }
                    .filter { it == DEFAULT_BIRD_SPECIES_CODE }
                    .flatMap { createDefaultBotd() }
                    .subscribeOn(Schedulers.io())

    private fun hasDefaultBird(): Boolean {
        val defaultBirdDir = File(photosDir, DEFAULT_BIRD_SPECIES_CODE)
        // A plain file with that name counts as not installed.
        return defaultBirdDir.exists() && defaultBirdDir.isDirectory
    }

    private fun createDefaultBotd(): Maybe<BirdOfTheDay> =
            buildBirdOfTheDay(DEFAULT_BIRD_SPECIES_CODE)
                    .filter { !it.imagePath.isNullOrBlank() }
                    .doOnSuccess { Timber.v("createDefaultBotd(): $it") }

    private fun buildBirdOfTheDay(speciesCode: String): Maybe<BirdOfTheDay> =
            getBirdUseCase.getBird(speciesCode)
                    .map(::toBirdOfTheDay)

    /**
     * imagePath is null when the tile list is null or empty, and createDefaultBotd then drops the
     * result.
     */
    private fun toBirdOfTheDay(bird: Bird): BirdOfTheDay = BirdOfTheDay(
            speciesCode = bird.speciesCode,
            commonName = bird.commonName,
            scientificName = bird.scientificName,
            imagePath = bird.imageTileItems?.firstOrNull()?.imagePath
    )

}
