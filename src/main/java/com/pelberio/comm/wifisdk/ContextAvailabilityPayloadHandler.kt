/*
 * Handles a raw context-availability payload by deserializing it into a (contextId, isAvailable)
 * pair inside a Maybe. It then passes that pair through ContextAvailabilityChangeToCompletable to
 * update the available-contexts manager.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.shared.wifionly.WifiOnly
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import kotlin.Pair

internal class ContextAvailabilityPayloadHandler(private val api: WifiOnlySOCommOutsideAPI) :
    (ByteArray) -> CompletableSource {
    override fun invoke(payload: ByteArray): CompletableSource {
        return Maybe.create<Pair<String, Boolean>> { emitter ->
            val deserializedEvent = try {
                WifiOnly.deserializeContextAvailabilityPayload(payload)
            } catch (e: Throwable) {
                api.logger.e("SDK", "Could not deserialize contextAvailabilityChangedEvent: ${e.message}")
                // A payload that fails to deserialize is logged and becomes null instead of an
                // error.
                null
            }

            if (deserializedEvent != null) {
                api.logger.d("SDK", "received as payload on context availability: $deserializedEvent")
                emitter.onSuccess(deserializedEvent)
            } else {
                // Null gives an empty Maybe, which flatMapCompletable turns into an immediate
                // completion with no context change.
                emitter.onComplete()
            }
        }.flatMapCompletable(ContextAvailabilityChangeToCompletable(api))
    }
}
