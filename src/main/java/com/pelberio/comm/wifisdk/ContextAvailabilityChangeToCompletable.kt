/*
 * Turns one (contextId, isAvailable) pair into the Completable returned by the available-contexts
 * manager, wrapping it as a one-element list for onPolledContextChanges.
 */
package com.pelberio.comm.wifisdk

import io.reactivex.CompletableSource
import kotlin.Pair

internal class ContextAvailabilityChangeToCompletable(private val api: WifiOnlySOCommOutsideAPI) :
    (Pair<String, Boolean>) -> CompletableSource {
    override fun invoke(availabilityChange: Pair<String, Boolean>): CompletableSource {
        val (contextId, isAvailable) = availabilityChange

        return api.availableContextsManager.onPolledContextChanges(listOf(contextId to isAvailable))
    }
}
