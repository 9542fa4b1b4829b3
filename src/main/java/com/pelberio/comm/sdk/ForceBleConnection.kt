package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier

import io.reactivex.Completable

/**
 * Extension lambda which sends a BLE command for switching back to BLE connection.
 */
internal class ForceBleConnection(private val api: DefaultSOCommOutsideAPI) : (ClientIdentifier) -> Completable {
    /**
     * Used as a flatMapCompletable mapper, so it runs once per resolved client identifier.
     */
    override fun invoke(clientIdentifier: ClientIdentifier) =
        api.bleConnectionManager.sendForceBleConnectionCommand(clientIdentifier)
}
