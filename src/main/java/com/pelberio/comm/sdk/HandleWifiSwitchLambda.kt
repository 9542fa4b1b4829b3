/*
 * Builds the steps that run after a Wi-Fi switch attempt for a context. After a switch, it
 * publishes WIFI as the current connection type and runs the switched-to-Wi-Fi hook. On either
 * path it then subscribes the context's topics on the current connection type.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class HandleWifiSwitchLambda(
    private val api: DefaultSOCommOutsideAPI,
    private val context: SOContext
) : Function1<Boolean, CompletableSource> {

    // ------------ Invoke Method ----------------

    override operator fun invoke(hasSwitchedToWifi: Boolean): CompletableSource = run {
        val subscribeToTopicsOnConnectionType =
            if (hasSwitchedToWifi) {
                // fromAction delays the publish until subscription rather than running it while
                // the chain is built.
                Completable.fromAction {
                    api.currentConnectionTypeBehaviorSubject
                        .onNext(ConnectionType.WIFI)
                }
                    .andThen(api.onUseContextSwitchedToWifi())
            } else {
                Completable.complete()
            }

        // The doOnSubscribe registration fires as subscription reaches the start of the chain, so
        // it runs before the Wi-Fi action.
        subscribeToTopicsOnConnectionType
            .doOnComplete {
                api.logger.d("SDK",
                    "use(context: ${context.name}): connection completed, " +
                            "now initializing to start listening for subscription events"
                )
            }
            .doOnSubscribe(AddContextInUseLambda(api, context))
            .andThen(api.currentConnectionType().flatMapCompletable(SubscribeAndPollLambda(api, context, hasSwitchedToWifi)))
    }
}
