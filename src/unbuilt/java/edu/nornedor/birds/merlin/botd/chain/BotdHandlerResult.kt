/*
 * Outcomes a handler can return: a built bird, a failure, permissions still needed, or location
 * services unavailable.
 */
package edu.nornedor.birds.merlin.botd.chain

import edu.nornedor.birds.merlin.botd.BirdOfTheDay

sealed class BotdHandlerResult {
    data class Success(val botd: BirdOfTheDay) : BotdHandlerResult()
    data class Error(val error: Throwable) : BotdHandlerResult()
    data class RequiresPermissions(val permissions: Set<String>) : BotdHandlerResult()
    data object LocationServicesNotAvailable : BotdHandlerResult()
}
