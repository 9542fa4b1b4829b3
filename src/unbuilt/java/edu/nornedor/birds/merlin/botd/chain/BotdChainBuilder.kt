/*
 * Declares a single-method contract whose implementations return a BotdHandler.
 */
package edu.nornedor.birds.merlin.botd.chain

interface BotdChainBuilder {
    fun getChain(): BotdHandler
}
