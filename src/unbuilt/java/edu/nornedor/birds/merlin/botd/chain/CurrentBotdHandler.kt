/*
 * Returns the stored current bird of the day, built by the builder, as a success; if none is
 * stored or building yields null, the request goes to the next handler.
 */
package edu.nornedor.birds.merlin.botd.chain

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository

import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * If the current [BirdOfTheDay] was already set, use it.
 */
class CurrentBotdHandler(
    private val nextHandler: BotdHandler,
    private val botdBuilder: BotdBuilder,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
) : BotdHandler(nextHandler) {

    override suspend fun handle(request: BotdRequest): BotdHandlerResult {
        // Any null step falls through the elvis to nextHandler, so this handler never returns an
        // error itself.
        return birdOfTheDayRepository.getCurrentBirdOfTheDay().awaitSingleOrNull()
            ?.let { birdOfTheDay -> botdBuilder.build(birdOfTheDay) }
            ?.let { botd -> BotdHandlerResult.Success(botd) }
            ?: nextHandler.handle(request)
    }
}
