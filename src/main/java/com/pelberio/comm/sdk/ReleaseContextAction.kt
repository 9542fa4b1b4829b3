/*
 * Releases the given context for a client identifier through the BLE connection manager and
 * reduces the outcome to completion or error.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext

import io.reactivex.CompletableSource

internal class ReleaseContextAction(
        private val api: DefaultSOCommOutsideAPI,
        private val context: SOContext
) : (ClientIdentifier) -> CompletableSource {
    override fun invoke(clientIdentifier: ClientIdentifier): CompletableSource {
        val bleConnectionManager = api.bleConnectionManager
        // ignoreElement discards the release result, so only success or failure reaches the
        // caller.
        return bleConnectionManager.releaseContext(clientIdentifier, context).ignoreElement()
    }
}
