/*
 * Tracks which SOContext objects are available and publishes the set through a BehaviorRelay that
 * starts empty. An initial fetch replaces the set, while polled changes are applied to its current
 * value and contexts that dropped out are then released through the StateManager one after
 * another. Names resolve first against SOContext.ALL_CONTEXTS, then against contexts registered at
 * runtime; an unknown name is logged and skipped.
 */
package com.pelberio.comm.sdk

import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelberio.comm.definition.SOContext
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

internal class AvailableContextsManager(private val logger: SOLogger, private val stateManager: StateManager) {

    /**
     * Contexts registered at runtime, in insertion order; every read and write of it happens
     * inside synchronized(dynamicContexts).
     */
    private val dynamicContexts: MutableSet<SOContext> = linkedSetOf()

    /**
     * Holds the latest available set; since it starts with an empty set, firstOrError() below
     * always gets a value at once.
     */
    internal val availableContextsBehaviorRelay: BehaviorRelay<Set<SOContext>> = BehaviorRelay.createDefault(
        setOf()
    )

    @CheckReturnValue
    fun getAvailableContextsObservable(): Observable<Set<SOContext>> = availableContextsBehaviorRelay

    @CheckReturnValue
    fun onInitiallyFetchedAvailableContexts(availableContexts: List<String>): Completable {
        // Nothing happens until the returned Completable is subscribed.
        return Completable.fromAction {
            logger.d(LOG_TAG, "onInitiallyFetchedAvailableContexts(availableContexts: $availableContexts)")
            // Names without a local object are dropped after a warning, and the result replaces
            // the relay's set outright without releasing anything.
            val soContexts = availableContexts.mapNotNull {
                val context = getSOContextFromContextName(it)
                if (context == null) {
                    printContextNotFoundLocallyWarning(it)
                }
                context
            }
            availableContextsBehaviorRelay.accept(soContexts.toSet())
        }
    }

    /**
     * Diffs the full set of available contexts before and after applying the changes and releases
     * the contexts that are no longer available.
     **/
    @CheckReturnValue
    fun onPolledContextChanges(contextChanges: List<Pair<String, Boolean>>): Completable {
        if (contextChanges.isNotEmpty()) {
            logger.d(LOG_TAG, "onPolledContextChanges(contextChanges: $contextChanges)")
        }
        // An empty change list completes immediately without reading or emitting the relay.
        return if (contextChanges.isNotEmpty()) {
            availableContextsBehaviorRelay.observeOn(Schedulers.io()).firstOrError().flatMap { currentAvailableContexts ->
                // observed on the io scheduler, so diffing large sets doesn't block the emitting thread
                Single.fromCallable {
                    val resultContextsSet = currentAvailableContexts.toMutableSet()
                    for ((contextName, available) in contextChanges) {
                        if (available) {
                            val context = getSOContextFromContextName(contextName)
                            if (context != null) {
                                resultContextsSet.add(context)
                            } else {
                                printContextNotFoundLocallyWarning(contextName)
                            }
                        } else {
                            // Removal matches by name only, so any context with that name goes,
                            // whichever object it is.
                            resultContextsSet.removeAll { it.name == contextName }
                        }
                    }
                    val newAvailableContexts = resultContextsSet.toSet()
                    // The new set is emitted before any release starts, so subscribers see it even
                    // if a release later fails.
                    availableContextsBehaviorRelay.accept(newAvailableContexts)
                    Pair(currentAvailableContexts, newAvailableContexts)
                }
            }.flatMapCompletable { (oldAvailableContextsSet, newAvailableContextsSet) ->
                // release "old" contexts
                val noLongerAvailableContexts = oldAvailableContextsSet - newAvailableContextsSet
                // E.g. old {A, B} with changes [(B, false), (C, true)] gives new {A, C}, so only B
                // is released; changes apply in order, so a name removed then re-added in one
                // batch stays.
                logger.d(LOG_TAG, "contexts that are no longer available: " + noLongerAvailableContexts.joinToString { it.name })
                // Releases run one after another in set order, and the first failure stops the
                // rest and fails the returned Completable.
                Completable.concat(
                    noLongerAvailableContexts.map { stateManager.onContextReleased(it) }
                )
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Topic collections are compared as lists, so the same topics in a different order count as
     * different properties.
     */
    private fun haveContextsTheSameProperties(context1: SOContext, context2: SOContext): Boolean {
        if (context1.name != context2.name) {
            return false
        }
        if (context1.connectionType != context2.connectionType) {
            return false
        }
        if (context1.inTopics.toList() != context2.inTopics.toList()) {
            return false
        }
        if (context1.outTopics.toList() != context2.outTopics.toList()) {
            return false
        }
        if (context1.fileTopics.toList() != context2.fileTopics.toList()) {
            return false
        }
        return true
    }

    @CheckReturnValue
    fun registerDynamicContext(dynamicContext: SOContext): Completable {
        return Completable.fromAction {
            // The whole check-then-add runs under one lock, so two concurrent registrations of one
            // name cannot both add.
            synchronized(dynamicContexts) {
                // Built-in contexts are not allowed to be overwritten.
                val conflictingContext = SOContext.ALL_CONTEXTS.find { it.name == dynamicContext.name }
                if (conflictingContext != null) {
                    throw IllegalArgumentException(
                        "Dynamic contexts are not allowed to be named as an already existing context. Registered '$dynamicContext' " +
                            "conflicts with existing context '${SOContext.ALL_CONTEXTS.find { it.name == dynamicContext.name }?.name}'"
                    )
                }
                val registeredDynamicContext = dynamicContexts.find { it.name == dynamicContext.name }
                // Re-registering an identical context is a no-op, so repeated calls with the same
                // context succeed.
                if (registeredDynamicContext != null) {
                    if (!haveContextsTheSameProperties(registeredDynamicContext, dynamicContext)) {
                        throw IllegalArgumentException(
                            "Dynamic contexts with name '${dynamicContext.name}' already defined, but with different topics / properties.\n" +
                                "dynamicContext (parameter value): $dynamicContext\nconflicts with already registered context: $registeredDynamicContext"
                        )
                    }
                } else {
                    dynamicContexts.add(dynamicContext)
                }
            }
        }
    }

    @CheckReturnValue
    fun checkContextIsRegistered(context: SOContext): Single<Boolean> {
        // Resolves by name only, so another object sharing a known context's name still reports
        // true; lookup errors go to the emitter.
        return Single.create { emitter ->
            try {
                if (getSOContextFromContextName(context.name) != null) {
                    emitter.onSuccess(true)
                } else {
                    emitter.onSuccess(false)
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    internal fun printContextNotFoundLocallyWarning(contextName: String) {
        logger.w(
            LOG_TAG,
            "No local context object found for received (and available) context '$contextName'. " +
                "You can ignore this warning if you don't plan to use this context. " +
                "Otherwise, please register the context using SOCommOutsideAPI.registerDynamicContext() " +
                "before calling connect()."
        )
    }

    /**
     * Returns null when neither source has the name.
     */
    internal fun getSOContextFromContextName(contextName: String): SOContext? {
        // Built-in contexts take precedence over dynamically registered ones.
        return SOContext.ALL_CONTEXTS.find { it.name == contextName }
            ?: synchronized(dynamicContexts) { dynamicContexts.find { it.name == contextName } }
    }

    companion object {
        private const val LOG_TAG = "AvailableContextsManager"
    }
}
