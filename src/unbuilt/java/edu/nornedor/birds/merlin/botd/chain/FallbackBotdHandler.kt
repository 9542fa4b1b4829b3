/*
 * Picks a random not-yet-featured bird, else any random bird, else "merlin", builds it, saves it
 * to history with the request's location name and returns it; a null build gives an error result.
 */
package edu.nornedor.birds.merlin.botd.chain

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository

import io.reactivex.Single

import kotlinx.coroutines.rx2.await

import timber.log.Timber

/**
 * Last handler in the chain: builds a random bird not yet featured (or any random bird)
 * as the [BirdOfTheDay] and adds it to the history.
 */
class FallbackBotdHandler(
    private val botdBuilder: BotdBuilder,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
) : BotdHandler() {

    override suspend fun handle(request: BotdRequest): BotdHandlerResult {
        return getFallbackBirdOfTheDay().await()
            ?.also { fallback -> Timber.v("handle(): $fallback") }
            ?.let { fallback -> botdBuilder.build(fallback) }
            ?.let { fallbackBotd ->
                birdOfTheDayRepository.addToHistory(fallbackBotd, request.location?.name).await()
                // History is written before success is returned; if that write fails, await throws
                // and no result is produced.
                BotdHandlerResult.Success(fallbackBotd)
            }
            ?: BotdHandlerResult.Error(IllegalStateException("Couldn't build a fallback botd"))
    }

    /**
     * switchIfEmpty subscribes to getRandomBird only when the first source completes empty.
     */
    private fun getFallbackBirdOfTheDay(): Single<String> =
        birdOfTheDayRepository.getRandomBirdNotYetFeaturedAsBotd()
            .switchIfEmpty(birdOfTheDayRepository.getRandomBird())
            .toSingle("merlin")
            .doOnSubscribe { Timber.v("getFallbackBirdOfTheDay(): getting a random bird") }
            .doOnSuccess { Timber.v("getFallbackBirdOfTheDay(): $it") }
}
