/*
 * Builds the bird named "merlin" and returns it as a success only when the stored current bird
 * equals that name; otherwise the next handler decides.
 */
package edu.nornedor.birds.merlin.botd.chain

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository

import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * If the default "merlin" [BirdOfTheDay] was set, use it.
 */
class DefaultBotdHandler(
    private val nextHandler: BotdHandler,
    private val botdBuilder: BotdBuilder,
    private val botdRepository: BirdOfTheDayRepository,
) : BotdHandler(nextHandler) {

    override suspend fun handle(request: BotdRequest): BotdHandlerResult {
        return (if (isShowDefaultBotd()) botdBuilder.build("merlin")
        else null)
            ?.let { botd -> BotdHandlerResult.Success(botd) }
            ?: nextHandler.handle(request)
    }

    /**
     * An empty repository result gives null, which is unequal to "merlin", so the check is false.
     */
    private suspend fun isShowDefaultBotd(): Boolean =
        botdRepository.getCurrentBirdOfTheDay().awaitSingleOrNull() == "merlin"
}
