/*
 * Subscribes a context's out-topics over the given connection type. If the device switched to
 * Wi-Fi, it then polls subscription items for the required client identifier.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class SubscribeAndPollLambda(
    private val api: DefaultSOCommOutsideAPI,
    private val context: SOContext,
    private val hasSwitchedToWifi: Boolean
) : Function1<ConnectionType, CompletableSource> {

    // ------------ Invoke Method ----------------
    override operator fun invoke(connectionType: ConnectionType): CompletableSource =
        api.subscribeToTopicsOnConnectionType(connectionType, context.outTopics)
            .andThen(
                Completable.defer {
                    // defer postpones requireClientIdentifier until topic subscription completes;
                    // when no switch happened, it is never called.
                    if (hasSwitchedToWifi) {
                        api.requireClientIdentifier().flatMapCompletable(
                            PollSubscriptionItemsLambda(
                                api
                            )
                        )
                    } else {
                        Completable.complete()
                    }
                }
            )
}
