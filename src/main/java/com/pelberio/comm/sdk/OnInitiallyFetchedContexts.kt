/*
 * Hands the initially fetched list of context names to the available-contexts manager and returns
 * its completion signal.
 */
package com.pelberio.comm.sdk

import io.reactivex.CompletableSource

internal class OnInitiallyFetchedContexts(private val api: DefaultSOCommOutsideAPI) : (List<String>) -> CompletableSource {
    override fun invoke(contextNames: List<String>): CompletableSource {
        return api.availableContextsManager.onInitiallyFetchedAvailableContexts(contextNames)
    }
}
