/*
 * Recovery step after use() fails: it sets BLE polling for the client from the last connection
 * type in the pair.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.ConnectionType
import io.reactivex.CompletableSource

internal class ResetPollingLambda(private val api: DefaultSOCommOutsideAPI) :
    Function1<Pair<ClientIdentifier, ConnectionType>, CompletableSource> {

    override operator fun invoke(clientIdentifierAndLastConnectionType: Pair<ClientIdentifier, ConnectionType>): CompletableSource =
        clientIdentifierAndLastConnectionType.run {

            api.logger.d("SDK", "An error occurred in use(), so we are resetting the polling enabled (to ${(second == ConnectionType.BLE)})")

            // Polling is enabled only when the last type was BLE; a last type of WIFI, for
            // example, passes false.
            api.bleConnectionManager.setPollingEnabled(first, (second == ConnectionType.BLE))
        }
}
