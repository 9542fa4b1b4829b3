/*
 * Picks, records and rebuilds a bird of the day as Rx streams. getBirdOfTheDay first prunes the
 * repository. It then picks a species code, either at random from the location's candidates or
 * from a fallback installed bird. It turns that code into a BirdOfTheDay and adds it to the
 * history. getCurrentBirdOfTheDay instead reads the stored current species, sets today's observed
 * flag and drops results without an image. Both paths go through buildBirdOfTheDay.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdUseCase

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate
import java.util.Date

import kotlin.random.Random
import kotlin.random.nextInt

import timber.log.Timber

class GetBirdOfTheDayUseCaseImpl(
    private val getBirdUseCase: GetBirdUseCase,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
    private val getBirdOfTheDayCandidatesUseCase: GetBirdOfTheDayCandidatesUseCase,
    private val isBotdObservedUseCase: IsBirdOfTheDayObservedUseCase
) : GetBirdOfTheDayUseCase {

    /**
     * A failure in addToHistory is logged and swallowed, so the chosen bird is still emitted, and
     * the whole chain is subscribed on the io scheduler.
     */
    override fun getBirdOfTheDay(location: MerlinLocation?): Maybe<BirdOfTheDay> =
        this.internalGetBirdOfTheDay(location)
            .flatMap { botd ->
                birdOfTheDayRepository.addToHistory(botd, location?.name)
                    .doOnError { t -> Timber.w(t) }
                    .onErrorComplete()
                    .andThen(Maybe.just(botd))
            }
            .subscribeOn(Schedulers.io())

    /**
     * Completes empty when no current species is stored, when the bird lookup is empty, or when
     * the built bird has a null or blank imagePath.
     */
    override fun getCurrentBirdOfTheDay(): Maybe<BirdOfTheDay> =
        birdOfTheDayRepository.getCurrentBirdOfTheDay()
            .flatMap { speciesCode -> this.buildBirdOfTheDay(speciesCode) }
            .flatMap { botd ->
                val today = LocalDate.now()
                // The observed flag is always asked for today's date and is written into the same
                // BirdOfTheDay instance via apply, not a copy.
                isBotdObservedUseCase.isBirdOfTheDayObserved(today).toMaybe()
                    .map { isObserved ->
                        botd.apply { this.isObserved = isObserved }
                    }
            }
            .filter { botd ->
                !botd.imagePath.isNullOrBlank()
            }
            .doOnSubscribe { Timber.v("getCurrentBirdOfTheDay()") }
            .doOnSuccess { b -> Timber.v("getCurrentBirdOfTheDay(): $b") }

    /**
     * Pruning runs before selection, and its errors are logged and completed, so a failed prune
     * never blocks choosing a bird.
     */
    private fun internalGetBirdOfTheDay(location: MerlinLocation?): Maybe<BirdOfTheDay> =
        birdOfTheDayRepository.prune()
            .doOnError { t -> Timber.w(t, "internalGetBirdOfTheDay()") }
            .onErrorComplete()
            .andThen(
                getNewBirdOfTheDay(location)
                    .switchIfEmpty(getFallbackBirdOfTheDay())
            )
            .flatMapMaybe { speciesCode -> this.buildBirdOfTheDay(speciesCode) }

    /**
     * Empty when getBirdUseCase emits no bird for the code.
     */
    internal fun buildBirdOfTheDay(speciesCode: String): Maybe<BirdOfTheDay> =
        getBirdUseCase.getBird(speciesCode)
            .map { bird ->
                bird.toBirdOfTheDay()
            }

    private fun getNewBirdOfTheDay(location: MerlinLocation?): Maybe<String> {
        val maybe = when (location) {
            // Without a location no candidates can be fetched, so the caller's switchIfEmpty moves
            // straight to the fallback.
            null -> Maybe.empty()
            else -> {
                getBirdOfTheDayCandidatesUseCase.getBirdOfTheDayCandidates(location)
                    .doOnSuccess { candidates ->
                        Timber.v("getNewBirdOfTheDay(): got candidates: $candidates")
                    }
                    .flatMapMaybe { candidates ->
                        val item = candidates.getRandom()?.let { speciesCode ->
                            Maybe.just(speciesCode)
                        } ?: Maybe.empty<String>()

                        // An empty candidate list makes getRandom return null, which gives an
                        // empty Maybe and so also triggers the fallback.
                        item
                    }
            }
        }
        return maybe
            .doOnSubscribe {
                Timber.v("getNewBirdOfTheDay(): getting a new bird of the day for $location")
            }
            .doOnSuccess {
                Timber.v("getNewBirdOfTheDay(): $it")
            }
    }

    // Picks a random element, seeded with the current time; null when the list is empty.
    private fun List<String>.getRandom(): String? =
        indices.takeIf { !it.isEmpty() }
            ?.let { this.getOrNull(Random(Date().time).nextInt(it)) }

    /**
     * Tries an installed bird not yet featured, then any installed bird, and emits "merlin" as the
     * species code if both are empty.
     */
    private fun getFallbackBirdOfTheDay(): Single<String> =
        birdOfTheDayRepository.getRandomInstalledBirdNotYetFeaturedAsBotd()
            .switchIfEmpty(
                birdOfTheDayRepository.getRandomInstalledBird()
            )
            .toSingle("merlin")
            .doOnSubscribe {
                Timber.v("getFallbackBirdOfTheDay(): getting a random installed bird")
            }
            .doOnSuccess {
                Timber.v("getFallbackBirdOfTheDay(): $it")
            }

    /**
     * imagePath comes from the first image tile and is null when imageTileItems is null or empty.
     */
    private fun Bird.toBirdOfTheDay(): BirdOfTheDay = BirdOfTheDay(
        speciesCode = speciesCode,
        commonName = commonName,
        scientificName = scientificName,
        imagePath = imageTileItems?.firstOrNull()?.imagePath
    )
}
