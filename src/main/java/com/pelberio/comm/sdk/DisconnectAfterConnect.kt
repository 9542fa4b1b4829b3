/*
 * Ignores its Unit input and returns the API's disconnect source, so a disconnect can be chained
 * after another step.
 */
package com.pelberio.comm.sdk

import io.reactivex.CompletableSource

import kotlin.Unit

internal class DisconnectAfterConnect(
        private val api: DefaultSOCommOutsideAPI
) : (Unit) -> CompletableSource {
    override fun invoke(unit: Unit): CompletableSource {
        return api.disconnect()
    }
}
