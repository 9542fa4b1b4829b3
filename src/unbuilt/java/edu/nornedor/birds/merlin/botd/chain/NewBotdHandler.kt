/*
 * Chooses a new bird of the day as one step in a chain of handlers. It prunes the stored history,
 * finds the best location, draws a random candidate species for that location other than the last
 * one shown, builds it and saves it to history. If there is no location, no candidate or no built
 * bird, the request goes to the next handler with the resolved location.
 */
package edu.nornedor.birds.merlin.botd.chain

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.botd.usecase.GetBirdOfTheDayCandidatesUseCase
import edu.nornedor.birds.merlin.botd.usecase.GetLocationForBirdOfTheDayUseCase

import io.reactivex.Maybe

import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

import timber.log.Timber

internal class NewBotdHandler(
    private val nextHandler: BotdHandler,
    private val botdBuilder: BotdBuilder,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
    private val getBirdOfTheDayCandidatesUseCase: GetBirdOfTheDayCandidatesUseCase,
    private val getLocationForBirdOfTheDayUseCase: GetLocationForBirdOfTheDayUseCase,
) : BotdHandler(nextHandler) {

    override suspend fun handle(request: BotdRequest): BotdHandlerResult {
        Timber.v("handle(): $request")
        // Pruning finishes before getLastBirdOfTheDay reads the history, so the duplicate check
        // sees the pruned history.
        birdOfTheDayRepository.prune().await()
        val location = getLocationForBirdOfTheDayUseCase.getBestLocation().awaitSingleOrNull()
        return getNewBirdOfTheDay(location).awaitSingleOrNull()
            ?.let { newSpeciesCode ->
                Timber.v("handle(): $newSpeciesCode")
                val newBirdOfTheDay = botdBuilder.build(newSpeciesCode)
                if (newBirdOfTheDay != null) {
                    // A species code exists only when the location was non-null, so the history
                    // gets that location's name.
                    birdOfTheDayRepository.addToHistory(newBirdOfTheDay, location?.name).await()
                    BotdHandlerResult.Success(newBirdOfTheDay)
                } else {
                    // A null build result reaches the elvis below, so the next handler runs
                    // exactly as it would if no species had been drawn.
                    null
                }
            }
            ?: nextHandler.handle(request.copy(location = location))
    }

    // Picks a random candidate for the location, skipping the last shown bird of the day.
    private fun getNewBirdOfTheDay(location: MerlinLocation?): Maybe<String> {
        if (location == null) return Maybe.empty()
        return getBirdOfTheDayCandidatesUseCase.getBirdOfTheDayCandidates(location)
            .doOnSuccess { Timber.v("getNewBirdOfTheDay(): got candidates: $it") }
            .flatMapMaybe { candidates ->
                birdOfTheDayRepository.getLastBirdOfTheDay()
                    .map { lastBotd ->
                        Timber.v("getNewBirdOfTheDay(): removing the last shown botd $lastBotd")
                        // Removes every entry equal to the last code. For example, [a, b] with
                        // last a leaves [b], while [a] alone leaves an empty list.
                        candidates.filterNot { it == lastBotd }
                    }
                    .switchIfEmpty(Maybe.just(candidates))
            }
            .flatMap { candidates ->
                Timber.v("getNewBirdOfTheDay(): choosing random botd from $candidates")
                // An empty list completes empty, which makes handle fall back to nextHandler. The
                // list is empty when there are no candidates or when the only candidate was shown
                // last.
                candidates.takeIf { it.isNotEmpty() }
                    ?.random()
                    ?.let { Maybe.just(it) }
                    ?: Maybe.empty()
            }
    }

}
