/*
 * Base for each link of the bird-of-the-day handler chain, built with an optional successor.
 */
package edu.nornedor.birds.merlin.botd.chain

abstract class BotdHandler(private val nextHandler: BotdHandler? = null) {

    abstract suspend fun handle(request: BotdRequest): BotdHandlerResult

}
