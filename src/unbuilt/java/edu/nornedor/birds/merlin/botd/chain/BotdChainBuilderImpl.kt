/*
 * Wires the bird-of-the-day handlers into a fixed chain: default, system checks, current, new, and
 * then fallback, which has no successor. Every handler shares the same builder and repository, and
 * callers reach the chain only through getChain.
 */
package edu.nornedor.birds.merlin.botd.chain

import android.content.Context

import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.botd.usecase.GetBirdOfTheDayCandidatesUseCase
import edu.nornedor.birds.merlin.botd.usecase.GetLocationForBirdOfTheDayUseCase

internal class BotdChainBuilderImpl(
    private val context: Context,
    private val botdBuilder: BotdBuilder,
    private val botdRepository: BirdOfTheDayRepository,

    private val getLocationServicesInfoUseCase: GetLocationServicesInfoUseCase,
    private val getBirdOfTheDayCandidatesUseCase: GetBirdOfTheDayCandidatesUseCase,
    private val getLocationForBirdOfTheDayUseCase: GetLocationForBirdOfTheDayUseCase,
) : BotdChainBuilder {

    /**
     * The handlers are lazy because each one refers to a handler declared after it. Eager
     * initialization in declaration order would read the successor before it was set.
     */
    private val systemChecksHandler by lazy {
        SystemChecksHandler(
            nextHandler = currentBotdHandler,
            getLocationServicesInfoUseCase = getLocationServicesInfoUseCase,
            context = context,
        )
    }

    private val currentBotdHandler by lazy {
        CurrentBotdHandler(
            nextHandler = newBotdHandler,
            botdBuilder = botdBuilder,
            botdRepository = botdRepository,
        )
    }

    private val newBotdHandler by lazy {
        NewBotdHandler(
            nextHandler = fallbackBotdHandler,
            botdBuilder = botdBuilder,
            botdRepository = botdRepository,
            getBirdOfTheDayCandidatesUseCase = getBirdOfTheDayCandidatesUseCase,
            getLocationForBirdOfTheDayUseCase = getLocationForBirdOfTheDayUseCase,
        )
    }

    /**
     * Last link of the chain, built with no successor.
     */
    private val fallbackBotdHandler by lazy {
        FallbackBotdHandler(
            botdBuilder = botdBuilder,
            botdRepository = botdRepository
        )
    }

    /**
     * Head of the chain. Creating it forces creation of every later handler through the lazy
     * references.
     */
    private val defaultBotdHandler by lazy {
        DefaultBotdHandler(
            nextHandler = systemChecksHandler,
            botdBuilder = botdBuilder,
            botdRepository = botdRepository
        )
    }

    // Entry point that delegates to the head of the handler chain
    override fun getChain(): BotdHandler =
        object : BotdHandler() {
            // Each call to getChain returns a new wrapper, but all wrappers delegate to the same
            // lazily created handlers, so the first call to handle builds the whole chain once.
            override suspend fun handle(request: BotdRequest): BotdHandlerResult {
                return defaultBotdHandler.handle(request)
            }
        }

}
