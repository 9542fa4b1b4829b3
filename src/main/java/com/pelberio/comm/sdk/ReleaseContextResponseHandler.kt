package com.pelberio.comm.sdk

import io.reactivex.Completable

/**
 * Extension lambda which triggers the transition to BLE depending on the response.
 */
internal class ReleaseContextResponseHandler(
    private val api: DefaultSOCommOutsideAPI
) : (ConnectionManager.ReleaseContextResponse) -> Completable {
    /**
     * Ok completes at once; only SwitchBackToBLE tears down the WiFi connection. The when must
     * cover every response.
     */
    override fun invoke(response: ConnectionManager.ReleaseContextResponse) = when (response) {
        ConnectionManager.ReleaseContextResponse.Ok -> {
            Completable.complete()
        }
        ConnectionManager.ReleaseContextResponse.SwitchBackToBLE -> {
            api.tasksToFinishWifiConnection()
        }
    }

}
