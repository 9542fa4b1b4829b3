/*
 * Maps a client identifier to the MQTT connection manager's polling completable for that client,
 * which SubscribeAndPollLambda runs after a Wi-Fi switch.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import io.reactivex.CompletableSource

internal class PollSubscriptionItemsLambda(private val api: DefaultSOCommOutsideAPI) :
    Function1<ClientIdentifier, CompletableSource> {

    // ------------- Invoke Method ----------------
    override operator fun invoke(clientIdentifier: ClientIdentifier): CompletableSource =
        api.mqttConnectionManager.pollSubscriptionItems(
            clientIdentifier
        )
}
