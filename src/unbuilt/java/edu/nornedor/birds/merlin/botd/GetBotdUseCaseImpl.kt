/*
 * Gets the bird of the day by sending a new request through the handler chain from the builder. It
 * then turns each chain result into the matching use case result; a success carries the bird and
 * an error carries its throwable.
 */
package edu.nornedor.birds.merlin.botd

import edu.nornedor.birds.merlin.botd.chain.BotdChainBuilder
import edu.nornedor.birds.merlin.botd.chain.BotdHandlerResult
import edu.nornedor.birds.merlin.botd.chain.BotdRequest

internal class GetBotdUseCaseImpl(private val chain: BotdChainBuilder) : GetBotdUseCase {
    override suspend fun getBotd(): GetBotdUseCase.Result {
        // The when is used as an expression without an else, so it must cover every handler result
        // type. This mapping never produces RequiresBirdPack.
        return when (val result = chain.getChain().handle(BotdRequest())) {
            is BotdHandlerResult.Success -> GetBotdUseCase.Result.Ready(birdOfTheDay = result.botd)
            is BotdHandlerResult.Error -> GetBotdUseCase.Result.Error(result.error)
            is BotdHandlerResult.RequiresPermissions -> GetBotdUseCase.Result.RequiresPermissions(result.permissions)
            BotdHandlerResult.LocationServicesNotAvailable -> GetBotdUseCase.Result.LocationServicesNotAvailable
        }
    }
}
